package com.zalmevia.jiapei

import android.widget.TextView
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.ui.MainActivity
import com.zalmevia.jiapei.ui.login.LoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.setupActivity

class LoginActivityTest : AppTest() {
  private fun login(mobile: String, code: String?) = setupActivity(LoginActivity::class.java).apply {
    findViewById<TextView>(R.id.et_mobile).text = mobile
    if (code == null) findViewById<TextView>(R.id.btn_send).performClick()
    waitFor { mobile in Backend.codes }
    findViewById<TextView>(R.id.et_code).text = code ?: Backend.codes[mobile]
    findViewById<TextView>(R.id.btn_login).performClick()
  }

  @Test
  fun logsInWithTheSentCodeAndTheMineScreenShowsTheUser() {
    val login = login("13800000001", null)
    waitFor { login.isFinishing }
    assertEquals("MainActivity", login.started())
    val main = setupActivity(MainActivity::class.java)
    assertEquals("学员小王", "${main.findViewById<TextView>(R.id.tv_author_name).text}")
    assertTrue(main.findViewById<TextView>(R.id.btn_login_out).isShown)
  }

  @Test
  fun aWrongCodeShowsItsMessageAndNothingIsStored() {
    Backend.codes["13800000002"] = "123456"
    login("13800000002", "654321")
    waitFor { toast == "验证码错误" }
    assertNull(SpUtil.decodeString("token"))
  }
}
