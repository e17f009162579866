/*
 * Adds a bearer Authorization header, built from the token stored in SpUtil, to every request,
 * times the call, and logs the URL, the form fields of POST requests and the response body. Fields
 * whose names contain password or token are masked, and so is the body of any response whose path
 * contains login/.
 */
package com.zalmevia.jiapei.api

import android.util.Log

import com.zalmevia.jiapei.common.utils.SpUtil

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {

  private val tag = "LogInterceptor"

  override fun intercept(chain: Interceptor.Chain): Response {
    //请求
    val builder = chain.request().newBuilder()
      .addHeader("Authorization", "Bearer ${SpUtil.decodeString("token")}")
    val startNs = System.nanoTime()
    // The timing spans only proceed, which covers the rest of the chain and the network exchange.
    val response: Response = chain.proceed(builder.build())
    val endNs = System.nanoTime()

    Log.i(tag, "\n")
    Log.i(tag, "| Request ${builder.build().url}")
    if ("POST" == builder.build().method) {
      val sb = StringBuilder()
      builder.build().body.let {
        if (it is FormBody) {
          for (i in 0 until it.size) {
            val name = it.name(i)
            // Credentials are not written to the log
            val value = if (name.contains("password", true) || name.contains("token", true)) "***" else it.value(i)
            sb.append(name + " = " + value + ",")
          }
          // Removes the trailing comma left by the loop.
          sb.delete(sb.length - 1, sb.length)
          Log.i(tag, "| RequestParams:{ $sb }")
        }
      }
    }

    // peekBody copies up to 1 MiB without consuming the response, so downstream readers still get
    // the full body.
    val bodyString = response.peekBody(1024 * 1024L)
    Log.i(
      tag, "| Response:" + response.request.url.toString()
          + " 耗时:${String.format(
        "%.2f",
        ((endNs - startNs) / 1e6)
      )}ms" + "  返回json：" + if ("login/" in response.request.url.encodedPath) "***" else bodyString.string()
    )
    return response
  }
}
