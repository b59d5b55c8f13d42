/*
 * Extension helpers for BRVAH view holders set, read or wire listeners on child views looked up by
 * resource id, and a missing view is skipped rather than throwing. The setters return the holder
 * so calls can be chained. The adapter helper picks between refreshing the current list and
 * installing a new one.
 */
package air.svran.utils

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//region shenAdapter

fun BaseViewHolder.setChecked(resId: Int, checked: Boolean?): BaseViewHolder {
    // A null checked value unchecks the button, because null == true is false.
    getViewOrNull<CompoundButton>(resId)?.isChecked = checked == true
    return this
}

fun BaseViewHolder.setOnLongClickListener(resId: Int, onLongClickListener: (view: View) -> Unit): BaseViewHolder {
    // The callback returns true, so the long click counts as consumed.
    getViewOrNull<View>(resId)?.setOnLongClickListener { onLongClickListener(it); true }
    return this
}

fun BaseViewHolder.setOnClickListener(resId: Int, onClickListener: (view: View) -> Unit): BaseViewHolder {
    getViewOrNull<View>(resId)?.setOnClickListener { onClickListener(it) }
    return this
}

fun BaseViewHolder.isVisibleDo(resId: Int, onResult: (isVisible: Boolean) -> Unit): BaseViewHolder {
    // A missing view reports false, the same as an invisible or gone one.
    onResult(getViewOrNull<View>(resId)?.visibility == View.VISIBLE)
    return this
}

fun BaseViewHolder.isVisible(resId: Int): Boolean {
    return getViewOrNull<View>(resId)?.visibility == View.VISIBLE
}

fun BaseViewHolder.isChecked(resId: Int): Boolean {
    // Gives false when the view is missing or is not a CompoundButton.
    return getViewOrNull<View>(resId)?.let {
        (it as? CompoundButton)?.isChecked == true
    } == true
}

/**
 * 给指定的 RecyclerView 设置适配器，找不到 View 时不做任何事
 */
fun BaseViewHolder.setAdapterRv(resId: Int, adapter: RecyclerView.Adapter<*>): BaseViewHolder {
    getViewOrNull<RecyclerView>(resId)?.let {
        it.adapter = adapter
    }
    return this
}

/**
 * Unlike the lambda overload, this one forwards a null listener as it is.
 */
fun BaseViewHolder.setOnClickListener(resId: Int, onClickListener: View.OnClickListener?): BaseViewHolder {
    getViewOrNull<View>(resId)?.setOnClickListener(onClickListener)
    return this
}

/**
 * 当数据源是同一个的时候 则使用setList来刷新整个数据 而不是notify
 * 当数新的时候 则使用传入新数据
 */
fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>?.setNewOrReplaceData(list: MutableList<T>?) {
    // A null adapter makes the call a no-op.
    if (this == null) return
    // Compares by reference, not by content: an equal but separate list still goes to
    // setNewInstance.
    if (this.data === list) {
        this.setList(list)
    } else {
        this.setNewInstance(list)
    }
}

//endregion shenAdapter
