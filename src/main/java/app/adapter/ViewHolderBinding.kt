package app.adapter

import air.svran.app.howtolive.R
import android.view.View
import androidx.viewbinding.ViewBinding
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

/**
 * The binding kept on the holder, created by [create] from the item view on first use.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewBinding> BaseViewHolder.viewBinding(create: (View) -> T): T =
    binding as? T ?: create(itemView).also { setBinding(it) }
