package com.zalmevia.jiapei.ui.mine.achievement

import com.zalmevia.jiapei.base.BlankActivity

/** 我的成就 */
class AchievementActivity : BlankActivity()
