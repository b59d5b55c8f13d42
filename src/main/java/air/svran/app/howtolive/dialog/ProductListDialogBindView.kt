/*
 * Shows a dialog that lists the products matching a scanned name and price, and lets the user sort
 * them, filter them, highlight them by price and edit them. bindDialog stores the dialog and view
 * binding, loadProducts fills the shared visible list and reads the highlight settings from KV,
 * and bindViews wires every button before building the adapter through loadAdapter. Sorting,
 * filtering and price input all change visibleProducts or the footer text first, then call
 * loadAdapter, which rereads targetPrice and pushes the list to the adapter. selectedPosition
 * marks the one row whose nested price history is expanded, and each sort or filter clears it.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.PriceUtils
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.TempProduct
import app.adapter.formatDate
import app.adapter.formatPrice
import app.adapter.formatPriceString
import app.adapter.setAdapter
import app.adapter.setOnClickListener
import app.binding.GalleryFormBinding
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.ext.copyString
import air.svran.utils.android.ext.drawableRight
import air.svran.utils.android.ext.getColorCompat
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.ariCompareTo
import air.svran.utils.code.ext.ariDiv
import air.svran.utils.code.ext.ariMul
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.interfaces.OnBindView
import java.math.BigDecimal
import org.litepal.LitePal

/**
 * products is the full match list, deleted ones included, while priceText and productName are the
 * raw scanned strings used to prefill the inputs and the quick-add records. onAdded runs after
 * each quick add.
 */
