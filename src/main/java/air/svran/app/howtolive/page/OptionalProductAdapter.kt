package air.svran.app.howtolive.page

import air.svran.app.howtolive.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import adapter.CouponAdapter

class OptionalProductAdapter(list: MutableList<String>?) :
    CouponAdapter(R.layout.tag_item_layout, list) {

  /**
   * Every list item must be a String, or this cast throws ClassCastException.
   */
  override fun convert(holder: BaseViewHolder, item: Any) {
    convertItem(holder, item as String)
  }

  /**
   * Shows the name and hides leftImage, the same binding ProductAdapter uses.
   */
  protected fun convertItem(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.nameTv, item)
      .setGone(R.id.leftImage, true)
  }

}
