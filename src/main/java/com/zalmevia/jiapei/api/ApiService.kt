/*
 * Declares the backend endpoints as suspend Retrofit calls, each returning an ApiResult envelope
 * that callers unwrap with apiData(). Form posts send their fields URL-encoded, the face
 * comparison uploads one multipart part, and reads use GET with path or query values. Paths are
 * relative, so they resolve against whatever base URL RetrofitClient gives Retrofit.
 */
package com.zalmevia.jiapei.api

import com.zalmevia.jiapei.bean.AppInfo
import com.zalmevia.jiapei.bean.Article
import com.zalmevia.jiapei.bean.ArticleContent
import com.zalmevia.jiapei.bean.Banner
import com.zalmevia.jiapei.bean.Cars
import com.zalmevia.jiapei.bean.ChildQues
import com.zalmevia.jiapei.bean.Desc
import com.zalmevia.jiapei.bean.H5Urls
import com.zalmevia.jiapei.bean.OneKeyLoginDto
import com.zalmevia.jiapei.bean.QuestionType
import com.zalmevia.jiapei.bean.SmsCode
import com.zalmevia.jiapei.bean.UserInfo

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

  companion object {
    /**
     * Retrofit requires the trailing slash, so relative paths such as login/sendSmsCode resolve
     * under api/.
     */
    const val BASE_URL = "https://api.driving-school.example/api/"
  }

  @POST("login/sendSmsCode")
  @FormUrlEncoded
  suspend fun sendSmsCode(@Field("mobile") mobile: String): ApiResult<SmsCode>

  @POST("login/byMobile")
  @FormUrlEncoded
  suspend fun loginByMobile(@Field("code") code: String, @Field("mobile") mobile: String): ApiResult<String>

  @POST("login/oneClick")
  @FormUrlEncoded
  suspend fun oneKeyLogin(@Field("accessToken") accessToken: String): ApiResult<OneKeyLoginDto>

  @POST("login/byIdCard")
  @FormUrlEncoded
  suspend fun loginByIdCard(@Field("idCard") idCard: String, @Field("password") password: String): ApiResult<OneKeyLoginDto>

  @GET("category/APP01/getMenu")
  suspend fun getMenu(): ApiResult<List<Cars>>

  @POST("user/logoff")
  suspend fun logoff(): ApiResult<Any>

  @POST("user/changePassword")
  @FormUrlEncoded
  suspend fun modifyPwd(
    @Field("newPassword") newPassword: String,
    @Field("oldPassword") oldPassword: String
  ): ApiResult<Any>

  @Multipart
  @POST("user/compareFace")
  suspend fun compareFace(@Part filePart: MultipartBody.Part): ApiResult<Any>

  @GET("user/APP01/getInfo")
  suspend fun getUserInfo(@Query("categoryId") categoryId: Int? = null, @Query("kemu") kemu: Int? = null): ApiResult<UserInfo>

  @GET("article/APP01/1/1")
  suspend fun getDesc1(): ApiResult<Desc>

  @GET("article/APP01/2/2")
  suspend fun getDesc2(): ApiResult<Desc>

  @GET("article/APP01/3/3")
  suspend fun getDesc3(): ApiResult<Desc>

  /**
   * categoryId fills the path segment, e.g. 5 gives article/APP01/5, and a null tags is left out
   * of the query string.
   */
  @GET("article/APP01/{categoryId}")
  suspend fun getArticleList(
    @Path("categoryId") categoryId: Int,
    @Query("pageNum") pageNum: Int,
    @Query("pageSize") pageSize: Int,
    @Query("tags") tags: String?
  ): ApiResult<List<Article>>

  /**
   * articleId is a String, so Retrofit URL-encodes it before placing it in the path.
   */
  @GET("article/APP01/{categoryId}/{articleId}")
  suspend fun getArticleDetail(@Path("categoryId") categoryId: Int, @Path("articleId") articleId: String): ApiResult<ArticleContent>

  @GET("slide/APP01")
  suspend fun getBanner(): ApiResult<List<Banner>>

  @GET("app/APP01/getAppInfo")
  suspend fun getAppInfo(): ApiResult<AppInfo>

  @GET("app/APP01/getH5Urls")
  suspend fun getH5Urls(): ApiResult<H5Urls>

  @GET("faq/APP01")
  suspend fun getHelpTypes(): ApiResult<List<QuestionType>>

  @GET("faq/APP01/{categoryId}")
  suspend fun getChildQuesList(@Path("categoryId") categoryId: Int): ApiResult<List<ChildQues>>
}
