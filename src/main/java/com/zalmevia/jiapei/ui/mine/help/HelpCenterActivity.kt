/*
 * Shows an empty view, and initView does nothing.
 */
package com.zalmevia.jiapei.ui.mine.help

import android.view.View
import com.zalmevia.jiapei.base.ViewActivity

/** 帮助中心: not built yet. */
class HelpCenterActivity : ViewActivity<View>(::View) {
  override fun initView() {}
}
