/*
 * Envelope both calls decode into; status decides success or failure.
 */
package soldazo.larakostpulsa.com.config.api.response

data class ResponseJson(
    val status: Boolean,
    val message: String,
    val detail: DetailRes
)
