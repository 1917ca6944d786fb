/*
 * Detail part of ResponseJson; data stays a raw, untyped JsonObject.
 */
package soldazo.larakostpulsa.com.config.api.response

import com.google.gson.JsonObject

data class DetailRes(
    val name: String,
    val datetime: String,
    val title: String,
    val data: JsonObject,
    val sn: String,
    val footer: String
)
