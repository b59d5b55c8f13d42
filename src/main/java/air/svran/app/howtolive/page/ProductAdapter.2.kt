package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.dialog.PriceChartDialog
import androidx.core.content.ContextCompat
import common.formatPrice
import common.formatPriceString
import common.isChecked
import common.setAdapter
import common.setChecked
import common.setOnClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog
import clipboard.ClipboardUtil
import strings.EmptyUtils
import p0.c_2

/**
 * Reads batch mode, selection and checked count from the owning SelectProductActivity, and updates
 * them from row clicks.
 */
class ProductAdapter(private val selectActivity: SelectProductActivity, productList: List<Product>): c_2<Product>(R.layout.item_product, productList) {

    override fun H(holder: BaseViewHolder, item: Any) {
        convertProduct(holder, item as Product)
    }

    protected fun convertProduct(holder: BaseViewHolder, item: Product) {
        holder
            .setBackgroundColor(R.id.root_linear, ContextCompat.getColor(selectActivity.activity, if (item.isDelete) R.color.gray else R.color.windowBackground))
            .setText(R.id.name_text, item.name)
            .setText(R.id.price_text, "商品价: ￥${formatPrice(item.lowestPrice)} ➝ ￥${formatPrice(item.highestPrice)}")
            .setText(R.id.unit_price_text, "单位价: ￥${formatPriceString(item.lowestUnitPrice)} ➝ ￥${formatPriceString(item.highestUnitPrice)}") // unitPrice 格式化
            .setText(R.id.unit_text,  "新: ￥${formatPrice(item.newestPrice)}")
            .setText(R.id.time_text, "新: ￥${formatPriceString(item.newestUnitPrice)}")
            .setGone(R.id.batch_checkbox, !selectActivity.isBatchMode)
            .setGone(R.id.price_recycler_view, selectActivity.selectedPosition != holder.layoutPosition)
            .setChecked(R.id.batch_checkbox, item.isChecked)
            .setText(R.id.mark_text, item.mark)
            .setGone(R.id.mark_text, EmptyUtils.isEmpty(item.mark))
            .setOnClickListener(R.id.chart_image) {
                val list = item.findAllPrice()
                CustomDialog.l1(PriceChartDialog(list))
            }
            .setOnClickListener(R.id.batch_checkbox) {
                // By the time the click fires, the checkbox has already toggled, so the new state
                // is read from the view.
                item.isChecked = holder.isChecked(R.id.batch_checkbox)
                // checkedCount changes by one per toggle. It stays right only while every
                // isChecked change goes through this handler or the name-tap handler.
                selectActivity.checkedCount = if (item.isChecked) selectActivity.checkedCount + 1 else selectActivity.checkedCount - 1
                selectActivity.refreshBottomBar()
            }
            .setOnClickListener(R.id.name_text) {
                // In batch mode, tapping the name toggles the row like the checkbox. Otherwise it
                // copies the name.
                if (selectActivity.isBatchMode) {
                    item.isChecked = !item.isChecked
                    holder.setChecked(R.id.batch_checkbox, item.isChecked)
                    selectActivity.checkedCount = if (item.isChecked) selectActivity.checkedCount + 1 else selectActivity.checkedCount - 1
                    selectActivity.refreshBottomBar()
                }else{
                    ClipboardUtil.copy(item.name, M())
                }
            }
        // 展开的商品显示价格列表
        if (selectActivity.selectedPosition == holder.layoutPosition) {
            holder.setAdapter(R.id.price_recycler_view, selectActivity.getPriceAdapterFor(item))
        }
    }
}
