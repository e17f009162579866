package com.zalmevia.jiapei.ui.mine.about

import com.zalmevia.jiapei.base.BlankActivity

/** 关于 */
class AboutActivity : BlankActivity()
