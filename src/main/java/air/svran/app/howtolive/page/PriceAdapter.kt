/*
 * Binds each Price to one item_price row: the base adapter calls convert for each item, and
 * convert hands off to convertPrice to fill six text views. Unit price and edit time go through
 * formatPriceString and formatDate. Price and unit are shown as they are, after a label.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import app.adapter.formatDate
import app.adapter.formatPriceString
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PriceAdapter(priceList: MutableList<Price>): BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_price, priceList) {

    override fun convert(holder: BaseViewHolder, item: Price) {
        convertPrice(holder, item)
    }

    protected fun convertPrice(holder: BaseViewHolder, item: Price) {
        // Each setText returns the holder, so the six calls chain in one expression.
        holder.setText(R.id.merchant_text, item.marketName)
            .setText(R.id.price_text, "价: ${item.price}")
            .setText(R.id.unit_text, "单位: ${item.unit}")
            .setText(R.id.unit_price_text, "单位价: ${formatPriceString(item.unitPrice)}")
            .setText(R.id.time_text, "时间: ${formatDate(item.editTime)}")
            .setText(R.id.info_text, item.mark)
    }
}
