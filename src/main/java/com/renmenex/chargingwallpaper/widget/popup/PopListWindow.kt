/*
 * Builds a popup menu of strings through chained setters: setDimensions sizes it and makes it
 * focusable and closable by outside touches, setItems inflates a ListView as its content,
 * setOnItemSelected stores a callback, and showBelow drops it under an anchor. A tap passes the
 * chosen string to the stored callback, if any, then closes the popup.
 */
package com.renmenex.chargingwallpaper.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import com.renmenex.chargingwallpaper.R

class PopListWindow
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {


    private var itemSelectedListener: ((String) -> Unit)? = null

    //设置宽高
    fun setDimensions(w: Int = WRAP_CONTENT, h: Int = WRAP_CONTENT): PopListWindow {
        width = w
        height = h
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return this
    }

    //设置菜单列表
    fun setItems(context: Context, listData: Array<String>): PopListWindow {
        // Inflated with no parent, so the root layout params written in the XML are not applied to
        // the ListView.
        val listView = LayoutInflater.from(context).inflate(R.layout.layout_common_item_menu, null, false) as ListView
        val adapter = ArrayAdapter(context, R.layout.layout_common_item_menu_text, listData)
        listView.setOnItemClickListener { _, _, position, _ ->
            this@PopListWindow.apply {
                // The listener is read when the tap happens, so setOnItemSelected may be called
                // before or after setItems.
                itemSelectedListener?.invoke(listData[position])
            }
            dismiss()
        }
        listView.adapter = adapter
        contentView = listView
        return this
    }


    //设置监听器
    fun setOnItemSelected(action: (String) -> Unit): PopListWindow {
        itemSelectedListener = action
        return this
    }


    //显示菜单
    fun showBelow(anchor: View, xoff: Int = 0, yoff: Int = 0) {
        PopupWindowCompat.showAsDropDown(this, anchor, xoff, yoff, Gravity.CENTER)
    }
}
