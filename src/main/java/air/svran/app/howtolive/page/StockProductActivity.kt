/*
 * Shows a stock list of Product records stored with LitePal, filtered by a typed keyword and
 * ordered by one of four sort modes whose index is kept in KV between launches. search loads every
 * product, orders them by id, filters them into productList, then calls applySort(true), which
 * re-sorts in the current mode and hands the list to loadAdapter. productList is the adapter's
 * backing list, so each sort, edit or reset changes it in place and then calls loadAdapter or
 * applySort to redraw. Tapping a row's count opens a dialog that stages the new stock value in tmp
 * and saves it on confirm. A long press on a row opens reset actions for one product or, in check
 * mode, for every checked one.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.databinding.ActivityStockProductBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import air.svran.utils.android.ext.copyString
import air.svran.utils.setChecked
import air.svran.utils.setOnClickListener
import air.svran.utils.setOnLongClickListener

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip

import java.text.SimpleDateFormat
import java.util.Locale

import org.litepal.LitePal

class StockProductActivity : BaseCoroutineActivity() {

    private lateinit var page: ActivityStockProductBinding
    /**
     * Sort mode index, 0 to 3, matching the branches in applySort; it is read from and written to
     * KV under the same key.
     */
    private var sortType = 0
    private var keyword = ""
    /**
     * Filtered products shown on screen; the adapter is built on this exact list, so it must be
     * changed in place rather than replaced.
     */
    private val productList = ArrayList<Product>()
    /**
     * Position of the tapped row, or -1 for none; applySort resets it because sorting moves rows.
     */
    private var selectPos = -1
    private var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null
    /**
     * When true, rows show their checkbox and the reset actions become batch actions over checked
     * products.
     */
    var checkMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityStockProductBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.setText("库存商品")
        page.includeTitleLayout.titleRightIcon.visibility = View.VISIBLE
        sortType = KV.getInt("kv_i_STOCK_SORT_TYPE")
        sortIcon()
        page.includeTitleLayout.titleRightIcon.setOnClickListener {
            applySort()
        }
        page.includeTitleLayout.titleRightIcon.setOnLongClickListener {
            Toast.makeText(
                page.includeTitleLayout.titleRightIcon.context,
                "排序方式",
                Toast.LENGTH_LONG
            ).show()
            true
        }
        // Only a non-empty "name" extra runs a search at startup; otherwise the list stays empty
        // until the search button is pressed.
        keyword = intent.getStringExtra("name") ?: ""
        if (keyword.isNotEmptyOrNull()) {
            page.inputKeyword.setText(keyword)
            search()
        }
        page.searchButton.setOnClickListener {
            keyword = page.inputKeyword.text.toString()
            search()
        }

        page.checkMode.setOnClickListener {
            checkMode = page.checkMode.isChecked
            // Leaving check mode clears every checkbox, so a later reset cannot silently act as a
            // batch.
            if (!checkMode) {
                cleanChecked()
            }
            loadAdapter()
        }
        page.checkMode.setOnLongClickListener {
            // Toggles all at once: if any product is checked, all are unchecked; if none are, all
            // are checked.
            checkedAll(!hasCheck())
            loadAdapter()
            true
        }
        page.checkMode.visibility = View.GONE
    }

    private fun cleanChecked() {
        for (product in productList) {
            product.isChecked = false
        }
    }

    private fun hasCheck(): Boolean {
        for (product in productList) {
            if (product.isChecked) return true
        }
        return false
    }

    private fun checkedAll(check: Boolean = true) {
        for (product in productList) {
            product.isChecked = check
        }
    }

    /**
     * 0. 按照库存高->低
     * 1. 按照最近购买
     * 2. 采购总数量
     * 3. 时间段内采购总量
     */
    fun applySort(notChange: Boolean = false) {
        // With notChange false the mode advances and is saved with a tip shown; with true the
        // current mode is only re-applied, as done after a search or an edit.
        selectPos = -1
        if (!notChange) {
            // Cycles 0→1→2→3→0, for example 3 becomes 4 and is reset to 0.
            sortType++
            if (sortType == 4) sortType = 0
            KV.put("kv_i_STOCK_SORT_TYPE", sortType)
        }
        when (sortType) {
            0 -> {
                if (productList.size > 1) {
                    productList.sortByDescending {
                        it.purchase
                    }
                }
                if (!notChange) PopTip.show("按库存排序!")
            }
            1 -> {
                if (productList.size > 1) {
                    // Products with no stock get key 0, so they sink below every in-stock product
                    // whatever their last purchase time.
                    productList.sortByDescending {
                        if (it.purchase > 0) it.purchaseTime else 0L
                    }
                }
                if (!notChange) PopTip.show("按采购时间排序!")
            }
            2 -> {
                if (productList.size > 1) {
                    productList.sortByDescending {
                        if (it.purchaseCount > 0) it.purchaseCount else 0L
                    }
                }
                if (!notChange) PopTip.show("采购总数量排序!")
            }
            3 -> {
                if (productList.size > 1) {
                    productList.sortByDescending {
                        if (it.purchaseTimeCount > 0) it.purchaseTimeCount else 0L
                    }
                }
                if (!notChange) PopTip.show("时段采购总数量排序!")
            }
        }
        sortIcon()
        loadAdapter()
    }

    private fun sortByNewestUnitPrice() {
        if (productList.size > 1) {
            productList.sortByDescending {
                // A price string that does not parse as a number sorts as 0.0, placing it last.
                it.newestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.00
            }
        }
        loadAdapter()
    }

    /**
     * Modes 0, 1 and 3 have their own icons; mode 2 falls to the else icon.
     */
    private fun sortIcon() {
        page.includeTitleLayout.titleRightIcon.setImageResource(
            when (sortType) {
                0 -> R.drawable.ic_baseline_format_list_numbered_24
                1 -> R.drawable.ic_baseline_more_time_24
                3 -> R.drawable.ic_baseline_insert_chart_outlined_24
                else -> R.drawable.ic_baseline_more_time_red_24
            }
        )
    }

    private fun search() {
        // Loads every stored product, using an empty list if LitePal returns null.
        var plist = LitePal.findAll(Product::class.java) ?: ArrayList()
        if (plist.size > 1) {
            // The id-descending pass sets the tie order: sortByDescending is stable, so in applySort
            // products with equal keys keep newest id first.
            plist.sortByDescending {
                it.id
            }
        }
        val lastList = ArrayList<Product>()
        var check = false
        // With an empty keyword every product matches, because any name contains the empty string.
        plist.forEach { product ->
            check = if (keyword.contains(",") || keyword.contains("，")) {
                searchInKeywordArr(product)
            } else {
                haveKeyword(product, keyword)
            }
            if (check) {
                lastList.add(product)
            }
        }
        productList.clear()
        productList.addAll(lastList)
        // An empty result still goes on to applySort so the list on screen is cleared.
        if (productList.isEmptyOrNull()) {
            showError("莫得任何数据")
        }
        applySort(true)
        sortIcon()
        loadAdapter()
    }

    private fun searchInKeywordArr(product: Product): Boolean {
        // A comma of either width splits the keyword into alternatives, and the product matches if
        // any one part matches; for example "米，油" matches names containing 米 or 油.
        keyword.replace("，", ",").split(",").forEach { keyword ->
            if (haveKeyword(product, keyword)) return true
        }
        return false
    }

    private fun haveKeyword(product: Product, keyword: String): Boolean {
        // A "。" or "+" means every part must appear in the name, and mark is ignored; "牛+奶" needs
        // both 牛 and 奶. Called per comma part, so "牛+奶,油" means (牛 and 奶) or 油.
        if (keyword.contains("。") || keyword.contains("+")) {
            keyword.replace("。", "+").split("+").forEach { part ->
                LogUtils.d("查询$part")
                if (!product.name.contains(part)) return false
            }
            return true
        } else {
            // A single keyword matches on either the name or the optional mark.
            if (product.name.contains(keyword)) return true
            if (product.mark?.contains(keyword) == true) return true
        }
        return false
    }

    /**
     * The first call builds the adapter on productList and attaches its listeners; later calls
     * hand the same list back so the view refreshes.
     */
    private fun loadAdapter() {
        if (adapter == null) {
            adapter = object :
                BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_stock_product, productList) {
                override fun convert(holder: BaseViewHolder, item: Product) {
                    // purchaseTime and expiredTime are epoch milliseconds, with zero or less
                    // meaning unset; DateFormat.format accepts the Long as a Number.
                    val start = if (item.purchaseTime <= 0) {
                        "从未购买过"
                    } else {
                        timeFormat.format(item.purchaseTime)
                    }
                    val end = if (item.expiredTime <= 0) {
                        ""
                    } else {
                        timeFormat.format(item.expiredTime)
                    }
                    // In stock means purchase above zero: the row then shows the expiry date and
                    // no prefix; when out of stock it shows "上次: " plus the last purchase date and
                    // no expiry.
                    val showTimeEnd = item.purchase > 0
                    holder.setBackgroundColor(
                        R.id.productItemRoot,
                        ContextCompat.getColor(
                            activity,
                            if (item.isDelete) R.color.colorDelete else R.color.noColor
                        )
                    )
                        .setText(R.id.itemProductName, item.name)
                        .setText(
                            R.id.itemTimeStart,
                            (if (showTimeEnd || item.purchaseTime <= 0) "" else "上次: ") + start
                        )
                        .setText(R.id.itemTimeEnd, if (showTimeEnd) end else "")
                        .setText(R.id.itemStockCount, "× ${item.purchase}")
                        .setText(R.id.itemCount, "总: ${item.purchaseCount} / ${item.purchaseTimeCount}")
                        .setGone(R.id.itemProgress, true)
                        .setGone(R.id.itemCheckMode, !checkMode)
                        .setChecked(R.id.itemCheckMode, item.isChecked)
                        .setOnClickListener(R.id.itemStockCount) {
                            // Each dialog stages from the stored count.
                            item.tmp = item.purchase
                            // Returning true from +1 and -1 keeps the dialog open for repeated
                            // presses; only 完成 commits tmp, so closing the dialog any other way
                            // discards the staged count.
                            MessageDialog.show("更改采购数量", "更改【${item.name}】的采购数量?\n采购时间也会一并更新!")
                                .setOkButton(
                                    "+1"
                                ) { _, _ ->
                                    item.tmp++
                                    PopTip.show(item.tmp.toString())
                                    true
                                }
                                .setCancelButton(
                                    "-1"
                                ) { _, _ ->
                                    if (item.tmp > 0) {
                                        item.tmp--
                                        PopTip.show(item.tmp.toString())
                                    } else {
                                        PopTip.show("欠一份?")
                                    }
                                    true
                                }
                                .setOtherButton("完成") { _, _ ->
                                    if (item.tmp > 0) {
                                        // Only an increase counts as a purchase: with purchase 2
                                        // and tmp 5, both totals grow by 3 and purchaseTime
                                        // becomes now; a decrease changes stock only.
                                        if (item.tmp > item.purchase) {
                                            item.purchaseCount += (item.tmp - item.purchase)
                                            item.purchaseTimeCount += (item.tmp - item.purchase)
                                            item.purchaseTime = System.currentTimeMillis()
                                        }
                                    }
                                    // Assigned even when tmp is 0, so pressing 完成 after stepping
                                    // down to zero empties the stock.
                                    item.purchase = item.tmp
                                    item.save()
                                    applySort(true)
                                    false
                                }
                            PopTip.show("长按清零!")
                        }
                        .setOnLongClickListener(R.id.itemStockCount) {
                            // Zeroes stock only; purchase time and both totals stay as they were.
                            item.purchase = 0
                            item.save()
                            applySort(true)
                        }
                        .setOnClickListener(R.id.itemProductName) {
                            item.name.copyString(
                                context
                            )
                        }
                }
            }
            adapter?.setOnItemClickListener { adapter, view, position ->
                val product: Product = productList[position]
                // Tapping the selected row again clears the selection; both old and new positions
                // are redrawn, for example selection 2 then tap 5 refreshes rows 2 and 5.
                val originPos = selectPos
                selectPos = if (selectPos == position) -1 else position
                adapter.notifyItemChanged(originPos)
                adapter.notifyItemChanged(selectPos)
            }
            adapter?.setOnItemLongClickListener { adapter, view, position ->
                val product: Product = productList[position]
                showActionDialog(product, position)
                true
            }
            page.priceList.adapter = adapter
        } else {
            adapter!!.setList(productList)
        }
    }

    private fun showActionDialog(product: Product, position: Int) {
        // Batch labels appear only in check mode and only when the pressed product is itself
        // checked.
        val items = if (isCheckModeAndCheckedItem(product)) {
            arrayOf(
                "1.重置库存(批量)",
                "2.重置时段总计(批量)"
            )
        } else {
            arrayOf(
                "1.重置库存",
                "2.重置时段总计"
            )
        }
        PopMenu.show(items).setOnMenuItemClickListener { dialog, text, index ->
            when (index) {
                // Menu index 0 resets stock and purchase dates (type 0); index 1 resets the period
                // total (type 1).
                0 -> resetStock(product, 0)
                1 -> resetStock(product, 1)
            }
            false
        }
    }

    private fun resetStock(product: Product, type: Int) {
        if (isCheckModeAndCheckedItem(product)) {
            // Type 0 clears stock, purchase time and expiry; type 1 clears only purchaseTimeCount.
            val tips = if (type == 0) "批量:\n1. 库存清零\n2. 上次购买信息清空\n3. 相关信息清空" else "批量:\n1. 时段库存总计 \n清空"
            MessageDialog.show("重置库存", tips)
                .setOkButton("批量重置") { _, _ ->
                    var update = 0
                    productList.forEach { item ->
                        if (item.isChecked) {
                            if (type == 0) {
                                item.purchase = 0
                                item.purchaseTime = 0
                                item.expiredTime = 0
                            }
                            if (type == 1) {
                                item.purchaseTimeCount = 0
                            }
                            update++
                        }
                    }
                    // Saves the whole list, including unchecked products, then redraws without
                    // re-sorting, so rows keep their order until the next sort.
                    LitePal.saveAll(productList)
                    loadAdapter()
                    PopTip.show("成功对【${update}个】商品库存信息重置!")
                    false
                }
                .setCancelButton("取消")
        } else {
            val tips =
                if (type == 0) "将要对 【${product.name}】进行重置:\n1. 库存清零\n2. 上次购买信息清空\n3. 相关信息清空" else "将要对 【${product.name}】进行重置:\n1. 时段库存总计\n"
            MessageDialog.show("重置库存", tips)
                .setOkButton("重置") { _, _ ->
                    if (type == 0) {
                        product.purchase = 0
                        product.purchaseTime = 0
                        product.expiredTime = 0
                    }
                    if (type == 1) product.purchaseTimeCount = 0
                    product.save()
                    loadAdapter()
                    PopTip.show("重置成功!")
                    false
                }
                .setCancelButton("取消")
        }
    }

    /**
     * Decides single versus batch reset; an unchecked product is always reset alone, even in check
     * mode.
     */
    private fun isCheckModeAndCheckedItem(item: Product) = checkMode && hasCheck() && item.isChecked

    override fun setStatusBar(immersionBar: ImmersionBar?) {
        lightBar()
        immersionBar?.statusBarView(page.includeTitleLayout.titleBarView)?.init()
    }

    /**
     * Date-only format in the device locale, used for the start and expiry labels in each row.
     */
    val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}
