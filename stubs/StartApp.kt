// The start: does a device's part under Robolectric. It points the app at the stub backend, starts
// MainActivity (the launcher) and prints the texts shown.
package com.zalmevia.jiapei

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmevia.jiapei.ui.MainActivity
import org.junit.Test
import org.robolectric.Robolectric

class StartApp : AppTest() {
  private fun texts(view: View): List<CharSequence> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text)
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  @Test
  fun start() {
    val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
    println(texts(screen).filter { it.isNotBlank() }.joinToString("\n"))
  }
}
