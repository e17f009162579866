package com.zalmevia.jiapei.ui.mine.modify

import com.zalmevia.jiapei.base.BlankActivity

/** 修改信息 */
class ModifyActivity : BlankActivity()
