// The start: does a device's part under Robolectric. It points the app at the stub backend, starts MainActivity
// (the launcher), writes a screenshot to target/screen.png and prints the texts shown.
package com.zalmevia.jiapei

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmevia.jiapei.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
  private fun texts(view: View): List<CharSequence> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text)
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  @Test
  fun start() {
    Backend.start()
    val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
    val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
    screen.draw(Canvas(bitmap))
    File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println(texts(screen).filter { it.isNotBlank() }.joinToString("\n"))
  }
}
