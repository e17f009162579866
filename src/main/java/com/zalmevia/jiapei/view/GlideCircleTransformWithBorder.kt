/*
 * Glide transformation that circle-crops a bitmap and then strokes a ring along its edge. The
 * border width is given in dp and converted to pixels once, in the field initializer.
 */
package com.zalmevia.jiapei.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class GlideCircleTransformWithBorder(borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {
  /**
   * For example, at density 2 a borderWidth of 3 gives a 6 px stroke.
   */
  private val border = Resources.getSystem().displayMetrics.density * borderWidth

  override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
    val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = border; color = borderColor }
    val radius = circle.width / 2f
    // A stroke is centred on its path, so the radius shrinks by half the stroke width to keep the
    // whole ring inside the bitmap.
    Canvas(circle).drawCircle(radius, radius, radius - border / 2, paint)
    return circle
  }

  override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    // Includes the width and colour, so results with different borders are cached separately.
    messageDigest.update("GlideCircleTransformWithBorder$border$borderColor".toByteArray())
  }
}
