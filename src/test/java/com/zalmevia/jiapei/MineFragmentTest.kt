package com.zalmevia.jiapei

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.zalmevia.jiapei.bean.*
import com.zalmevia.jiapei.common.utils.SpUtil
import com.zalmevia.jiapei.ui.MainActivity
import com.zalmevia.jiapei.ui.mine.MineFragment
import com.zalmevia.jiapei.view.GlideCircleTransformWithBorder
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

class MineFragmentTest : AppTest() {
  private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
  private val main get() = controller.get()
  private val mine get() = (main.supportFragmentManager.fragments[0] as MineFragment).binding
  private val dialog get() = ShadowDialog.getLatestDialog()
  private val done get() = SpUtil.decodeParcelable("userInfo", UserInfo::class.java)?.stat?.hasBeenDone

  private fun storeCar(kmState: String) {
    logIn()
    SpUtil.encode("car", Car(1, "C1", "小车", 1))
    SpUtil.encode("KM_STATE", kmState)
    controller.pause().resume()
  }

  @Test
  fun showsStoredUserAndCarAndLogoutOnlyWithToken() {
    SpUtil.encode("userInfo", UserInfo("小王", null, Stat(3, 80, 1)))
    SpUtil.encode("car", Car(1, "C1", "小车", 1))
    val shown = with(mine) { listOf(tvAuthorName, tvFinishedNum, tvPassRate, tvExamTimes, tvCarType, tvCarTitle) }
    assertEquals("小王 3 80 1 C1 小车", shown.joinToString(" ") { it.text })
    assertFalse(mine.btnLoginOut.isShown)
    storeCar("科目一")
    assertTrue(mine.btnLoginOut.isShown)
  }

  @Test
  fun loginGateOpensLoginWithoutTokenElseRunsTheBlock() {
    for (view in with(mine) { listOf(ivAuthor, rlItem1, rlItem2, rlItem8, tvSwitchCar, rbKe4) }) {
      view.performClick()
      assertEquals("LoginActivity", main.started())
    }
    logIn()
    mine.rlItem2.performClick()
    assertEquals("ModifyActivity", main.started())
  }

  private fun pick(tag: String) {
    mine.tvSwitchCar.performClick()
    waitFor { mine.recyclerView.adapter!!.itemCount == 2 && mine.recyclerView.childCount == 2 }
    assertFalse((dialog as ProgressDialog).isShowing)
    arrayListOf<View>().apply { mine.recyclerView.findViewsWithText(this, tag, View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
    assertEquals(0, mine.recyclerView.adapter!!.itemCount)
  }

  @Test
  @Config(qualifiers = "h1000dp")
  fun switchCarStoresItAndLoadsItsInfo() {
    logIn()
    pick("C1")
    assertEquals(Car(1, "C1", "小车", 1), SpUtil.decodeParcelable("car", Car::class.java))
    assertEquals("科目一", SpUtil.decodeString("KM_STATE"))
    waitFor { done == 320 }
    pick("D")
    assertEquals("D 摩托车 null", "${mine.tvCarType.text} ${mine.tvCarTitle.text} ${SpUtil.decodeString("KM_STATE")}")
    waitFor { done == 45 }
    controller.pause().resume()
    assertEquals("45", "${mine.tvFinishedNum.text}")
    assertFalse(mine.rg.isShown)
  }

  @Test
  fun switchSubjectStoresItAndLoadsItsInfo() {
    storeCar("科目一")
    mine.rbKe4.performClick()
    assertEquals("科目四", SpUtil.decodeString("KM_STATE"))
    waitFor { done == 120 }
    mine.rbKe1.performClick()
    waitFor { done == 320 }
  }

  @Test
  fun versionInfoShowsTheAppInfoUntilClosed() {
    mine.rlItem7.performClick()
    waitFor { dialog !is ProgressDialog }
    val shown = dialog
    val text = { id: Int -> shown.findViewById<TextView>(id).text }
    assertEquals("驾培学车 1.0.0", "${text(R.id.tv_version_title)} ${text(R.id.tv_version)}")
    shown.findViewById<View>(R.id.ll_update_version).performClick()
    assertFalse(shown.isShowing)
  }

  @Test
  fun logoutRemovesTheTokenAndReturnsToLogin() {
    logIn()
    mine.btnLoginOut.performClick()
    (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    waitFor { main.isFinishing }
    assertNull(SpUtil.decodeString("token"))
    assertEquals("LoginActivity", main.started())
  }

  @Test
  fun rowsOpenTheirScreens() {
    storeCar("科目四")
    mine.rlItem1.performClick()
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(1 to 4, intent.getSerializableExtra("categoryId") to intent.getIntExtra("subject", 0))
    val rows = with(mine) { listOf(rlItem2, rlItem3, rlItem4, rlItem5, rlItem6, rlItem8, tvServiceDesc) }
    assertEquals("ModifyActivity OnlineServiceActivity DisclaimerActivity HelpCenterActivity AboutActivity ExitActivity " +
      "ServiceExplainActivity", rows.joinToString(" ") { it.performClick(); main.started()!! })
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun avatarIsRoundWithARing() {
    val picture = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    val resource = BitmapResource.obtain(picture, BitmapPoolAdapter())!!
    val round = GlideCircleTransformWithBorder(2, Color.BLUE).transform(RuntimeEnvironment.getApplication(), resource, 100, 100).get()
    assertEquals(listOf(0, Color.RED, Color.BLUE), listOf(round.getPixel(1, 1), round.getPixel(50, 50), round.getPixel(50, 1)))
  }

  @Test
  fun aFailedCallShowsItsMessageAndNoProgress() {
    SpUtil.encode("token", "never-given")
    mine.rbKe4.performClick()
    waitFor { toast == "登录已失效，请重新登录" }
    assertFalse((dialog as ProgressDialog).isShowing)
    Backend.server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest) = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
    }
    try {
      mine.rlItem7.performClick()
      waitFor { toast == "网络连接失败" }
      assertFalse((dialog as ProgressDialog).isShowing)
    } finally {
      Backend.server.dispatcher = Backend
    }
  }
}
