/*
 * Wraps the two ApiInterface calls in asynchronous helpers that reduce every outcome to either the
 * parsed ResponseJson or an error string.
 */
package soldazo.larakostpulsa.com.config.api.request

import com.google.gson.JsonObject
import soldazo.larakostpulsa.com.config.api.ApiService
import soldazo.larakostpulsa.com.config.api.response.ResponseJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestApi {

    companion object {
        fun updateFirebaseToken(
            sessionId: String,
            firebaseToken: String,
            onSuccess: (ResponseJson) -> Unit,
            onFailed: (String) -> Unit
        ) {

            // These property names become the JSON keys of the POST body.
            val data = JsonObject().apply {
                addProperty("session_id", sessionId)
                addProperty("firebase_token", firebaseToken)
            }

            // enqueue returns at once; the result arrives later through exactly one of the two
            // callbacks below.
            ApiService.getClient.updateFirebaseToken(data).enqueue(object : Callback<ResponseJson> {
                override fun onFailure(call: Call<ResponseJson>, t: Throwable) {
                    // Network or parsing failures land here; a throwable without a message yields
                    // the text "null".
                    onFailed(t.message.toString())
                }

                override fun onResponse(
                    call: Call<ResponseJson>,
                    response: Response<ResponseJson>,
                ) {
                    // Three outcomes: a 2xx body with status true goes to onSuccess; a 2xx body
                    // with status false reports its message, or "null" if the body is absent; any
                    // other code reports the raw error body text.
                    if (response.isSuccessful) {
                        if (response.body()?.status == true) {
                            onSuccess(response.body()!!)
                        } else {
                            onFailed(response.body()?.message.toString())
                        }
                    } else {
                        onFailed(response.errorBody()?.string().toString())
                    }
                }
            })
        }


        fun print(
            product: String,
            id: String,
            onSuccess: (ResponseJson) -> Unit,
            onFailed: (String) -> Unit
        ) {
            // Same outcome handling as updateFirebaseToken; product and id go into the URL path.
            ApiService.getClient.print(product, id).enqueue(object : Callback<ResponseJson> {
                override fun onFailure(call: Call<ResponseJson>, t: Throwable) {
                    onFailed(t.message.toString())
                }

                override fun onResponse(
                    call: Call<ResponseJson>,
                    response: Response<ResponseJson>,
                ) {
                    if (response.isSuccessful) {
                        if (response.body()?.status == true) {
                            onSuccess(response.body()!!)
                        } else {
                            onFailed(response.body()?.message.toString())
                        }
                    } else {
                        onFailed(response.errorBody()?.string().toString())
                    }
                }
            })
        }

    }
}
