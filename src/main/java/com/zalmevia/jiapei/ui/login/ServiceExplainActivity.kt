package com.zalmevia.jiapei.ui.login

import com.zalmevia.jiapei.base.BlankActivity

/** 服务条款 */
class ServiceExplainActivity : BlankActivity()