class ProductListDialogBindView(
    private val products: List<Product>, //匹配的商品列表
    private val priceText: String?,//商品价格
    private val productName: String?,//商品名称,加上单位的
    private val onAdded: (() -> Unit)?
) :
    OnBindView<CustomDialog>(R.layout.dialog_bind_gallery_page) {
    /**
     * dialog and binding are lateinit and are only assigned once bindDialog passes its null
     * checks, so every click handler depends on that call having succeeded.
     */
    private lateinit var dialog: CustomDialog
    private lateinit var binding: GalleryFormBinding
    /**
     * Starts at 0, and each call to toggleSortMode moves it one step along the cycle 0 to 1 to 2
     * and back to 0.
     */
    private var sortMode = 0 // 0: 按id排序, 1: 单位价格升序, 2: 单位价格降序
    private var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null
    /**
     * Parsed from footerText on every loadAdapter call, and null when that text is not a number. A
     * null value makes each row's name background transparent.
     */
    private var targetPrice: BigDecimal? = null
    /**
     * Read from KV. With 0 a row is flagged when its lowest price is below the entered price, and
     * with any other value when it is above.
     */
    private var priceHighLow = 0
    /**
     * Read from KV. With 0 a target above a row's newest unit price gives green and one below
     * gives red, and any other value swaps the two colours.
     */
    private var priceHLType = 0
    private var openUpHl = false //按目标单位价高亮商品名
    private var hasFilter = false
    /**
     * The adapter position of the single expanded row, or -1 when no row is expanded.
     */
    private var selectedPosition = -1

    override fun onBind(dialog: CustomDialog?, v: View?) {
        bindDialog(dialog, v)
    }

    /**
     * Both arguments must be non-null. If either one is null the call only logs an error and
     * returns, and none of the views get wired.
     */
    fun bindDialog(dialog: CustomDialog?, v: View?) {
        if (dialog == null) {
            LogUtils.e("dialog null")
            return
        }
        if (v == null) {
            LogUtils.e("v null")
            return
        }
        this.dialog = dialog
        dialog.setMaskColor(Color.parseColor("#30000000"))
        binding = GalleryFormBinding.bind(v)
        //加载数据
        loadProducts()
        //绑定数据
        bindViews()
    }

    private fun loadProducts() {
        // 初始化可见商品列表
        visibleProducts.clear()
        // Deleted products start out hidden, so hasFilter in bindViews is true only when at least
        // one product has isDelete set.
        visibleProducts.addAll(products.filter { !it.isDelete })
        //读取配置
        priceHighLow = KV.getInt("kv_i_PRICE_HL")
        priceHLType = KV.getInt("kv_i_PRICE_HL_TYPE")
        // Highlighting by target unit price is on unless it has been turned off in KV.
        openUpHl = KV.getBoolean("kv_b_OPEN_UP_HL", true)
    }

    private fun bindViews() {
        // The price range pattern is loaded from KV once, the first time it is found empty.
        if (PriceUtils.rangePattern.isEmptyOrNull()) {
            PriceUtils.loadForKv()
        }

        // The close icon acts as the deleted-items toggle, so it is shown only when filtering has
        // actually hidden something.
        hasFilter = visibleProducts.size != products.size
        // 显示/隐藏过滤按钮
        binding.closeIcon.visibility = if (hasFilter) View.VISIBLE else View.GONE
        binding.closeIcon.setOnClickListener {
            toggleHiddenFilter(it)
        }
        binding.closeIcon.setOnLongClickListener {
            showDeletedHint(it)
        }
        //标题
        binding.subtitleText.text = productName ?: ""
        // Quick add needs both a name and a price. INVISIBLE rather than GONE keeps the layout
        // space, so the toolbar does not shift.
        binding.firstButton.visibility = when {
            productName.isNotEmptyOrNull() && priceText.isNotEmptyOrNull() ->
                View.VISIBLE

            else -> View.INVISIBLE
        }
        binding.firstButton.setOnClickListener { quickAddProduct(it) }
        binding.titleText.setOnClickListener {
            onSortClick(it)
        }
        binding.titleText.setOnLongClickListener {
            onSortLongClick(it)
        }
        binding.thumbView.setOnClickListener { dismissDialog(it) }

        // 设置适配器
        loadAdapter()

        binding.secondButton.setOnClickListener { applyCalculatedPrice(it) }
        binding.secondButton.setOnLongClickListener { applyRawPrice(it) }

        // 数据
        Regex(PriceUtils.pricePattern).find(priceText ?: "").apply {
            binding.firstInput.setText(this?.value)
        }

        // 提取单位：只保留数字、字母和小数点
        binding.secondInput.setText(productName?.filter {
            it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' || it == '.'
        })

        //合并、对比
        binding.imageView.visibility =
            if (products.isEmptyOrNull()) View.GONE else View.VISIBLE
        binding.imageView.setOnLongClickListener { showMergeHint(it) }
        binding.imageView.setOnClickListener { onComparePricesClick(it) }
    }

    private fun loadAdapter() {
        // This must run after footerText changes, because convert reads the cached targetPrice and
        // not the text itself.
        targetPrice = binding.footerText.text.toString().toBigDecimalOrNull()
        // 设置适配器
        val currentAdapter = adapter
        if (currentAdapter == null) {
            val buildAdapter = object : BaseQuickAdapter<Product, BaseViewHolder>(
                R.layout.item_price_product_list_view,
                visibleProducts
            ) {
                override fun convert(helper: BaseViewHolder, item: Product) {
                    // The entered price is read again on every bind. Blank text, "0.0" or text
                    // that cannot be parsed all count as 0.0, and the row's price then keeps the
                    // primary colour.
                    val text = binding.firstInput.text.toString().trim()
                    val price =
                        if (text.isEmptyOrNull() || binding.firstInput.text.toString() == "0.0") 0.0 else text.toBigDecimalOrNull()?.toDouble()
                            ?: 0.0
                    // Example: with priceHighLow 0, an entered price of 10 and a lowestPrice of 8,
                    // hl is true and the price text switches to text_color.
                    val hl = if (priceHighLow == 0) item.lowestPrice < price else price < item.lowestPrice

                    // 开启高亮时按目标单位价设置商品名背景色
                    if (openUpHl) {
                        val textInput = binding.footerText.text.toString()
                        val backgroundColor = when {
                            // An empty or "0.0" target gives colour 0 and not a resource colour,
                            // which clears the background.
                            textInput.isEmptyOrNull() || textInput == "0.0" -> 0

                            else -> {
                                // The compare value comes from ariCompareTo against the formatted
                                // newest unit price, and a null target leaves it null, which falls
                                // to the transparent branch.
                                val compare = targetPrice?.let {
                                    it.ariCompareTo(
                                        formatPriceString(item.newestUnitPrice)
                                    )
                                }
                                context.getColorCompat(
                                    when (compare) {
                                        1 -> when (priceHLType) {
                                            0 -> R.color.item_green
                                            else -> R.color.item_red
                                        }

                                        -1 -> when (priceHLType) {
                                            0 -> R.color.item_red
                                            else -> R.color.item_green
                                        }

                                        else -> R.color.transparent
                                    }
                                )
                            }
                        }
                        helper.setBackgroundColor(R.id.item_product_name, backgroundColor)
                    }

                    helper.setBackgroundColor(
                        R.id.item_root,
                        ContextCompat.getColor(
                            context, if (item.isDelete) R.color.item_delete else R.color.transparent
                        )
                    ).setText(R.id.item_product_name, item.name)
                        .setText(
                            R.id.item_price, "商品价: ￥${formatPrice(item.lowestPrice)}" +
                                    " ➝ ￥${formatPrice(item.highestPrice)}"
                        )
                        .setText(
                            R.id.item_unit_price,
                            "单位价: ￥${formatPriceString(item.lowestUnitPrice)}" +
                                    " ➝ ￥${formatPriceString(item.highestUnitPrice)}"
                        )
                        .setText(R.id.item_newest_price, "新: ￥${formatPrice(item.newestPrice)}")
                        .setText(
                            R.id.item_newest_unit_price,
                            "新: ￥${formatPriceString(item.newestUnitPrice)}"
                        )
                        .setTextColorRes(
                            R.id.item_price,
                            if (!(price <= 0.0) && hl) R.color.text_color else R.color.text_color_primary
                        )
                        .setGone(R.id.item_price_list, item.findAllPrice().isEmptyOrNull())
                        .setOnClickListener(R.id.item_price_list) {
                            CustomDialog.show(PriceChartDialog(item.findAllPrice()))
                        }.setOnClickListener(R.id.item_product_name) {
                            item.name.copyString(context)
                        }
                    // The nested price list is shown only on the selected row and is rebuilt on
                    // each bind of that row.
                    helper.setGone(
                        R.id.item_price_list_value,
                        selectedPosition != helper.layoutPosition
                    )
                    if (selectedPosition == helper.layoutPosition) {
                        helper.setAdapter(R.id.item_price_list_value, getPriceAdapter(item))
                    }
                }
            }
            adapter = buildAdapter
            binding.itemList.adapter = buildAdapter
            // Clicking the open row again closes it, and clicking another row moves the selection
            // there. For example, with row 3 open a click on 5 refreshes rows 3 and 5.
            adapter?.setOnItemClickListener { _, _, position ->
                val previousSelectedPosition = selectedPosition
                selectedPosition =
                    if (previousSelectedPosition == position) -1 else position// 切换选中状态
                adapter?.notifyItemChanged(previousSelectedPosition)
                if (selectedPosition != -1) {
                    adapter?.notifyItemChanged(selectedPosition)
                }
            }
            adapter?.setOnItemLongClickListener { _, _, position ->
                showMenu(visibleProducts[position], position)
                true
            }
        } else {
            // Later calls hand the same shared list back to the existing adapter, and the adapter
            // refreshes its rows from it.
            currentAdapter.setList(visibleProducts)
        }
    }

    /**计算出单位值*/
    private fun calculateUnitPrice(): Double {
        //单位自动获取,名字+单位
        binding.secondInput.setText(PriceUtils.inputUnitText(productName) { })
        // 获取输入值
        val unitPrice = binding.secondInput.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        val itemPrice = binding.firstInput.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        // The third input is a multiplier for units. Empty or unparseable text gives 0.0, which is
        // treated like 1.0.
        val rate = binding.thirdInput.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        // 为了支持500g/斤为单位做特殊处理
        val newUnitPrice = when (rate) {
            // Example: a unit of 500 with rate 2 gives 1000, while a rate of 0 or 1 keeps 500.
            0.0, 1.0 -> unitPrice
            else -> unitPrice * rate
        }
        LogUtils.d("ut 单位倍率: " + rate + " -> 单位新: " + newUnitPrice)
        // When the unit or the price is missing, the raw item price comes back unchanged and an
        // error toast is shown.
        if (unitPrice == 0.0 || itemPrice == 0.0) {
            // 数据不足，返回商品价格
            LogUtils.d("数据不足, 无法计算.")
            SToast.error("500g/斤算法,数据不足,无法计算")
            return itemPrice
        } else {
            val newestUnitPrice =
                itemPrice.ariDiv(newUnitPrice)// 计算单位价格
            LogUtils.d("单份: $newestUnitPrice")
            return newestUnitPrice
        }
    }

    /**有三个输入框->应用及其显示单价按钮*/
    private fun applyRawPrice(v: View): Boolean {
        // Shows the unscaled result from calculateUnitPrice in the footer, and loadAdapter then
        // recolours the rows against it.
        val result = calculateUnitPrice()
        binding.footerText.setText(formatPrice(result))
        loadAdapter()
        return true
    }

    /**有三个输入框->应用及其显示单价按钮(按500g计算)*/
    private fun applyCalculatedPrice(v: View) {
        // The result of calculateUnitPrice is passed through ariMul with 500.0 before it goes into
        // the footer.
        val result = calculateUnitPrice().let {
            it.ariMul(500.0)
        }
        binding.footerText.setText(formatPrice(result))
        //重新加载列表
        loadAdapter()
    }

    /**点击排序-设置右边图标*/
    private fun toggleSortMode() {
        // Sorting reorders the rows, so the stored expanded position would point at a different
        // product and is cleared.
        selectedPosition = -1
        // 切换排序模式：0->1->2->0
        sortMode = when (sortMode) {
            0 -> 1  // 单位价格升序
            1 -> 2  // 单位价格降序
            else -> 0  // 按id排序
        }

        // 根据模式进行排序
        when (sortMode) {
            0 -> { // 按id排序
                visibleProducts.sortWith(ProductIdComparator())
            }

            1 -> { // 单位价格升序
                visibleProducts.sortWith(NewestUnitPriceAscComparator())
            }

            2 -> { // 单位价格降序
                visibleProducts.sortWith(NewestUnitPriceDescComparator())
            }
        }
        // 更新排序按钮图标
        this.binding.titleText.drawableRight(
            when (sortMode) {
                0 -> R.drawable.round_local_offer_24//标签
                1 -> R.drawable.round_keyboard_arrow_up_24
                else -> R.drawable.round_keyboard_arrow_down_24
            }
        )
        this.loadAdapter()
    }

    /**长按按单位价格升序排序*/
    private fun resetSort() {
        selectedPosition = -1
        // Orders by newest unit price in the same way as the ascending comparator and shows the
        // restart icon. It does not change sortMode, so the next short click still moves on from
        // the previous mode.
        visibleProducts.sortWith(NewestUnitPriceOrderComparator())
        this.binding.titleText.drawableRight(R.drawable.round_restart_alt_24)
        this.loadAdapter()
    }

    /**隐藏的,已经删除的项目 - 开关*/
    private fun toggleHiddenFilter(view: View) {
        val sizeOriginal = products.size
        // Example: with 10 products of which 8 are visible, the sizes differ and all 10 are shown.
        // The next click finds equal sizes and hides deleted ones again.
        val notShow = sizeOriginal != visibleProducts.size
        // 数量不一致时显示全部商品，否则只显示未下架的商品
        visibleProducts.clear()
        selectedPosition = -1
        if (notShow) {
            visibleProducts.addAll(products)
        } else {
            visibleProducts.addAll(products.filter { !it.isDelete })
        }
        this.loadAdapter()
    }

    /**提示隐藏的*/
    private fun showDeletedHint(view: View): Boolean {
        Toast.makeText(
            view.context,
            "显示/隐藏已下架商品",
            Toast.LENGTH_LONG
        ).show()
        return true
    }

    /**长按提示-合并*/
    private fun showMergeHint(it: View): Boolean {
        Toast.makeText(
            it.context,
            "合并所查询商品价格走势",
            Toast.LENGTH_LONG
        ).show()
        return true
    }

    /**快速添加商品*/
    private fun quickAddProduct(v: View) {
        // Once the product name key exists in KV, later quick adds are saved as TempProduct rows.
        // Until then the name, price and unit are written into KV instead.
        if (KV.contains("kv_s_PRODUCT_NAME")) {
            TempProduct().apply {
                this.name = productName
                this.price = priceText
                this.time = System.currentTimeMillis()
            }.let {
                it.save()
                onAdded?.invoke()
                SToast.toast("已经快速添加 - 临时商品")
            }
        } else {
            KV.put("kv_s_PRODUCT_NAME", productName)
            KV.put("kv_s_PRICE", priceText)
            // The unit key receives productName itself, the same value as the name key.
            KV.put("kv_s_UNIT", productName)
            onAdded?.invoke()
            SToast.toast("已经快速添加")
        }
    }

    /**点击操作-排序开关*/
    private fun onSortClick(view: View) {
        this.toggleSortMode()
    }

    /**长按操作-按单位价格排序*/
    private fun onSortLongClick(view: View): Boolean {
        this.resetSort()
        return true
    }

    /**隐藏-关闭dialog*/
    private fun dismissDialog(view: View) {
        this.dialog.dismiss()
    }

    /**比较价格详细框*/
    private fun onComparePricesClick(view: View) {
        this.showPriceComparison()
    }

    /**比较所查询商品价格走势*/
    private fun showPriceComparison() {
        // Merges the price records of every visible product into one list and sorts them oldest to
        // newest by edit time for a single chart.
        val list: MutableList<Price> = ArrayList()
        // 添加查询到的价格
        for (product in visibleProducts) {
            list.addAll(product.findAllPrice(true))
        }
        // 按时间排序
        list.sortWith(PriceEditTimeComparator())
        // When no visible product has any price record, a toast is shown instead of the chart.
        if (list.isEmptyOrNull()) {
            Toast.makeText(this.binding.root.context, "价格数据过少", Toast.LENGTH_LONG).show()
        } else {
            CustomDialog.show(PriceChartDialog(list))
        }
    }

    private fun showEditDialog(item: Product, position: Int) {
        CustomDialog.show(ProductDialog(item) { _, itemName: String, mark: String ->
            // 检查商品名称是否重复（排除当前商品）
            val existingProduct =
                LitePal.where("name = ?", itemName).findFirst(Product::class.java)
            if (existingProduct != null) {
                if (existingProduct.id != 0L && existingProduct.id != item.id) {
                    SToast.toast("已存在商品【$itemName】!")
                    return@ProductDialog
                }
            }
            //修改-更新商品
            item.name = itemName
            item.mark = mark
            item.save()
            // Refreshes the edited row, and also refreshes the expanded row when that is a
            // different one.
            this@ProductListDialogBindView.adapter?.notifyItemChanged(position)
            if (selectedPosition != position) {
                this@ProductListDialogBindView.adapter?.notifyItemChanged(selectedPosition)
            }
            SToast.toast("商品修改成功!")
        })
    }

    private fun showMenu(
        itemProduct: Product,
        position: Int
    ) {
        PopMenu.show(
            listOf(
                "复制商品名",
                "上架",
                "下架",
                "编辑商品",
                "采购+1"
            )
        )
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    0 -> {
                        itemProduct.name.copyString(dialog.ownActivity)
                    }

                    1 -> {
                        //修改
                        itemProduct.isDelete = false
                        itemProduct.save()
                        // Only refreshes the row. The product stays in visibleProducts until the
                        // deleted filter is toggled.
                        if (position != -1) {
                            this.adapter?.notifyItemChanged(position)
                        }
                        SToast.toast("上架商品【" + itemProduct.name + "】!")
                    }

                    2 -> {
                        itemProduct.isDelete = true
                        itemProduct.save()
                        if (position != -1) {
                            this.adapter?.notifyItemChanged(position)
                        }
                        SToast.toast("下架商品【" + itemProduct.name + "】!")
                    }

                    3 -> {
                        showEditDialog(itemProduct, position)
                    }

                    4 -> {
                        recordPurchase(itemProduct)
                    }
                }
                false
            }
    }

    /**采购+1*/
    private fun recordPurchase(product: Product) {
        product.apply {
            // A single purchase raises all three counters by one and stamps the current time
            // before saving.
            purchase += 1
            purchaseCount += 1
            purchaseTimeCount += 1
            purchaseTime = System.currentTimeMillis()
        }.save()
        SToast.toast("添加成功: ${product.purchase}")
    }

    /**
     * 获取对应的Adapter
     * */
    private fun getPriceAdapter(product: Product): PriceListAdapter {
        // The records are copied into a new list and reversed, so the nested list shows them in
        // the opposite order to the one findAllPrice returns.
        val list: List<Price> = product.findAllPrice(true)
        val prices: MutableList<Price> = ArrayList()
        prices.addAll(list)
        prices.reverse()
        return PriceListAdapter(prices)
    }

    // ==================== 比较器 ====================

    /**编辑时间，升序（早 -> 晚）*/
    class PriceEditTimeComparator : Comparator<Price> {
        override fun compare(p1: Price, p2: Price): Int {
            return compareValues(p1.editTime, p2.editTime)
        }
    }

    class ProductIdComparator : Comparator<Product> {
        override fun compare(a: Product, b: Product): Int {
            return compareValues(a.id, b.id)
        }
    }

    class NewestUnitPriceOrderComparator : Comparator<Product> {
        override fun compare(a: Product, b: Product): Int {
            // A newest unit price that cannot be parsed counts as 0.0, so such products sort
            // before all positive prices.
            val aa = if (a.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else a.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            val bb = if (b.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else b.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            return compareValues(aa, bb)
        }
    }

    class NewestUnitPriceAscComparator : Comparator<Product> {
        override fun compare(a: Product, b: Product): Int {
            val aa = if (a.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else a.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            val bb = if (b.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else b.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            return compareValues(aa, bb)
        }
    }

    class NewestUnitPriceDescComparator : Comparator<Product> {
        override fun compare(a: Product, b: Product): Int {
            // Swapping a and b in the comparison gives the descending order of the ascending
            // comparator.
            val aa = if (b.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else b.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            val bb = if (a.newestUnitPrice.toBigDecimalOrNull() == null) 0.0 else a.newestUnitPrice.toBigDecimalOrNull()!!
                .toDouble()
            return compareValues(aa, bb)
        }
    }

    // ==================== 内部类 ====================
    /**
     * 价格列表适配器
     */
    class PriceListAdapter(prices: MutableList<Price>) :
        BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_price_list_value, prices) {
        override fun convert(helper: BaseViewHolder, item: Price) {
            helper.setText(R.id.item_market_name, item.marketName)
                .setText(R.id.item_price, "价: ${item.price}")
                .setText(R.id.item_newest_price, "单位: ${item.unit}")
                .setText(R.id.item_unit_price, "单位价: ${formatPriceString(item.unitPrice)}")
                .setText(R.id.item_newest_unit_price, "时间: ${formatDate(item.editTime)}")
                .setText(R.id.item_mark, item.mark)
        }
    }

    // ==================== 伴生对象 ====================

    companion object {
        /**
         * The list lives in the companion object, so every instance of this class shares it, and
         * loadProducts clears and refills it on each bind.
         */
        private val visibleProducts: MutableList<Product> = mutableListOf()
    }
}
