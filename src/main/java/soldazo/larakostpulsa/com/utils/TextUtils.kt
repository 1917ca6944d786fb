/*
 * Decodes a Base64 string with default flags and reads the bytes as UTF-8 text.
 */
package soldazo.larakostpulsa.com.utils

import android.util.Base64

class TextUtils {

  companion object {
    fun base64Decode (encode: String): String {
      return Base64.decode(encode, Base64.DEFAULT).toString(Charsets.UTF_8)
    }
  }
}
