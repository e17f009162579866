/*
 * Shows the user's practice stats for the category and subject passed in the intent, and shows any
 * missing count as 0.
 */
package com.zalmevia.jiapei.ui.mine.achievement

import android.widget.TextView
import com.zalmevia.jiapei.base.ViewActivity

/** 我的成就 */
class AchievementActivity : ViewActivity<TextView>(::TextView) {
  override fun initView() {
    // Either extra may be absent, and then null is passed to getUserInfo.
    val categoryId = intent.getSerializableExtra("categoryId") as Int?
    val subject = intent.extras?.get("subject") as Int?
    mViewModel.call { getUserInfo(categoryId, subject) }.observe(this) {
      content.text = "已做题数：${it.stat.hasBeenDone ?: 0}\n合格率：${it.stat.passRate ?: 0}%\n考试次数：${it.stat.examTimes ?: 0}"
    }
  }
}
