package com.zalmevia.jiapei.base

import android.content.Context
import android.view.View

/** A screen on a BaseViewModel whose content is one view. */
abstract class ViewActivity<V : View>(make: (Context) -> V) : BaseVMActivity<BaseViewModel>() {
  val content by lazy { make(this) }

  override fun viewModelClass() = BaseViewModel::class.java

  override fun getRootView(): View = content
}
