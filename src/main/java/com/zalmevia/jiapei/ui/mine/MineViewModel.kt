/*
 * Loads the data behind the Mine screen. The car menu and the app info each have their own loading
 * flag, so their progress is reported apart from the shared flag. User info is written to
 * preferences instead of LiveData.
 */
package com.zalmevia.jiapei.ui.mine

import androidx.lifecycle.MutableLiveData
import com.zalmevia.jiapei.api.RetrofitClient
import com.zalmevia.jiapei.base.BaseViewModel
import com.zalmevia.jiapei.bean.AppInfo
import com.zalmevia.jiapei.bean.Cars
import com.zalmevia.jiapei.common.utils.SpUtil

class MineViewModel : BaseViewModel() {
  val cars = MutableLiveData<List<Cars>>()
  val loadingCars = MutableLiveData<Boolean>()
  val appInfo = MutableLiveData<AppInfo>()
  val loadingAppInfo = MutableLiveData<Boolean>()

  /**
   * With loadingCars in place of the shared flag, the base activity's dialog observer does not see
   * this call.
   */
  fun getMenu() = request(loadingCars) { cars.value = RetrofitClient.apiService.getMenu().apiData() }

  fun getAppInfo() = request(loadingAppInfo) { appInfo.value = RetrofitClient.apiService.getAppInfo().apiData() }

  /** Stored as userInfo, which MineFragment shows when it resumes. */
  fun getUserInfo(categoryId: Int?, kemu: Int?) = request {
    // Uses the shared flag. On failure nothing is written, so the previously stored userInfo
    // stays.
    SpUtil.encode("userInfo", RetrofitClient.apiService.getUserInfo(categoryId, kemu).apiData())
  }
}
