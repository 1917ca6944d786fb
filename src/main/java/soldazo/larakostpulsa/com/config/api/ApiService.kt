/*
 * Builds a Retrofit implementation of ApiInterface against BASE_URL, with lenient Gson parsing and
 * full body logging through OkHttp.
 */
package soldazo.larakostpulsa.com.config.api

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {

    /**
     * Retrofit rejects a base URL that does not end with a slash.
     */
    var BASE_URL : String = "https://api.backend.example/"

    /**
     * Each read builds a new Gson, OkHttp client and Retrofit instance, so a changed BASE_URL
     * applies on the next read.
     */
    val getClient: ApiInterface get() {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val interceptor = HttpLoggingInterceptor().apply {
            // set your desired log level
            this.level = HttpLoggingInterceptor.Level.BODY
        }

        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build()

        val retrofit = Retrofit.Builder().apply {
            baseUrl(BASE_URL)
            client(client)
            addConverterFactory(GsonConverterFactory.create(gson))
        }.build()

        return retrofit.create(ApiInterface::class.java)
    }
}
