/*
 * Wraps one private preferences file. A String value is stored as it is, and any other value is
 * stored as Moshi JSON, which decodeParcelable reads back into the given class. init must run
 * before any other call, as App does.
 */
package com.zalmevia.jiapei.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.zalmevia.jiapei.common.core.MoshiHelper

object SpUtil {
  private lateinit var sp: SharedPreferences

  fun init(context: Context) {
    sp = context.getSharedPreferences("jiapei", Context.MODE_PRIVATE)
  }

  /**
   * Returns null when the key was never stored or was removed.
   */
  fun decodeString(key: String): String? = sp.getString(key, null)

  fun encode(key: String, value: Any) =
    sp.edit().putString(key, value as? String ?: MoshiHelper.moshi.adapter(value.javaClass).toJson(value)).apply()

  fun removeKey(key: String) = sp.edit().remove(key).apply()

  fun <T> decodeParcelable(key: String, clazz: Class<T>): T? =
    decodeString(key)?.let { MoshiHelper.moshi.adapter(clazz).fromJson(it) }
}
