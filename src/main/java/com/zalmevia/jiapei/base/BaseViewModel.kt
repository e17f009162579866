/*
 * Runs API calls in viewModelScope under a loading flag and reports failures through message.
 * request wraps a suspend block. call builds on request to fill a new LiveData with the reply's
 * data. done runs a callback when the reply code is 200 and otherwise turns the code into an
 * ApiException.
 */
package com.zalmevia.jiapei.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmevia.jiapei.api.ApiException
import com.zalmevia.jiapei.api.ApiResult
import com.zalmevia.jiapei.api.ApiService
import com.zalmevia.jiapei.api.RetrofitClient
import java.io.IOException
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
  private val loading = MutableLiveData<Boolean>()
  val message = MutableLiveData<String>()

  fun isLoading(): LiveData<Boolean> = loading

  /** Runs block under a loading flag; a failed call puts its message in message. */
  fun request(loading: MutableLiveData<Boolean> = this.loading, block: suspend () -> Unit) = viewModelScope.launch {
    // Set before the block so progress shows at once; the finally clears it after success and
    // after either caught failure.
    loading.value = true
    try {
      block()
    } catch (e: ApiException) {
      message.value = e.message
    } catch (e: IOException) {
      // Network failures show one fixed connection message instead of the exception's text.
      message.value = "网络连接失败"
    } finally {
      loading.value = false
    }
  }

  /**
   * The LiveData is returned at once and gets a value only if the call and apiData return without
   * throwing; otherwise message is set and the LiveData stays empty.
   */
  fun <T> call(call: suspend ApiService.() -> ApiResult<T>): LiveData<T> =
    MutableLiveData<T>().also { request { it.value = RetrofitClient.apiService.call().apiData() } }

  /** Runs then on code 200; the data may be null. */
  fun done(call: suspend ApiService.() -> ApiResult<*>, then: () -> Unit) =
    request { RetrofitClient.apiService.call().run { if (code == 200) then() else throw ApiException(code, msg) } }
}
