/*
 * Changes the password using the new and old fields. The screen closes only when the server
 * answers with code 200; otherwise the error appears as a toast.
 */
package com.zalmevia.jiapei.ui.mine.modify

import com.zalmevia.jiapei.base.BaseVMActivity
import com.zalmevia.jiapei.base.BaseViewModel
import com.zalmevia.jiapei.databinding.ActivityModifyBinding

/** 修改信息: the password */
class ModifyActivity : BaseVMActivity<BaseViewModel>() {
  private val binding by lazy { ActivityModifyBinding.inflate(layoutInflater) }

  override fun viewModelClass() = BaseViewModel::class.java

  override fun getRootView() = binding.root

  override fun initView() = binding.btnModify.setOnClickListener {
    // The new password is passed first and the old one second.
    mViewModel.done({ modifyPwd("${binding.etNew.text}", "${binding.etOld.text}") }, ::finish)
  }
}
