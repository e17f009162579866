package com.zalmevia.jiapei.ui.mine.disclaimer

import com.zalmevia.jiapei.base.BlankActivity

/** 免责声明 */
class DisclaimerActivity : BlankActivity()
