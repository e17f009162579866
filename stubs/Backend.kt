// Stands in for the API server at ApiService.BASE_URL, which can't be had here: a small backend on MockWebServer
// for the calls that the screens make, its content from stubs/data.json. Sign-in is a plain stand-in: no SMS goes
// out; the code sent is kept in codes, where a test can read it. It keeps one password.
package com.zalmevia.jiapei

import com.zalmevia.jiapei.common.core.MoshiHelper
import java.io.File
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object Backend : Dispatcher() {
  private val json = MoshiHelper.moshi.adapter(Any::class.java).serializeNulls()

  @Suppress("UNCHECKED_CAST")
  val data = json.fromJson(File("stubs/data.json").readText()) as MutableMap<String, Any?>
  val codes = mutableMapOf<String, String>()
  val tokens = mutableSetOf<String>()
  val server = MockWebServer().apply { dispatcher = Backend }

  fun start() {
    System.setProperty("jiapei.baseUrl", server.url("/api/").toString())
  }

  override fun dispatch(request: RecordedRequest): MockResponse {
    val url = request.requestUrl!!
    val path = url.encodedPath.removePrefix("/api/")
    val form = request.body.clone().readUtf8().split("&")
      .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
    return when {
      path.startsWith("user/") && token !in tokens -> reply(401, "登录已失效，请重新登录")
      path == "login/sendSmsCode" -> {
        codes[form["mobile"]!!] = "${Random.nextInt(100000, 1000000)}"
        reply(200, "验证码已发送", emptyMap<Any, Any>())
      }
      path == "login/byMobile" && form["code"].let { it != null && it == codes[form["mobile"]] } ->
        reply(200, "登录成功", UUID.randomUUID().toString().also { tokens += it })
      path == "login/byMobile" -> reply(400, "验证码错误")
      path == "user/APP01/getInfo" -> {
        val stat = (data["stat"] as Map<*, *>)["${url.queryParameter("categoryId")}-${url.queryParameter("kemu")}"]
        reply(200, "", (data["user"] as Map<*, *>) + ("stat" to (stat ?: emptyMap<Any, Any>())))
      }
      path == "user/logoff" -> reply(200, "").also { tokens -= token!! }
      path == "user/changePassword" && form["oldPassword"] == data["password"] ->
        reply(200, "").also { data["password"] = form["newPassword"] }
      path == "user/changePassword" -> reply(400, "原密码错误")
      path in data -> reply(200, "", data[path])
      else -> reply(404, "无此内容")
    }
  }

  private fun reply(code: Int, msg: String, data: Any? = null) =
    MockResponse().setBody(json.toJson(mapOf("code" to code, "msg" to msg, "data" to data)))
}
