package com.zalmevia.jiapei.base

import android.view.View

/** A screen whose content is not built yet. */
open class BlankActivity : BaseVMActivity<BaseViewModel>() {
  override fun viewModelClass() = BaseViewModel::class.java

  override fun getRootView() = View(this)

  override fun initView() {}
}
