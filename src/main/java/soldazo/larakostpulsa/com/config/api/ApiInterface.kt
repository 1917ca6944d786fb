/*
 * Declares the two backend endpoints as Retrofit calls, both decoding into ResponseJson: a POST
 * with a JSON body and a parameterised GET.
 */
package soldazo.larakostpulsa.com.config.api

import com.google.gson.JsonObject
import soldazo.larakostpulsa.com.config.api.response.ResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiInterface {

    @POST("api/update-firebase-token")
    fun updateFirebaseToken(
        @Body data: JsonObject
    ): Call<ResponseJson>

    /**
     * Both values fill URL segments, so product "a" and id "7" request api/print/a/7.
     */
    @GET("api/print/{product}/{id}")
    fun print(
        @Path( "product") product: String,
        @Path( "id") id: String
    ): Call<ResponseJson>
}
