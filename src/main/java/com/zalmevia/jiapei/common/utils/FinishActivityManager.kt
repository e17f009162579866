/*
 * Keeps registered activities in a weak map, so they can be finished by class without being held
 * in memory by this registry.
 */
package com.zalmevia.jiapei.common.utils

import android.app.Activity
import java.util.WeakHashMap

class FinishActivityManager private constructor() {
  private val activities = WeakHashMap<Activity, Unit>()

  fun addActivity(activity: Activity) = activities.put(activity, Unit)

  /**
   * Matches the exact runtime class, so subclasses of cls are not finished.
   */
  fun finishActivity(cls: Class<*>) = activities.keys.filter { it.javaClass == cls }.forEach { it.finish() }

  companion object {
    private val instance = FinishActivityManager()

    fun getInstance(): FinishActivityManager? = instance
  }
}
