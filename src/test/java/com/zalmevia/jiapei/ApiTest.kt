/*
 * Checks that apiData returns the data when the code is 200, and that it throws an ApiException
 * carrying the code and message when the data is null, even with code 200.
 */
package com.zalmevia.jiapei

import com.zalmevia.jiapei.api.ApiException
import com.zalmevia.jiapei.api.ApiResult
import org.junit.Assert.*
import org.junit.Test

class ApiTest {
  @Test
  fun apiDataGivesDataOnCode200ElseThrows() {
    assertEquals("x", ApiResult(200, "", null, null, "x").apiData())
    val e = assertThrows(ApiException::class.java) { ApiResult(200, "无数据", null, null, null).apiData() }
    assertEquals(200 to "无数据", e.code to e.message)
  }
}
