/*
 * Keeps the product, id and Firebase token as strings in the private SharedPreferences file
 * "cache", so one screen or service can store a value that another reads later. Each public
 * accessor binds a fixed key to the private get or set.
 */
package soldazo.larakostpulsa.com.utils

import android.content.Context

class CacheUtils {

  companion object {
    /**
     * Values live in one SharedPreferences file; a getter gives "" when nothing is stored.
     */
    private fun get(context: Context, key: String): String {
      return context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    private fun set(context: Context, key: String, value: String) {
      // apply() updates the in-memory copy at once and writes to disk later, so a get right after
      // a set already sees the new value.
      context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getProduct(context: Context): String = get(context, "product")

    fun setProduct(context: Context, product: String) = set(context, "product", product)

    fun getId(context: Context): String = get(context, "id")

    fun setId(context: Context, id: String) = set(context, "id", id)

    fun getFirebaseToken(context: Context): String = get(context, "firebase_token")

    fun setFirebaseToken(context: Context, token: String) = set(context, "firebase_token", token)
  }
}
