/*
 * One button cancels the account. On code 200 the stored token is removed and the login screen
 * replaces this one; any other code shows the server's message as a toast instead.
 */
package com.zalmevia.jiapei.ui.mine.exit

import android.content.Intent
import android.widget.Button
import com.zalmevia.jiapei.base.ViewActivity
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.ui.login.LoginActivity

/** 注销账号 */
class ExitActivity : ViewActivity<Button>(::Button) {
  override fun initView() {
    content.text = "确定注销账号"
    content.setOnClickListener {
      mViewModel.done({ logoff() }) {
        SpUtil.removeKey("token")
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
      }
    }
  }
}
