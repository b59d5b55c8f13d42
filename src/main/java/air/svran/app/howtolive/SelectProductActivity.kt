/*
 * Lists stored products and lets the user search them, sort them, look at each one's price history
 * and edit or delete them, alone or in batches. search() loads every Product through LitePal,
 * filters it by the keyword and fills productList. That one list backs the row adapter, so sorts,
 * check flags and removals change it in place and then call loadAdapter() or a notify method to
 * redraw. selectPos marks the one row whose nested price list is expanded, and checkMode with each
 * product's isChecked flag decides whether a long-press action runs on the whole checked set or on
 * one product. When the "selectMode" extra is true, tapping a row returns that product's name and
 * id to the caller instead of expanding it.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.databinding.ActivitySelectProductBinding
import air.svran.app.howtolive.dialog.ChartDialogBindView
import air.svran.app.howtolive.dialog.ProductEditDialogBindView
import air.svran.utils.android.LogUtils
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.android.ext.copyString
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import air.svran.utils.isChecked
import air.svran.utils.setAdapterRv
import air.svran.utils.setChecked
import air.svran.utils.setOnClickListener
import air.svran.utils.timeFormat
import air.svran.utils.toMoneyString

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip

import org.litepal.LitePal

class SelectProductActivity : BaseActivityKotlin() {

    private lateinit var page: ActivitySelectProductBinding
    /**
     * Stays null until the first loadAdapter() call, which builds it once; later calls only hand
     * it the list again.
     */
    private var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null
    /**
     * Read from the intent; when true a row tap finishes the screen with a result instead of
     * toggling the price list.
     */
    private var selectMode = false
    /**
     * Cycles 0, 1, 2: 0 is id ascending, 1 is newest unit price ascending, 2 is newest unit price
     * descending.
     */
    private var sortType = 0
    /**
     * Holds the last search text; search(), searchInKeywordArr() and the single-argument path of
     * haveKeyword() all read this field.
     */
    private var keyword = ""
    /**
     * The single list the adapter is built on; every action changes this list and then refreshes
     * the adapter from it.
     */
    private val productList = mutableListOf<Product>()
    /**
     * Shows the row checkboxes; batch actions run only while this is on (see
     * isCheckModeAndCheckedItem).
     */
    var checkMode = false
    /**
     * Adapter position of the row whose price list is open, or -1 when none is open; reset
     * whenever the row order or count changes.
     */
    var selectPos = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivitySelectProductBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "搜索商品"
        page.includeTitleLayout.titleRightIcon.visibility = View.VISIBLE
        page.includeTitleLayout.titleRightIcon.setImageResource(R.drawable.ic_baseline_vertical_align_center_24)
        page.includeTitleLayout.titleRightIcon.setOnClickListener {
            sort()
        }
        page.includeTitleLayout.titleRightIcon.setOnLongClickListener {
            sort2()
            true
        }
        // A caller can pass a "name" extra to run a search at once; with no extra the list stays
        // empty until the button is pressed.
        selectMode = intent.getBooleanExtra("selectMode", false)
        keyword = intent.getStringExtra("name") ?: ""
        if (keyword.isNotEmptyOrNull()) {
            page.inputKeyword.setText(keyword)
            search()
        }
        page.searchButton.setOnClickListener {
            keyword = page.inputKeyword.text.toString()
            search()
        }
        // Turning check mode off clears every flag, so switching it back on starts with nothing
        // checked.
        page.checkMode.setOnClickListener {
            checkMode = page.checkMode.isChecked
            if (!checkMode) {
                cleanChecked()
            }
            loadAdapter()
        }
        // Long press toggles everything: if any product is checked all are cleared, otherwise all
        // are checked. With 2 of 10 checked, one press clears both.
        page.checkMode.setOnLongClickListener {
            checkedAll(!hasCheck())
            loadAdapter()
            true
        }
    }

    private fun cleanChecked() {
        productList.forEach {
            it.isChecked = false
        }
    }

    private fun hasCheck() = productList.any { it.isChecked }

    private fun checkedAll(boolean: Boolean = true) {
        productList.forEach { it.isChecked = boolean }
    }

    /**
     * Moves to the next sort state, wrapping from 2 back to 0, and re-sorts productList in place.
     * The open row is closed because its position now points at a different product.
     */
    private fun sort() {
        selectPos = -1
        sortType++
        if (sortType > 2) {
            sortType = 0
        }
        when (sortType) {
            0 -> {
                if (productList.size > 1) productList.sortBy { it.id }
            }
            1 -> {
                // Unit prices are strings; a value that does not parse counts as 0.0, so it sorts
                // first when ascending and last when descending.
                if (productList.size > 1) productList.sortBy { it.newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0 }
            }
            2 -> {
                if (productList.size > 1) productList.sortByDescending { it.newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0 }
            }
        }
        sortIcon()
        loadAdapter()
    }

    /**
     * Sorts ascending by newest unit price without touching sortType, so the next short tap
     * carries on the cycle from wherever it was.
     */
    private fun sort2() {
        selectPos = -1
        if (productList.size > 1) productList.sortBy { it.newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0 }
        page.includeTitleLayout.titleRightIcon.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
        loadAdapter()
    }

    private fun sortIcon() {
        page.includeTitleLayout.titleRightIcon.setImageResource(
            when (sortType) {
                0 -> R.drawable.ic_baseline_vertical_align_center_24
                1 -> R.drawable.ic_baseline_vertical_align_bottom_24
                else -> R.drawable.ic_baseline_vertical_align_top_24
            }
        )
    }

    /**
     * Each search reads every product from the database again, orders them by id descending and
     * then keeps those that match keyword.
     */
    private fun search() {
        val tmpList = mutableListOf<Product>().apply { addAll(LitePal.findAll(Product::class.java) ?: mutableListOf()) }
            .apply { if (size > 1) sortByDescending { it.id } }.filter {
                // A comma, ASCII or full-width, splits the keyword into alternatives, and a
                // product matches if any one of them matches.
                if (keyword.contains(",") || keyword.contains("，")) {
                    searchInKeywordArr(it)
                } else {
                    haveKeyword(it, keyword)
                }
            }
        productList.clear()
        productList.addAll(tmpList)
        if (productList.isEmptyOrNull()) {
            showError("莫得任何数据")
        }
        // Results are shown newest id first, so the icon goes back to the neutral state. The next
        // tap moves to ascending unit price. No row stays expanded.
        sortType = 0
        selectPos = -1
        sortIcon()
        loadAdapter()
    }

    /**
     * Returns true at the first term that matches. With "milk,egg" a product matches if
     * haveKeyword() accepts either "milk" or "egg".
     */
    private fun searchInKeywordArr(it: Product): Boolean {
        keyword
            .replace("，", ",")
            .split(",")
            .forEach { key ->
                if (haveKeyword(it, key)) {
                    return true
                }
            }
        return false
    }

    // "。" or "+" joins terms that must all appear in the name
    private fun haveKeyword(it: Product, keyword: String): Boolean {
        // In this mode every term must be in the name; the mark is not searched. With "milk+2L"
        // the name "milk 2L" matches and "milk 1L" does not.
        if (keyword.contains("。") || keyword.contains("+")) {
            keyword
                .replace("。", "+")
                .split("+")
                .forEach { key ->
                    LogUtils.d("查询$key")
                    if (!it.name.contains(key)) {
                        return false
                    }
                }
            return true
        } else {
            // A single term matches the name or the mark, and a null mark never matches. An empty
            // term matches every product because contains("") is true, so an empty search lists
            // all products.
            return it.name.contains(keyword) || it.mark?.contains(keyword) == true
        }
    }

    /**
     * The first call wraps productList itself in a new adapter and attaches it to priceList. Later
     * calls pass the same list to setList so every row is rebound.
     */
    private fun loadAdapter() {
        if (adapter == null) {
            adapter = object : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product, productList) {
                override fun convert(holder: BaseViewHolder, item: Product) {
                    // Products with isDelete set get the colorDelete background; all others get
                    // noColor.
                    holder
                        .setBackgroundColor(
                            R.id.productItemRoot, ContextCompat.getColor(
                                activity,
                                if (item.isDelete) {
                                    R.color.colorDelete
                                } else {
                                    R.color.noColor
                                }
                            )
                        )
                        .setText(R.id.itemProductName, item.name)
                        .setText(R.id.itemPriceL, "商品价: ￥${item.lowestPrice.toMoneyString()}" + " ➝ ￥${item.highestPrice.toMoneyString()}")
                        .setText(R.id.itemPriceUl, "单位价: ￥${item.lowestUnitPrice.toMoneyString()}" + " ➝ ￥${item.highestUnitPrice.toMoneyString()}")
                        .setText(R.id.itemPriceH, "新: ￥${item.newestPrice.toMoneyString()}")
                        .setText(R.id.itemPriceUh, "新: ￥${item.newestUnitPrice.toMoneyString()}")
                        .setGone(R.id.itemCheckMode, !checkMode)
                        .setGone(R.id.itemList, selectPos != holder.layoutPosition)
                        .setChecked(R.id.itemCheckMode, item.isChecked)
                    holder
                        .setOnClickListener(R.id.itemChart) {
                            CustomDialog.show(ChartDialogBindView(item.findAllPrice()))
                        }.setOnClickListener(R.id.itemCheckMode) {
                            // The checkbox click copies its new state into the product, so the
                            // flag survives rebinding and batch actions can see it.
                            item.isChecked = holder.isChecked(R.id.itemCheckMode)
                        }.setOnClickListener(R.id.itemProductName) {
                            copyString(item.name, context)
                        }
                    // The nested price adapter is built only for the open row, so price records
                    // are loaded only when a row is expanded.
                    if (selectPos == holder.layoutPosition) {
                        holder.setAdapterRv(R.id.itemList, adapterItem(item))
                    }
                }
            }.apply {
                setOnItemClickListener { adapter, view, position ->
                    val product = productList[position]
                    // Returns the product through the "name" and "longId" extras and closes this
                    // screen.
                    if (selectMode) {
                        val intent = Intent()
                        intent.putExtra("name", product.name)
                        intent.putExtra("longId", product.id)
                        setResult(RESULT_OK, intent)
                        closeIfActive()
                    } else {
                        // Tapping the open row closes it, and tapping another row moves the
                        // opening there. With selectPos 3, tapping row 5 redraws rows 3 and 5;
                        // tapping 5 again sets selectPos to -1.
                        val oldPos = selectPos
                        selectPos = if (oldPos == position) {
                            -1
                        } else {
                            position
                        }
                        adapter?.notifyItemChanged(oldPos)
                        adapter?.notifyItemChanged(selectPos)
                    }
                }
                // A long press opens the action menu for the pressed product.
                setOnItemLongClickListener { adapter, view, position ->
                    showActionDialog(productList[position], position)
                    true
                }

            }
            page.priceList.adapter = adapter
        } else {
            adapter?.setList(productList)
        }
    }

    /**
     * The batch menu appears only when isCheckModeAndCheckedItem() holds. Both menus keep the same
     * order, so each index reaches the same handler, and each handler checks the batch condition
     * again itself.
     */
    private fun showActionDialog(item: Product, position: Int) {
        PopMenu.show(
            if (isCheckModeAndCheckedItem(item)) {
                arrayOf(
                    "1.删除商品和价格(批量)",
                    "2.删除价格(批量)",
                    "3.删除价格并重置统计(批量)",
                    "4.重做价格统计(批量)",
                    "5.编辑商品备注(批量)",
                    "6.合并价格走势",
                    "7.上/下架商品(批量)"
                )
            } else {
                arrayOf(
                    "1.删除商品和价格",
                    "2.删除价格",
                    "3.删除价格并重置统计",
                    "4.重做价格统计",
                    "5.编辑商品",
                    "6.查看价格走势",
                    "7.上/下架商品"
                )
            }
        ).setOnMenuItemClickListener { dialog, text, index ->
            when (index) {
                0 -> {
                    deleteProductAndPrice(item, position)
                }
                1 -> {
                    deletePrice(item, position)
                }
                2 -> {
                    deletePrice(item, position, true)
                }
                3 -> {
                    redoPrice(item, position)
                }
                4 -> {
                    editProduct(item, position)
                }
                // Index 5 charts the prices of all checked products in batch mode. Otherwise it
                // charts the item's own prices, or shows an error when it has none.
                5 -> {
                    if (isCheckModeAndCheckedItem(item)) {
                        combinedPriceChart()
                    } else {
                        if (item.findAllPrice().isEmptyOrNull()) {
                            showError("价格数据过少")
                        } else {
                            val prices = item.findAllPrice()
                            CustomDialog.show(ChartDialogBindView(prices))
                        }
                    }
                }
                6 -> {
                    addOrRemoveProducts(item, position)
                }
            }
            false
        }
    }

    /**
     * Gathers the prices of every checked product into one list and sorts it by editTime, so the
     * chart runs in time order across products.
     */
    private fun combinedPriceChart() {
        val prices = mutableListOf<Price>()
        productList.forEach {
            if (it.isChecked) {
                prices.addAll(it.findAllPrice(true))
            }
        }
        if (prices.size > 1) prices.sortBy { it.editTime }
        if (prices.isEmptyOrNull()) {
            showError("价格数据过少")
        } else {
            CustomDialog.show(ChartDialogBindView(prices))
        }
    }

    /**
     * In batch mode the dialog's mark is written to every checked product and the name is ignored.
     * In single mode the new name is looked up first to keep names unique.
     */
    private fun editProduct(item: Product, position: Int) {
        CustomDialog.show(
            ProductEditDialogBindView(item, isCheckModeAndCheckedItem(item))
            { isBatch, name, mark ->
                if (isBatch) {
                    var count = 0
                    productList.forEach {
                        if (it.isChecked) {
                            it.mark = mark
                            it.save()
                            count++
                        }
                    }
                    loadAdapter()
                    PopTip.show("成功对【${count}个】商品的添加备注!")
                } else {
                    val tempProduct = LitePal.where("name = ?", name).findFirst(Product::class.java)
                    // A match with id 0, or with this product's own id, is not a clash, so saving
                    // a product under its current name succeeds.
                    if (tempProduct != null && tempProduct.id != 0L && tempProduct.id != item.id) {
                        PopTip.show("已存在商品【${name}】!")
                    } else {
                        item.name = name
                        item.mark = mark
                        item.save()
                        adapter?.notifyItemChanged(position)
                        // The open row is redrawn too when it is not the edited one.
                        if (selectPos != position) adapter?.notifyItemChanged(selectPos)
                        PopTip.show("商品修改成功!")
                    }
                }
            }
        )
    }

    /**
     * isDelete works as a listed/unlisted flag: the cancel button sets it and the ok button clears
     * it, for the checked set or for one product.
     */
    private fun addOrRemoveProducts(item: Product, position: Int) {
        if (isCheckModeAndCheckedItem(item)) {
            MessageDialog.show("警告", "将要重新对多个商品价进行上架或者下架.")
                .setCancelButton("下架") { dialog, v ->
                    var count = 0
                    productList.forEach {
                        if (it.isChecked) {
                            it.isDelete = true
                            count++
                        }
                    }
                    // saveAll() gets the whole productList, unchecked products included, after the
                    // flags of the checked ones have changed.
                    LitePal.saveAll(productList)
                    loadAdapter()
                    PopTip.show("成功对【${count}个】商品进行下架!")
                    false
                }.setOkButton("上架") { dialog, v ->
                    var count = 0
                    productList.forEach {
                        if (it.isChecked) {
                            it.isDelete = false
                            count++
                        }
                    }
                    LitePal.saveAll(productList)
                    loadAdapter()
                    PopTip.show("成功对【${count}个】商品进行上架!")
                    false
                }
        } else {

            MessageDialog.show("警告", "将要重新对 【${item.name}】进行上架或者下架处理.")
                .setCancelButton("下架") { dialog, v ->
                    if (!item.isDelete) {
                        item.isDelete = true
                        item.save()
                        PopTip.show("商品下架成功!")
                        adapter?.notifyItemChanged(position)
                    } else {
                        PopTip.show("已经下架!")
                    }
                    if (selectPos != position) adapter?.notifyItemChanged(selectPos)
                    false
                }.setOkButton("上架") { dialog, v ->
                    if (item.isDelete) {
                        item.isDelete = false
                        item.save()
                        PopTip.show("重新上架成功!")
                        adapter?.notifyItemChanged(position)
                    } else {
                        PopTip.show("已经上架!")
                    }
                    if (selectPos != position) adapter?.notifyItemChanged(selectPos)
                    false
                }
        }

    }

    /**
     * Asks for confirmation, then recomputes the price statistics for every checked product or for
     * this one, and redraws.
     */
    private fun redoPrice(item: Product, position: Int) {
        if (isCheckModeAndCheckedItem(item)) {
            MessageDialog.show("警告", "将要重新对多个商品价格记录进行重新统计最高最低以及最新价格等.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("重置") { dialog, v ->
                    var count = 0
                    productList.forEach {
                        if (it.isChecked) {
                            redoPrice(it)
                            count++
                        }
                    }
                    loadAdapter()
                    PopTip.show("成功对【${count}个】商品的价格重新统计!")
                    false
                }
        } else {
            item.findAllPrice()
            MessageDialog.show("警告", "将要重新对 【${item.name}】 的 【${item.findAllPrice()?.size ?: 0}】 条价格记录进行重新统计最高最低以及最新价格等.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("重做") { dialog, v ->
                    redoPrice(item)
                    PopTip.show("价格重新统计成功!")
                    adapter?.notifyItemChanged(position)
                    if (selectPos != position) adapter?.notifyItemChanged(selectPos)
                    false
                }
        }
    }

    /**
     * Zeroes every statistic, then rebuilds it from the price records. A field still at 0.0 counts
     * as unset, so the first price fills both the low and the high. With prices 5.0, 3.0, 8.0,
     * lowest goes 5.0 then 3.0 and highest goes 5.0 then 8.0.
     */
    private fun redoPrice(it: Product) {
        it.lowestPrice = 0.0
        it.highestPrice = 0.0
        it.lowestUnitPrice = "0.0"
        it.highestUnitPrice = "0.0"
        it.newestUnitPrice = "0.0"
        it.newestPrice = 0.0
        val marketPrices = it.findAllPrice()
        // Sorts the returned list by editTime; the newest values below are taken from the last
        // element of findAllPrice().
        if (marketPrices.size > 1) {
            marketPrices.sortBy { price -> price.editTime }
        }
        if (it.findAllPrice().isNotEmptyOrNull()) {
            it.findAllPrice().forEach { price ->
                if (price.price < it.lowestPrice || it.lowestPrice == 0.0) {
                    it.lowestPrice = price.price
                }
                if (price.price > it.highestPrice || it.highestPrice == 0.0) {
                    it.highestPrice = price.price
                }
                // Elvis binds tighter than < and ==, so each side falls back to 0.0 before the
                // comparison. An unparsable unit price therefore counts as 0.0.
                if (price.unitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0 < it.lowestUnitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0
                    || it.lowestUnitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0 == 0.0
                ) {
                    it.lowestUnitPrice = price.unitPrice
                }
                if (price.unitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0 > it.highestUnitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0
                    || it.highestUnitPrice.toBigDecimalOrNull()
                        ?.toDouble() ?: 0.0 == 0.0
                ) {
                    it.highestUnitPrice = price.unitPrice
                }
            }
        }
        // The newest price and unit price come from the last element of findAllPrice(). With no
        // records they stay "0.0" and 0.0.
        it.newestUnitPrice = if (it.findAllPrice().isNotEmptyOrNull()) {
            it.findAllPrice().lastOrNull()?.unitPrice ?: "0.0"
        } else {
            "0.0"
        }
        it.newestPrice = if (it.findAllPrice().isNotEmptyOrNull()) {
            it.findAllPrice().lastOrNull()?.price ?: 0.0
        } else {
            0.0
        }
        // One save stores every recomputed field together.
        it.save()
    }

    /**
     * Deletes a product's price records. resetPrice is true only for menu index 2, which also
     * zeroes the statistics; index 1 keeps them.
     */
    private fun deletePrice(item: Product, position: Int, resetPrice: Boolean = false) {
        if (isCheckModeAndCheckedItem(item)) {
            MessageDialog.show("警告", "⚠️将要批量删除多个商品的多条价格记录.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("⚠️全删") { dialog, v ->
                    var productCount = 0
                    var priceCount = 0
                    for (i in productList.size - 1 downTo 0) {
                        productList[i].apply {
                            if (isChecked) {
                                // In batch mode each checked product's records come from
                                // findAllPrice(true), and every record deleted adds to priceCount
                                // for the tip.
                                findAllPrice(true).forEach {
                                    it.delete()
                                    priceCount++
                                    LogUtils.d("删除了 ${name} ${it.price}")
                                }
                                resetPrice(this, resetPrice)
                                productCount++
                            }
                        }
                    }
                    loadAdapter()
                    PopTip.show("成功删除【${productCount}个】商品的【${priceCount}个】价格!")
                    false
                }
        } else {
            val marketPrices = item.findAllPrice()
            MessageDialog.show("警告", "将要删除 【${item.name}】 的 【${marketPrices.size}】 条价格记录.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("删除") { dialog, v ->
                    marketPrices.forEach {
                        it.delete()
                    }
                    resetPrice(item, resetPrice)
                    adapter?.notifyItemChanged(position)
                    if (selectPos != position) adapter?.notifyItemChanged(selectPos)
                    PopTip.show("价格删除成功!")
                    false
                }
        }

    }

    /**
     * Stamps editTime with the current time, empties the list findAllPrice() returns after the
     * caller has deleted its records, optionally zeroes the statistics and saves the product.
     */
    private fun resetPrice(it: Product, resetPrice: Boolean) {
        it.editTime = System.currentTimeMillis()
        it.findAllPrice()?.clear()
        LogUtils.d("重置时间,清理了价格 ${it.findAllPrice()?.size}")
        if (resetPrice) {
            it.lowestPrice = 0.0
            it.highestPrice = 0.0
            it.lowestUnitPrice = "0.0"
            it.highestUnitPrice = "0.0"
            it.newestUnitPrice = "0.0"
            it.newestPrice = 0.0
        }
        it.save()
    }

    /**
     * Deletes products together with their price records, either every checked product or only
     * this one.
     */
    private fun deleteProductAndPrice(item: Product, position: Int) {
        if (isCheckModeAndCheckedItem(item)) {
            MessageDialog.show("警告", "⚠️将要批量删除多个商品和多条价格记录.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("⚠️全删") { dialog, v ->
                    var productCount = 0
                    var priceCount = 0
                    // The loop runs from the end because productList.remove() runs inside it, and
                    // going backwards keeps the indices still to be visited valid.
                    for (i in productList.size - 1 downTo 0) {
                        productList[i].apply {
                            if (isChecked) {
                                findAllPrice().forEach {
                                    it.delete()
                                    priceCount++
                                    LogUtils.d("删除了价格 ${name} ${it.price}")
                                }
                                delete()
                                productList.remove(this)
                                productCount++
                                LogUtils.d("删除了 ${name}")
                            }
                        }
                    }
                    loadAdapter()
                    PopTip.show("成功删除【${productCount}个】商品和【${priceCount}个】价格!")
                    false
                }

        } else {
            val marketPrices = item.findAllPrice()
            MessageDialog.show("警告", "将要删除 【${item.name}】 商品和 【${marketPrices.size}】 条价格记录.")
                .setCancelButton(android.R.string.cancel)
                .setOkButton("全删") { dialog, v ->
                    marketPrices.forEach {
                        it.delete()
                    }
                    item.delete()
                    PopTip.show("商品和价格删除成功!")
                    // The open row is closed before the removal, because every row after the
                    // removed one shifts up by one position.
                    val oldPos = selectPos
                    selectPos = -1
                    adapter?.notifyItemChanged(oldPos)
                    adapter?.notifyItemRemoved(position)
                    productList.removeAt(position)

                    false
                }
        }
    }

    /**
     * The batch path needs check mode on, at least one product checked and the long-pressed
     * product itself checked. Pressing an unchecked row while others are checked acts on that row
     * alone.
     */
    private fun isCheckModeAndCheckedItem(item: Product) = checkMode && hasCheck() && item.isChecked

    /**
     * Builds the nested adapter for an open row over a reversed copy of findAllPrice(true), so its
     * last element is shown first.
     */
    fun adapterItem(item: Product): BaseQuickAdapter<Price, BaseViewHolder> {
        val prices = item.findAllPrice(true)
        val list = mutableListOf<Price>()
        list.addAll(prices)
        list.reverse()
        val adapter = object : BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_price, list) {
            override fun convert(holder: BaseViewHolder, item: Price) {
                holder.setText(R.id.itemMarketName, item.marketName)
                    .setText(R.id.itemPriceL, "价: ${item.price}")
                    .setText(R.id.itemPriceH, "单位: ${item.unit}")
                    .setText(R.id.itemPriceUl, "单位价: ${item.unitPrice.toMoneyString()}")
                    .setText(R.id.itemPriceUh, "时间: ${item.editTime.timeFormat()}")
                    .setText(R.id.itemTime, item.mark)
            }
        }
        // A long press asks for confirmation, then removes the price from the database, from the
        // shown list and from the product's own price list.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            // the shown list is reversed, so take the price from it
            val price = list[position]
            MessageDialog.show("提醒", "删除当前价格?")
                .setCancelButton("取消")
                .setOkButton("删除") { dialog, v ->
                    price?.delete()
                    list.remove(price)
                    adapter.notifyItemRemoved(position)
                    item.findAllPrice().remove(price)
                    Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show()
                    false
                }
            true
        }
        // This red text is shown when the product has no price records.
        val emptyText = TextView(this).apply {
            setText("没有任何价格统计")
            setTextColor(Color.RED)
        }
        adapter.setEmptyView(emptyText)
        return adapter
    }

    /**
     * Uses the light status bar style and applies the bar to the title layout's titleBarView.
     */
    override fun setStatusBar(ib: ImmersionBar?) {
        lightBar()
        ib?.statusBarView(page.includeTitleLayout.titleBarView)?.init()
    }
}
