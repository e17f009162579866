/*
 * Lists car groups. Each row is built by hand from a title text followed by one clickable text per
 * car, and a click reports that car and its group title to the listener.
 */
package com.zalmevia.jiapei.ui.mine.switchcar

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalmevia.jiapei.R
import com.zalmevia.jiapei.bean.Car
import com.zalmevia.jiapei.bean.Cars

class SwitchCarAdapter : BaseQuickAdapter<Cars, BaseViewHolder>(R.layout.item_switch_car), LoadMoreModule {
  /**
   * Null until set, and clicks before that do nothing.
   */
  private var listener: OnChildClickListener? = null

  interface OnChildClickListener {
    fun onSuccess(data: Car, title: String)
  }

  fun setOnChildPositionListener(listener: OnChildClickListener) {
    this.listener = listener
  }

  override fun convert(holder: BaseViewHolder, item: Cars) {
    val group = holder.itemView as ViewGroup
    // Needed because a recycled holder still has the views added for an earlier group.
    group.removeAllViews()
    group.addView(TextView(context).apply { text = item.title })
    item.cars.forEach { car ->
      group.addView(TextView(context).apply {
        text = car.tag
        // Captures this car and this group, so each text reports its own pair.
        setOnClickListener { listener?.onSuccess(car, item.title) }
      })
    }
  }
}
