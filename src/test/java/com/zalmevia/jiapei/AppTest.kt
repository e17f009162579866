/*
 * Base for Robolectric tests. Construction starts the backend, and the helpers log in, read the
 * latest toast, read the class of the next started activity and wait for async work.
 */
package com.zalmevia.jiapei

import android.app.Activity
import android.os.Looper
import com.zalmevia.jiapei.common.utils.SpUtil
import java.time.Duration
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
  val toast get() = ShadowToast.getTextOfLatestToast()

  init {
    Backend.start()
  }

  fun logIn() {
    // Both the backend and local storage get the same token, so calls that need a login succeed.
    Backend.tokens += "token"
    SpUtil.encode("token", "token")
  }

  /**
   * Gives only the simple class name, or null when nothing was started.
   */
  fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className?.substringAfterLast(".")

  fun waitFor(check: () -> Boolean) {
    // Up to 250 rounds of 20 ms, about five seconds. Each round sleeps so network threads can
    // progress, then runs due main-looper tasks so replies reach LiveData.
    repeat(250) {
      if (check()) return
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    fail("timed out")
  }
}
