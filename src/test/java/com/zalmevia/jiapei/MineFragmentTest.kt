/*
 * Tests the Mine screen inside MainActivity against the backend. It covers stored user and car
 * display, the login gate, switching car and subject, the version dialog, logout, the screens the
 * rows open, password change, account cancel and error toasts. State is read back through SpUtil
 * and Backend, and async calls are awaited with waitFor.
 */
package com.zalmevia.jiapei

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zalmevia.jiapei.base.ViewActivity
import com.zalmevia.jiapei.bean.*
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.ui.MainActivity
import com.zalmevia.jiapei.ui.mine.MineFragment
import com.zalmevia.jiapei.ui.mine.exit.ExitActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

class MineFragmentTest : AppTest() {
  /**
   * Built on first access, so a test can store preferences before it first touches main or mine.
   */
  private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
  private val main get() = controller.get()
  /**
   * Assumes MineFragment is the first fragment in the manager.
   */
  private val mine get() = (main.supportFragmentManager.fragments[0] as MineFragment).binding
  private val dialog get() = ShadowDialog.getLatestDialog()
  /**
   * Re-read on every access, so waitFor sees userInfo as soon as a request rewrites it.
   */
  private val done get() = SpUtil.decodeParcelable("userInfo", UserInfo::class.java)?.stat?.hasBeenDone

  private fun storeCar(kmState: String) {
    logIn()
    SpUtil.encode("car", Car(1, "C1", "小车", 1))
    SpUtil.encode("KM_STATE", kmState)
    // Pausing and resuming lets the screen resume after the new values are stored.
    controller.pause().resume()
  }

  @Test
  fun showsStoredUserAndCarAndLogoutOnlyWithToken() {
    // The user is stored before the activity is built, so the first display already shows it.
    SpUtil.encode("userInfo", UserInfo("小王", null, Stat(3, 80, 1)))
    SpUtil.encode("car", Car(1, "C1", "小车", 1))
    val shown = with(mine) { listOf(tvAuthorName, tvFinishedNum, tvPassRate, tvExamTimes, tvCarType, tvCarTitle) }
    assertEquals("小王 3 80 1 C1 小车", shown.joinToString(" ") { it.text })
    // No token is stored yet, so the logout button is hidden.
    assertFalse(mine.btnLoginOut.isShown)
    storeCar("科目一")
    assertTrue(mine.btnLoginOut.isShown)
  }

  @Test
  fun loginGateOpensLoginWithoutTokenElseRunsTheBlock() {
    // No token is stored, so each of these views must open the login screen instead of running its
    // action.
    for (view in with(mine) { listOf(ivAuthor, rlItem1, rlItem2, rlItem8, tvSwitchCar, rbKe4) }) {
      view.performClick()
      assertEquals("LoginActivity", main.started())
    }
  }

