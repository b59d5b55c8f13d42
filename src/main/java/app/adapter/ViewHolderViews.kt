/*
 * Extension helpers on BaseViewHolder that find a child view by id and set or read its state; each
 * setter does nothing when the view is not found and returns the holder so calls can be chained.
 */
package app.adapter

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * False when the view is missing, is not a CompoundButton, or is unchecked.
 */
fun BaseViewHolder.isChecked(@IdRes viewId: Int): Boolean =
    (getViewOrNull<View>(viewId) as? CompoundButton)?.isChecked == true

fun BaseViewHolder.setAdapter(@IdRes viewId: Int, adapter: RecyclerView.Adapter<*>): BaseViewHolder {
    getViewOrNull<RecyclerView>(viewId)?.let { view ->
        view.adapter = adapter
    }
    return this
}

fun BaseViewHolder.setChecked(@IdRes viewId: Int, checked: Boolean?): BaseViewHolder {
    getViewOrNull<CompoundButton>(viewId)?.let { view ->
        view.isChecked = checked == true
    }
    return this
}

fun BaseViewHolder.setStrikeThrough(@IdRes viewId: Int, strike: Boolean?): BaseViewHolder {
    getViewOrNull<TextView>(viewId)?.let { view ->
        view.paintFlags = if (strike == true) {
            view.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            view.paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
    return this
}

fun BaseViewHolder.setOnClickListener(@IdRes viewId: Int, onClickListener: (View) -> Unit): BaseViewHolder {
    // Replaces any click listener already set on that view.
    getViewOrNull<View>(viewId)?.setOnClickListener(onClickListener)
    return this
}

fun BaseViewHolder.setOnLongClickListener(@IdRes viewId: Int, onLongClickListener: (View) -> Boolean): BaseViewHolder {
    // The long click is always reported as consumed, whatever the listener returns
    getViewOrNull<View>(viewId)?.setOnLongClickListener {
        onLongClickListener(it)
        true
    }
    return this
}
