/*
 * Envelope that every ApiService reply is parsed into.
 */
package com.zalmevia.jiapei.api

data class ApiResult<T>(
  var code: Int,
  var msg: String,
  var count: Int?,
  var toH5_token: String?,
  var data: T?
) {
  /**
   * Returns data only when code is 200 and data is non-null; otherwise throws ApiException with
   * code and msg.
   */
  fun apiData(): T {
    if (code == 200) {
      data?.apply {
        return this
      }
    }
    throw ApiException(code, msg)
  }
}
