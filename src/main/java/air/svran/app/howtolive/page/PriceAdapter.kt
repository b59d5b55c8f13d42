package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import common.formatDate
import common.formatPriceString
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import p0.c_2

class PriceAdapter(priceList: List<Price>): c_2<Price>(R.layout.item_price, priceList) {

    /**
     * The item arrives as Any and is cast to Price. A non-Price item throws ClassCastException.
     */
    override fun H(holder: BaseViewHolder, item: Any) {
        convertPrice(holder, item as Price)
    }

    protected fun convertPrice(holder: BaseViewHolder, item: Price) {
        holder.setText(R.id.merchant_text, item.marketName)
            .setText(R.id.price_text, "价: ${item.price}")
            .setText(R.id.unit_text, "单位: ${item.unit}")
            .setText(R.id.unit_price_text, "单位价: ${formatPriceString(item.unitPrice)}")
            .setText(R.id.time_text, "时间: ${formatDate(item.editTime)}")
            .setText(R.id.info_text, item.mark)
    }
}
