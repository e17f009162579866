/*
 * Signs in with a mobile number and an SMS code. Sending a code only fires the request. Logging in
 * chains two calls: the token reply is stored, then the user info is fetched and stored, then any
 * open MainActivity is finished and a new one is started.
 */
package com.zalmevia.jiapei.ui.login

import android.content.Intent
import com.zalmevia.jiapei.base.BaseVMActivity
import com.zalmevia.jiapei.base.BaseViewModel
import com.zalmevia.jiapei.common.utils.FinishActivityManager
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.databinding.ActivityLoginBinding
import com.zalmevia.jiapei.ui.MainActivity

class LoginActivity : BaseVMActivity<BaseViewModel>() {
  private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

  override fun viewModelClass() = BaseViewModel::class.java

  override fun getRootView() = binding.root

  override fun initView() {
    // The reply is ignored; a failure reaches the user as a toast through the base activity's
    // message observer.
    binding.btnSend.setOnClickListener { mViewModel.call { sendSmsCode("${binding.etMobile.text}") } }
    binding.btnLogin.setOnClickListener {
      mViewModel.call { loginByMobile("${binding.etCode.text}", "${binding.etMobile.text}") }.observe(this) { token ->
        SpUtil.encode("token", token)
        // Nested inside the token observer, so it starts only once the token has been stored.
        mViewModel.call { getUserInfo() }.observe(this) {
          SpUtil.encode("userInfo", it)
          // Finishes any existing MainActivity first, so the new one does not sit on top of an old
          // instance.
          FinishActivityManager.getInstance()?.finishActivity(MainActivity::class.java)
          startActivity(Intent(this, MainActivity::class.java))
          finish()
        }
      }
    }
  }
}
