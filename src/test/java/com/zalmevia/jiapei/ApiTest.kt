package com.zalmevia.jiapei

import com.zalmevia.jiapei.api.ApiException
import com.zalmevia.jiapei.api.ApiResult
import com.zalmevia.jiapei.api.RetrofitClient
import com.zalmevia.jiapei.common.utils.SpUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class ApiTest : AppTest() {
  private val api = RetrofitClient.apiService

  private fun last() = generateSequence { Backend.server.takeRequest(0, TimeUnit.SECONDS) }.last()

  @Test
  fun sendsFormsQueriesPathsAndPartsAndParsesReplies() = runBlocking {
    Backend.codes["138"] = "1234"
    SpUtil.encode("token", api.loginByMobile("1234", "138").apiData())
    assertEquals("code=1234&mobile=138", last().body.readUtf8())
    assertEquals("学员小王", api.getUserInfo(null, null).apiData().username)
    assertEquals("/api/user/APP01/getInfo", last().path)
    api.getChildQuesList(2)
    assertEquals("/api/faq/APP01/2", last().path)
    api.compareFace(MultipartBody.Part.createFormData("file", "a.jpg", "jpeg".toRequestBody()))
    assertTrue(last().body.readUtf8().contains("name=\"file\"; filename=\"a.jpg\"\r\nContent-Length: 4\r\n\r\njpeg\r\n"))
  }

  @Test
  fun apiDataGivesDataOnCode200ElseThrows() {
    assertEquals("x", ApiResult(200, "", null, null, "x").apiData())
    for (result in listOf(ApiResult<Any>(401, "登录已失效", null, null, "x"), ApiResult(200, "无数据", null, null, null))) {
      val e = assertThrows(ApiException::class.java) { result.apiData() }
      assertEquals(result.code to result.msg, e.code to e.message)
    }
  }

  @Test
  fun interceptorSendsTheTokenAndLogsWithoutSecrets() = runBlocking {
    SpUtil.encode("token", "stored")
    api.modifyPwd("new", "old")
    assertEquals("Bearer stored", last().getHeader("Authorization"))
    val log = ShadowLog.getLogsForTag("LogInterceptor").joinToString { it.msg }
    assertTrue(log, "user/changePassword" in log && "{ newPassword = ***,oldPassword = *** }" in log && "登录已失效" in log)
  }
}
