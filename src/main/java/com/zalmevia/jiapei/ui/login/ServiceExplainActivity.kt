package com.zalmevia.jiapei.ui.login

import com.zalmevia.jiapei.ui.mine.about.AboutActivity

/** 服务条款 */
class ServiceExplainActivity : AboutActivity({ getDesc1() })
