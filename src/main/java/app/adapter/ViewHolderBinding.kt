package app.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

val BaseViewHolder.binding: Any?
    get() = itemView.getTag(R.id.binding)

/**
 * The tag is rewritten only when the new binding is not equal to the stored one.
 */
fun BaseViewHolder.setBinding(binding: Any): BaseViewHolder {
    if (itemView.getTag(R.id.binding) != binding) {
        itemView.setTag(R.id.binding, binding)
    }
    return this
}
