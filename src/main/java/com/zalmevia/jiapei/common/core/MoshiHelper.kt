/*
 * Holds one shared Moshi instance whose reflection adapter factory lets it read and write Kotlin
 * classes.
 */
package com.zalmevia.jiapei.common.core

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiHelper {
  val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
