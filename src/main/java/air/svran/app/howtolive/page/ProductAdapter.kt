/*
 * Holds two adapters. ProductAdapter shows plain ingredient names in tag_item_layout with the left
 * image hidden, and ProductListAdapter binds full Product rows for SelectProductActivity.
 * ProductListAdapter keeps no selection state of its own: it reads batchMode and selectedPosition
 * from the activity on every bind, and when a row is ticked it writes checkedCount back and then
 * calls updateBottomBar so the bottom bar follows. Only the row at selectedPosition gets a price
 * list adapter.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.dialog.PriceChartDialog
import air.svran.utils.android.ext.copyString
import air.svran.utils.code.ext.isEmptyOrNull
import androidx.core.content.ContextCompat
import app.adapter.formatPrice
import app.adapter.formatPriceString
import app.adapter.isChecked
import app.adapter.setAdapter
import app.adapter.setChecked
import app.adapter.setOnClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog

class ProductAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.tag_item_layout, list) {

  override fun convert(holder: BaseViewHolder, item: String) {
    convertItem(holder, item)
  }

  protected fun convertItem(holder: BaseViewHolder, item: String) {
    holder.setText(R.id.nameTv, item)
      .setGone(R.id.leftImage, true)
  }

}

class ProductListAdapter(private val selectActivity: SelectProductActivity, productList: MutableList<Product>): BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product, productList) {

    override fun convert(holder: BaseViewHolder, item: Product) {
        convertProduct(holder, item)
    }

    protected fun convertProduct(holder: BaseViewHolder, item: Product) {
        // Deleted products get a gray background. Both price lines show a lowest ➝ highest range,
        // with the item price formatted by formatPrice and the unit price by formatPriceString.
        // unit_text carries the newest item price and time_text the newest unit price.
        holder
            .setBackgroundColor(R.id.root_linear, ContextCompat.getColor(selectActivity.activity, if (item.isDelete) R.color.gray else R.color.windowBackground))
            .setText(R.id.name_text, item.name)
            .setText(R.id.price_text, "商品价: ￥${formatPrice(item.lowestPrice)} ➝ ￥${formatPrice(item.highestPrice)}")
            .setText(R.id.unit_price_text, "单位价: ￥${formatPriceString(item.lowestUnitPrice)} ➝ ￥${formatPriceString(item.highestUnitPrice)}") // unitPrice 格式化
            .setText(R.id.unit_text,  "新: ￥${formatPrice(item.newestPrice)}")
            .setText(R.id.time_text, "新: ￥${formatPriceString(item.newestUnitPrice)}")
            .setGone(R.id.batch_checkbox, !selectActivity.batchMode)
            .setGone(R.id.price_recycler_view, selectActivity.selectedPosition != holder.layoutPosition)
            .setChecked(R.id.batch_checkbox, item.isChecked)
            .setText(R.id.mark_text, item.mark)
            .setGone(R.id.mark_text, item.mark.isEmptyOrNull())
            .setOnClickListener(R.id.chart_image) {
                // findAllPrice is queried on each tap, so the chart reflects the prices stored at
                // that moment.
                val list = item.findAllPrice()
                CustomDialog.show(PriceChartDialog(list))
            }
            .setOnClickListener(R.id.batch_checkbox) {
                // The flag is read back from the checkbox after the click instead of being
                // flipped, keeping the item and the view in agreement. For example, with
                // checkedCount at 3, ticking gives 4 and unticking again gives 3.
                item.isChecked = holder.isChecked(R.id.batch_checkbox)
                // checkedCount changes by one per toggle. It stays right only while every
                // isChecked change goes through this handler, the name-tap handler or the row tap
                // of multi-select.
                selectActivity.checkedCount = if (item.isChecked) selectActivity.checkedCount + 1 else selectActivity.checkedCount - 1
                selectActivity.updateBottomBar()
            }
            .setOnClickListener(R.id.name_text) {
                // In batch mode a name tap toggles the item just like the checkbox and pushes the
                // new state into the checkbox view. Outside batch mode the name is passed to
                // copyString.
                if (selectActivity.batchMode) {
                    item.isChecked = !item.isChecked
                    holder.setChecked(R.id.batch_checkbox, item.isChecked)
                    selectActivity.checkedCount = if (item.isChecked) selectActivity.checkedCount + 1 else selectActivity.checkedCount - 1
                    selectActivity.updateBottomBar()
                }else{
                    item.name.copyString(context)
                }
            }
        // 展开的商品显示价格列表
        if (selectActivity.selectedPosition == holder.layoutPosition) {
            // Rows that aren't expanded get no price adapter, and the setGone above hides their
            // recycler. Since selectedPosition is a single value, at most one row builds a price
            // list per bind pass.
            holder.setAdapter(R.id.price_recycler_view, selectActivity.createPriceAdapter(item))
        }
    }
}
