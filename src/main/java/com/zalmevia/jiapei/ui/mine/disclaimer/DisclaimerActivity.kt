package com.zalmevia.jiapei.ui.mine.disclaimer

import com.zalmevia.jiapei.ui.mine.about.AboutActivity

/** 免责声明 */
class DisclaimerActivity : AboutActivity({ getDesc2() })
