/*
 * Maps a block of fields whose JSON keys are upper-case labels containing spaces and dots, bound
 * by SerializedName to Kotlin names; every value stays a String.
 */
package soldazo.larakostpulsa.com.config.api.response

import com.google.gson.annotations.SerializedName

data class DataRes(
    @SerializedName("ID TRX") val idTrx : String,
    @SerializedName("NO. PELANGGAN") val noPelanggan : String,
    @SerializedName("NAMA") val nama : String,
    @SerializedName("PERIODE") val periode : String,
    @SerializedName("TARIF DAYA") val tarifDaya : String,
    @SerializedName("STAND METER") val standMeter : String,
    @SerializedName("JML. TAGIHAN") val jmlTagihan : String,
    @SerializedName("BIAYA ADMIN") val biayaAdmin : String,
    @SerializedName("TOTAL") val total : String
)
