package com.zalmevia.jiapei.ui.mine.online

import com.zalmevia.jiapei.base.BlankActivity

/** 联系客服 */
class OnlineServiceActivity : BlankActivity()
