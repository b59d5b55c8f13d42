/*
 * Lists optional ingredient names for the menu detail screen, one per tag_item_layout row, with
 * each name in nameTv and the leftImage view hidden.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OptionalProductAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.tag_item_layout, list) {

  override fun convert(holder: BaseViewHolder, item: String) {
    convertItem(holder, item)
  }

  protected fun convertItem(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.nameTv, item)
      .setGone(R.id.leftImage, true)
  }

}
