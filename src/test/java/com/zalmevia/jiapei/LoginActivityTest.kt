/*
 * Runs a full sign-in against the backend. It sends a code, reads that code from the backend, logs
 * in, checks that MainActivity is started, then checks that a new MainActivity shows the stored
 * user name.
 */
package com.zalmevia.jiapei

import android.widget.TextView
import com.zalmevia.jiapei.ui.MainActivity
import com.zalmevia.jiapei.ui.login.LoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.setupActivity
import org.robolectric.shadows.ShadowLog

class LoginActivityTest : AppTest() {
  @Test
  fun logsInWithTheSentCodeAndTheMineScreenShowsTheUser() {
    val login = setupActivity(LoginActivity::class.java)
    val mobile = "13800000001"
    login.findViewById<TextView>(R.id.et_mobile).text = mobile
    login.findViewById<TextView>(R.id.btn_send).performClick()
    // Sending is async, so the test waits until the backend has recorded a code for this number.
    waitFor { mobile in Backend.codes }
    login.findViewById<TextView>(R.id.et_code).text = Backend.codes[mobile]
    login.findViewById<TextView>(R.id.btn_login).performClick()
    waitFor { login.isFinishing }
    assertEquals("MainActivity", login.started())
    // The token the backend issued must not appear in any log message.
    assertTrue(ShadowLog.getLogs().none { Backend.tokens.last() in it.msg })
    val main = setupActivity(MainActivity::class.java)
    assertEquals("学员小王", "${main.findViewById<TextView>(R.id.tv_author_name).text}")
  }
}
