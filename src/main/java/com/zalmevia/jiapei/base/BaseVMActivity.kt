/*
 * Base for screens built on a ViewModel. onCreate registers the activity so it can later be
 * finished by class, creates the ViewModel named by viewModelClass, sets the root view, and then
 * calls initView and observe in that order. observe turns the ViewModel's loading flag into one
 * shared progress dialog and its messages into toasts. checkLogin gates an action on a stored
 * token.
 */
package com.zalmevia.jiapei.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zalmevia.jiapei.common.utils.FinishActivityManager
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.ui.login.LoginActivity

abstract class BaseVMActivity<VM : BaseViewModel> : FragmentActivity() {
  lateinit var mViewModel: VM
  /**
   * Created on first use and then reused, so every show and dismiss acts on the same dialog.
   */
  private val progressDialog by lazy { ProgressDialog(this) }

  abstract fun viewModelClass(): Class<VM>

  abstract fun getRootView(): View

  abstract fun initView()

  open fun observe() {
    mViewModel.isLoading().observe(this) { if (it) showProgressDialog(null) else dismissProgressDialog() }
    mViewModel.message.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FinishActivityManager.getInstance()?.addActivity(this)
    // The ViewModel must exist before the root view and initView are built, because subclasses use
    // mViewModel there.
    mViewModel = ViewModelProvider(this).get(viewModelClass())
    setContentView(getRootView())
    initView()
    // Runs after initView, so observers attach to whatever initView has already started.
    observe()
  }

  fun checkLogin(block: () -> Unit = {}) {
    // An absent or empty token opens the login screen and skips block; block runs only when a
    // token is stored.
    if (SpUtil.decodeString("token").isNullOrEmpty()) startActivity(Intent(this, LoginActivity::class.java)) else block()
  }

  fun showProgressDialog(message: String?) {
    // A null message falls back to the default loading text.
    progressDialog.setMessage(message ?: "加载中...")
    progressDialog.show()
  }

  fun dismissProgressDialog() = progressDialog.dismiss()
}
