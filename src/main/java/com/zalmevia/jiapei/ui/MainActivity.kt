/*
 * Screen whose layout holds a container that initView fills with MineFragment.
 */
package com.zalmevia.jiapei.ui

import com.zalmevia.jiapei.R
import com.zalmevia.jiapei.base.BaseVMActivity
import com.zalmevia.jiapei.base.BaseViewModel
import com.zalmevia.jiapei.databinding.ActivityMainBinding
import com.zalmevia.jiapei.ui.mine.MineFragment

class MainActivity : BaseVMActivity<BaseViewModel>() {
  override fun viewModelClass() = BaseViewModel::class.java

  override fun getRootView() = ActivityMainBinding.inflate(layoutInflater).root

  override fun initView() {
    // Runs on every onCreate, so a recreated activity swaps any restored fragment for a new one.
    supportFragmentManager.beginTransaction().replace(R.id.fl_container, MineFragment()).commit()
  }
}
