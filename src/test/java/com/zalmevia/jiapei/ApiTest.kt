package com.zalmevia.jiapei

import com.zalmevia.jiapei.api.ApiException
import com.zalmevia.jiapei.api.ApiResult
import org.junit.Assert.*
import org.junit.Test

class ApiTest {
  @Test
  fun apiDataGivesDataOnCode200ElseThrows() {
    assertEquals("x", ApiResult(200, "", null, null, "x").apiData())
    for (result in listOf(ApiResult<Any>(401, "登录已失效", null, null, "x"), ApiResult(200, "无数据", null, null, null))) {
      val e = assertThrows(ApiException::class.java) { result.apiData() }
      assertEquals(result.code to result.msg, e.code to e.message)
    }
  }
}