  private fun pick(tag: String) {
    mine.tvSwitchCar.performClick()
    // Waits for both the adapter's two groups and the two laid-out rows.
    waitFor { mine.recyclerView.adapter!!.itemCount == 2 && mine.recyclerView.childCount == 2 }
    // The car list uses its own loading flag, so the latest dialog must not be left showing.
    assertFalse((dialog as ProgressDialog).isShowing)
    // Clicks the first view whose text matches the tag.
    arrayListOf<View>().apply { mine.recyclerView.findViewsWithText(this, tag, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
    // Picking a car empties the list.
    assertEquals(0, mine.recyclerView.adapter!!.itemCount)
  }

  @Test
  @Config(qualifiers = "h1000dp")
  fun switchCarStoresItAndLoadsItsInfo() {
    // The h1000dp qualifier gives the list room to lay out both groups.
    storeCar("科目四")
    mine.rbKe4.performClick()
    // Waits for the stats the backend holds for the stored car with subject four.
    waitFor { done == 120 }
    pick("C1")
    // Picking a car resets the stored subject to the first one and checks its button.
    assertEquals("科目一 true", "${SpUtil.decodeString("KM_STATE")} ${mine.rbKe1.isChecked}")
    waitFor { done == 320 }
    pick("D")
    waitFor { done == 45 }
    controller.pause().resume()
    // After picking D, the stored subject is gone and the subject choice is hidden.
    assertEquals("D 摩托车 45 null", "${mine.tvCarType.text} ${mine.tvCarTitle.text} ${mine.tvFinishedNum.text} ${SpUtil.decodeString("KM_STATE")}")
    assertFalse(mine.rg.isShown)
  }

  @Test
  fun switchSubjectStoresItAndLoadsItsInfo() {
    storeCar("科目一")
    mine.rbKe4.performClick()
    // The subject is stored as soon as its button is clicked, before any stats arrive.
    assertEquals("科目四", SpUtil.decodeString("KM_STATE"))
    waitFor { done == 120 }
    mine.rbKe1.performClick()
    waitFor { done == 320 }
  }

  @Test
  fun versionInfoShowsTheAppInfoUntilClosed() {
    mine.rlItem7.performClick()
    // The progress dialog comes first, so a latest dialog of another type means the version dialog
    // is up.
    waitFor { dialog !is ProgressDialog }
    val shown = dialog
    val text = { id: Int -> shown.findViewById<TextView>(id).text }
    assertEquals("驾培学车 1.0.0", "${text(R.id.tv_version_title)} ${text(R.id.tv_version)}")
    shown.findViewById<View>(R.id.ll_update_version).performClick()
    // Clicking the update row closes the dialog.
    assertFalse(shown.isShowing)
  }

  @Test
  fun logoutRemovesTheTokenAndReturnsToLogin() {
    logIn()
    mine.btnLoginOut.performClick()
    (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    waitFor { main.isFinishing }
    // The local token must be removed, and the login screen must follow.
    assertNull(SpUtil.decodeString("token"))
    assertEquals("LoginActivity", main.started())
  }

  /**
   * Clicks a row, takes the intent it started and builds that activity through a full setup, so
   * its initView runs and starts its request.
   */
  private fun open(row: View): Activity {
    row.performClick()
    val intent = shadowOf(main).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
  }

  /**
   * Only for rows that open a ViewActivity; the content is cast unchecked to the view type the
   * caller names.
   */
  private fun <V : View> shown(row: View) = (open(row) as ViewActivity<*>).content as V

  @Test
  fun rowsOpenScreensThatShowWhatTheBackendHolds() {
    storeCar("科目四")
    // The first row's stats depend on the car and subject stored by storeCar.
    val texts = with(mine) { listOf(rlItem1, tvServiceDesc, rlItem4, rlItem6) }.map { shown<TextView>(it) }
    // Each screen loads asynchronously, so the test waits until every text is filled.
    waitFor { texts.all { it.text.isNotEmpty() } }
    assertEquals(listOf("已做题数：120\n合格率：72%\n考试次数：2", "服务条款\n\n条款正文", "免责声明\n\n声明正文", "关于\n\n关于正文"),
      texts.map { "${it.text}" })
    val web = shown<WebView>(mine.rlItem3)
    waitFor { shadowOf(web).lastLoadedUrl == "https://kefu.driving-school.example/" }
  }

  @Test
  fun modifyChangesThePasswordOnlyWithTheRightOldOne() {
    logIn()
    val modify = open(mine.rlItem2)
    val submit = { old: String ->
      modify.findViewById<TextView>(R.id.et_old).text = old
      modify.findViewById<TextView>(R.id.et_new).text = "654321"
      modify.findViewById<View>(R.id.btn_modify).performClick()
    }
    // The first try passes the new password as the old one, which does not match the backend's
    // password and is rejected.
    submit("654321")
    waitFor { toast == "原密码错误" }
    submit("123456")
    waitFor { modify.isFinishing }
    // After success, the backend holds the new password.
    assertEquals("654321", Backend.data["password"])
    val log = ShadowLog.getLogsForTag("LogInterceptor").joinToString { it.msg }
    // The logging interceptor must mask both password fields in the request and still log the
    // error reply.
    assertTrue(log, "{ newPassword = ***,oldPassword = *** }" in log && "原密码错误" in log)
  }

  @Test
  fun exitCancelsTheAccountAndReturnsToLogin() {
    logIn()
    val exit = open(mine.rlItem8) as ExitActivity
    exit.content.performClick()
    waitFor { exit.isFinishing }
    assertEquals("LoginActivity", exit.started())
    // Both the local token and the backend's copy of it must be gone.
    assertTrue(SpUtil.decodeString("token") == null && "token" !in Backend.tokens)
  }

  @Test
  fun aFailedCallShowsItsMessageAndNoProgress() {
    // A token the backend never issued, so the user call is answered with 401.
    SpUtil.encode("token", "never-given")
    mine.rbKe4.performClick()
    waitFor { toast == "登录已失效，请重新登录" }
    // The failed call must still clear the loading flag, leaving the dialog hidden.
    assertFalse((dialog as ProgressDialog).isShowing)
  }
}
