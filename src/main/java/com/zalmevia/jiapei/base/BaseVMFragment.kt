/*
 * Fragment counterpart of BaseVMActivity. onCreateView creates the ViewModel and returns the root
 * view, and onViewCreated then runs initView and observe. Progress dialogs go to the host
 * activity, which must be a BaseVMActivity or the cast throws.
 */
package com.zalmevia.jiapei.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

abstract class BaseVMFragment<VM : BaseViewModel> : Fragment() {
  lateinit var mViewModel: VM

  abstract fun viewModelClass(): Class<VM>

  abstract fun getRootView(): View

  abstract fun initView()

  open fun observe() {
    // Only messages are observed here, not the loading flag. viewLifecycleOwner ties the observer
    // to the view, so it is dropped when the view is destroyed.
    mViewModel.message.observe(viewLifecycleOwner) { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    mViewModel = ViewModelProvider(this).get(viewModelClass())
    return getRootView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initView()
    observe()
  }

  fun showProgressDialog(message: String?) = (requireActivity() as BaseVMActivity<*>).showProgressDialog(message)

  fun dismissProgressDialog() = (requireActivity() as BaseVMActivity<*>).dismissProgressDialog()
}
