package air.svran.app.howtolive.page

import air.svran.app.howtolive.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import adapter.CouponAdapter

class TagAdapter(list: MutableList<String>?) :
    CouponAdapter(R.layout.label_item_layout, list) {

  /**
   * Every list item must be a String, or this cast throws ClassCastException.
   */
  override fun convert(holder: BaseViewHolder, item: Any) {
    convertItem(holder, item as String)
  }

  /**
   * Shows the name and hides leftImage. It uses label_item_layout instead of tag_item_layout.
   */
  protected fun convertItem(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.nameTv, item)
      .setGone(R.id.leftImage, true)
  }

}
