/*
 * Initializes the preferences store once at process start, before any screen can read or write it.
 */
package com.zalmevia.jiapei

import android.app.Application
import com.zalmevia.jiapei.common.utils.SpUtil

class App : Application() {
  override fun onCreate() {
    super.onCreate()
    SpUtil.init(this)
  }
}
