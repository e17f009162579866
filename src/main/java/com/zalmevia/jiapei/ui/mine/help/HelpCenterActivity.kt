package com.zalmevia.jiapei.ui.mine.help

import com.zalmevia.jiapei.base.BlankActivity

/** 帮助中心 */
class HelpCenterActivity : BlankActivity()
