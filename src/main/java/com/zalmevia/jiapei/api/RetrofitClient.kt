/*
 * Builds one shared OkHttpClient and Retrofit pair when the object is first used, and exposes the
 * ApiService proxy that decodes JSON with the app's Moshi instance.
 */
package com.zalmevia.jiapei.api

import com.zalmevia.jiapei.common.core.MoshiHelper

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitClient {

  private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
    .callTimeout(10, TimeUnit.SECONDS)
    .addInterceptor(LoggingInterceptor())
    .build()

  private val retrofit: Retrofit = Retrofit.Builder()
    .client(okHttpClient)
    .baseUrl(System.getProperty("jiapei.baseUrl") ?: ApiService.BASE_URL)
    .addConverterFactory(MoshiConverterFactory.create(MoshiHelper.moshi))
    .build()

  val apiService: ApiService = retrofit.create(ApiService::class.java)
}
