/*
 * Loads the service page, whose address the backend supplies, into a web view that fills the
 * screen.
 */
package com.zalmevia.jiapei.ui.mine.online

import android.webkit.WebView
import com.zalmevia.jiapei.base.ViewActivity

/** 联系客服 */
class OnlineServiceActivity : ViewActivity<WebView>(::WebView) {
  override fun initView() = mViewModel.call { getH5Urls() }.observe(this) { content.loadUrl(it.onlineService) }
}
