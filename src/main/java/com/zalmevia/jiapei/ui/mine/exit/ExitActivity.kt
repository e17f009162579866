package com.zalmevia.jiapei.ui.mine.exit

import com.zalmevia.jiapei.base.BlankActivity

/** 注销账号 */
class ExitActivity : BlankActivity()
