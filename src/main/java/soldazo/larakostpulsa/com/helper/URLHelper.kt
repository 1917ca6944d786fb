/*
 * Holds the API's base URL as a compile-time constant.
 */
package soldazo.larakostpulsa.com.helper

class URLHelper {
    companion object {
        const val BASE_URL = "https://api.service.example/"
    }
}
