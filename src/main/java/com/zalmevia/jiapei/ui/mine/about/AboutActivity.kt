/*
 * Shows one description fetched by the desc call. Subclasses pass a different call, and the
 * default is getDesc3.
 */
package com.zalmevia.jiapei.ui.mine.about

import android.widget.TextView
import com.zalmevia.jiapei.api.ApiResult
import com.zalmevia.jiapei.api.ApiService
import com.zalmevia.jiapei.base.ViewActivity
import com.zalmevia.jiapei.bean.Desc

/** 关于; the service terms and the disclaimer too. */
open class AboutActivity(private val desc: suspend ApiService.() -> ApiResult<Desc> = { getDesc3() }) :
  ViewActivity<TextView>(::TextView) {
  // For example, title T and content C show as T, a blank line, then C; a null field shows as the
  // text null.
  override fun initView() = mViewModel.call(desc).observe(this) { content.text = "${it.title}\n\n${it.content}" }
}
