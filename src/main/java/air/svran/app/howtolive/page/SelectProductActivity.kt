/*
 * Lets the user search, sort and manage products stored through LitePal and, when started through
 * createIntent, pick one or several products for the caller. applyFilter loads every product into
 * allProducts once, filters it by keyword into productList, and loadAdapter shows productList.
 * Most edit paths change the Product objects, save them and redraw rows, while bulk paths clear
 * allProducts so that applyFilter reloads from the database. The isChecked flags and checkedCount
 * drive batch mode, the bottom action bar and the confirm button. Menus and the bottom bar send
 * each action through isBatchSelection to a single-product or a checked-products variant, and
 * price migration relaunches this activity to pick a target, then returns through handlerMessage.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.dialog.PriceChartDialog
import air.svran.app.howtolive.dialog.ProductDialog
import air.svran.utils.android.base.BaseCoroutineActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import air.svran.utils.android.LogUtils
import air.svran.utils.android.bean.KeyValue
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.binding.SearchPanelBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.util.InputInfo
import org.json.JSONArray
import org.litepal.LitePal

/**
 * Keeps two lists of the same Product objects: allProducts caches the database and productList
 * holds the filtered, sorted subset the adapter shows, so a flag or field set through one list is
 * seen through the other.
 */
class SelectProductActivity : BaseCoroutineActivity() {

    /** 显示复选框的选择模式 */
    private var selectMode = false

    /** 多选模式 */
    private var selectMultiple = false

    /** 批量模式 */
    var batchMode = false

    /**
     * Assigned first in onCreate, so every method that touches views needs onCreate to have run.
     */
    private lateinit var page: SearchPanelBinding

    /** 排序模式 */
    private var sortMode = 0 // 0:按ID排序  1:最新单位价 ↓

    /** 选中的数量 */
    var checkedCount = 0

    /**
     * Created by the first loadAdapter call and reused after that; the forced unwraps in
     * onProductClick rely on clicks only coming from an adapter that exists.
     */
    private var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null

    /**
     * Source product of a price migration. showMigrateDialog sets it before the target picker
     * opens, and every later step of that flow reads it; the shown code never clears it.
     */
    private var currentProduct: Product? = null

    /**
     * Set from the 'name' extra in onCreate or from the input box on submit. A comma splits it
     * into alternatives, and 。 or + splits it into terms that must all appear; see applyFilter and
     * haveKeyword.
     */
    private var keyword = "" // 关键字

    /**
     * runBatchProcess fills it with the products whose names it changed, removes the ones it
     * merges away, and saves the rest as a whole at the end.
     */
    private val conflictList = mutableListOf<Product>() // 处理的去掉特殊文字的商品列表

    /**
     * Holds the same objects as allProducts, filtered by keyword. Its order is the adapter's
     * order, so positions from clicks index this list.
     */
    private val productList: MutableList<Product> = mutableListOf() // 商品列表,操作的地方

    /**
     * applyFilter loads this cache only while it is empty; callers clear it to force a reload
     * after database changes.
     */
    private val allProducts = mutableListOf<Product>() // 数据库所有商品

    /**
     * Row marked as selected in the non-selecting list, or -1 for none; it is reset whenever the
     * list is rebuilt or re-sorted.
     */
    var selectedPosition = -1 // 上一次被点击索引

    /**
     * Receives the product chosen in a second instance of this activity started by
     * showMigrateDialog. A missing 'longId' extra becomes 0 and a missing result intent becomes
     * -1, and both fail the productId > 0 check in handlerMessage. The name and ID are posted as
     * message 1 instead of being handled here.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                val productId = intent?.getLongExtra("longId", 0) ?: -1
                val productName = intent?.getStringExtra("name") ?: ""
                val message: Message = handlerBaseActivity.obtainMessage(1)
                message.obj = KeyValue(productName, productId)
                handlerBaseActivity.sendMessage(message)
            }
        }

    /**
     * Order matters: the binding must exist before any view access, and the extras must be read
     * before the first applyFilter. With no 'name' extra and no multi-select mode, nothing is
     * loaded here, and the list stays empty until a search is submitted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = SearchPanelBinding.inflate(layoutInflater)
        setContentView(page.root)

        back(page.titleBar.startIcon)
        page.titleBar.titleText.text = "搜索商品"
        page.titleBar.endIcon.visibility = View.VISIBLE

        val ivIcon = page.titleBar.endIcon
        ivIcon.setImageResource(R.drawable.ic_sort_id)
        ivIcon.setOnClickListener { onSearchClick(it) }
        ivIcon.setOnLongClickListener { onSearchLongClick(it) }

        selectMode = intent.getBooleanExtra("selectMode", false)
        selectMultiple = intent.getBooleanExtra("selectMultiple", false)

        keyword = intent.getStringExtra("name") ?: ""
        if (keyword.isNotEmptyOrNull()) {
            page.inputText.setText(keyword)
            applyFilter()
        }

        // Multi-select mode runs applyFilter even without a keyword, so an empty keyword lists
        // every product, since every name contains the empty string. batchMode is forced on, and
        // the confirm button replaces the batch checkbox.
        if (selectMultiple && selectMode) {
            applyFilter()
            page.checkBox.visibility = View.GONE
            page.fab.show()
            batchMode = true
        }

        page.button.setOnClickListener { onSearchSubmit(it) }
        page.checkBox.setOnClickListener { onBatchToggle(it) }
        page.checkBox.setOnLongClickListener { onBatchLongClick(it) }
        page.fab.setOnClickListener { onConfirmSelection(it) }
        page.layout.setOnClickListener { onNoOpClick(it) }

        bindClickListeners()
    }

    /** View点击监听 */
    private fun bindClickListeners() {
        // The five bottom-bar buttons act on the first checked product in list order and pass
        // position -1. That product is checked, so in batch mode isBatchSelection sends each
        // action down its batch path.
        page.textFour.setOnClickListener { onShelfClick(it) }
        page.textOne.setOnClickListener { onDeleteClick(it) }
        page.textTwo.setOnClickListener { onEditClick(it) }
        page.textFive.setOnClickListener { onRecalcClick(it) }
        page.textThree.setOnClickListener { onMigrateClick(it) }
    }

    /** 点击上架和下架按钮 */
    private fun onShelfClick(view: View) {
        val firstChecked = productList.firstOrNull { item -> item.isChecked == true }
        firstChecked?.let { showShelfDialog(it, -1) }
    }

    /** 点击删除按钮 */
    private fun onDeleteClick(view: View) {
        val firstChecked = productList.firstOrNull { item -> item.isChecked == true }
        firstChecked?.let { showDeleteProductDialog(it, -1) }
    }

    /** 点击编辑按钮 */
    private fun onEditClick(view: View) {
        val firstChecked = productList.firstOrNull { item -> item.isChecked == true }
        firstChecked?.let { editProduct(it, -1) }
    }

    /** 点击重做统计按钮 */
    private fun onRecalcClick(view: View) {
        val firstChecked = productList.firstOrNull { item -> item.isChecked == true }
        firstChecked?.let { confirmRecalc(it, -1) }
    }

    /** 点击迁移按钮 */
    private fun onMigrateClick(view: View) {
        // Migration needs exactly one checked product; updateBottomBar dims textThree to 0.5 alpha
        // whenever the count is anything else.
        if (checkedCount != 1) {
            return
        }
        val firstChecked = productList.firstOrNull { item -> item.isChecked == true }
        firstChecked?.let { showMigrateDialog(it) }
    }

    /** 点击列表 */
    private fun onProductClick(position: Int) {
        // There are three behaviours. Multi-select toggles the row's check and keeps checkedCount
        // in step. Single-select returns the product's name and ID to the caller and closes.
        // Otherwise the click moves the selected row: with selectedPosition 2, tapping row 5 gives
        // 5 and redraws rows 2 and 5, and tapping row 5 again gives -1.
        val product = productList[position]
        if (selectMode) {
            if (selectMultiple) {
                product.isChecked = !product.isChecked
                checkedCount = if (product.isChecked) checkedCount + 1 else checkedCount - 1
                updateBottomBar()
                adapter!!.notifyItemChanged(position)
            } else {
                val intent = Intent().apply {
                    putExtra("name", product.name)
                    putExtra("longId", product.id)
                }
                setResult(Activity.RESULT_OK, intent)
                closeIfActive()
            }
        } else {
            val old = selectedPosition
            selectedPosition = if (old == position) -1 else position
            adapter!!.notifyItemChanged(old)
            adapter!!.notifyItemChanged(selectedPosition)
        }
    }

    /** 长按列表 */
    private fun onProductLongClick(view: View, position: Int): Boolean {
        // The menu is built for this row's product and position; returning true consumes the long
        // press.
        showProductMenu(productList[position], position)
        return true
    }

    /** 点击排序按钮 */
    private fun onSearchClick(view: View) {
        showSortMenu()
    }

    /** 长按排序按钮 */
    private fun onSearchLongClick(view: View): Boolean {
        // A long press on the sort icon skips the menu and sorts by newest unit price, highest
        // first.
        setSortMode(1)
        return true
    }

    /** 点击搜索提交按钮 */
    private fun onSearchSubmit(view: View) {
        // The keyword is read only on submit, not as the text changes.
        keyword = page.inputText.text.toString()
        applyFilter()
    }

    /** 点击批量选中按钮 */
    private fun onBatchToggle(view: View) {
        // Turning batch mode off unchecks every product and zeroes checkedCount before the list
        // and bottom bar refresh, so the bar slides away.
        val checked = page.checkBox.isChecked
        batchMode = checked
        if (checked == false) {
            clearChecks()
        }
        loadAdapter()
        updateBottomBar()
    }

    /** 长按批量按钮 */
    private fun onBatchLongClick(view: View): Boolean {
        // Only in batch mode: if anything is checked, everything in productList is unchecked;
        // otherwise everything is checked.
        if (page.checkBox.isChecked) {
            setAllChecked(!hasCheckedItems())
            loadAdapter()
        }
        return true
    }

    /** 点击确认选中按钮 */
    private fun onConfirmSelection(view: View) {
        val intent = Intent()
        val jsonArray = JSONArray()
        // Reads allProducts rather than productList, so checked products hidden by the current
        // filter are still returned. The result is a JSON array of names, such as
        // ["Milk","Bread"], under 'nameList'.
        for (item in allProducts) {
            if (item.isChecked) {
                jsonArray.put(item.name)
            }
        }
        intent.putExtra("nameList", jsonArray.toString())
        closeIfActive(true, intent)
    }

    /** 点击底部栏, 不做处理 */
    private fun onNoOpClick(view: View) {
    }

    /** 展示商品列表菜单 */
    private fun showProductMenu(product: Product, position: Int) {
        // 创建选项列表
        val options = if (isBatchSelection(product)) listOf(
            "1.删除商品和价格(批量)",
            "2.删除价格(批量)",
            "3.删除价格并重置统计(批量)",
            "4.重做价格统计(批量)",
            "5.编辑商品备注(批量)",
            "6.合并价格走势",
            "7.上/下架商品(批量)"
        ) else listOf(
            "1.删除商品和价格",
            "2.删除价格",
            "3.删除价格并重置统计",
            "4.重做价格统计",
            "5.编辑商品",
            "6.查看价格走势",
            "7.上/下架商品",
            "8. 价格信息迁移"
        )

        // 创建并显示菜单
        PopMenu.show(options)
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    // Indexes follow the option lists. The batch list has seven entries, so index
                    // 7 (migration) is reachable only for a single product. Each handler decides
                    // again between batch and single through isBatchSelection.
                    0 -> showDeleteProductDialog(product, position)
                    1 -> showDeletePriceDialog(product, position, false)
                    2 -> showDeletePriceDialog(product, position, true)
                    3 -> confirmRecalc(product, position)
                    4 -> editProduct(product, position)
                    // In batch mode, index 5 merges the checked products' prices into one chart.
                    // For a single product, a chart is shown only when it has at least one price.
                    5 -> if (isBatchSelection(product)) {
                        showMergedPriceTrend()
                    } else if (product.findAllPrice().isEmptyOrNull()) {
                        showError("价格数据过少")
                    }
                    else {
                        product.findAllPrice().let {
                            CustomDialog.show(PriceChartDialog(it))
                        }
                    }

                    6 -> showShelfDialog(product, position)
                    7 -> showMigrateDialog(product)
                }
                false
            }
    }

    /** 展示排序菜单 */
    private fun showSortMenu() {
        // Index 0 opens the organize menu; indexes 1 to 3 map to sort modes 0, 1 and 3.
        PopMenu.show(
            page.titleBar.titleText,
            listOf("1. 功能和设置", "2. 排序-按ID排序", "3. 排序-最新单位价 ↓", "4. 排序-最新单位价 ↑")
        )
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    0 -> showOrganizeMenu()
                    1 -> setSortMode(0)
                    2 -> setSortMode(1)
                    3 -> setSortMode(3)
                }
                false
            }
    }

    /** 设置排序模式 */
    private fun setSortMode(sortMode: Int) {
        // Sorts productList in place without touching allProducts, so the next applyFilter returns
        // to ID order. Mode 1 parses newestUnitPrice as a BigDecimal; an unparsable value becomes
        // null, which Kotlin orders before any number, so a descending sort puts it last. Mode 3
        // uses ProductUnitPriceAscComparator.
        this.sortMode = sortMode
        selectedPosition = -1 // 重置选中的item
        when (sortMode) {
            0 -> productList.sortBy { product -> product.id }
            1 -> productList.sortByDescending { product -> product.newestUnitPrice.toBigDecimalOrNull() }
            2 -> productList.sortByDescending { product -> product.id }
            3 -> productList.sortWith(ProductUnitPriceAscComparator())
        }
        updateSortIcon()
        loadAdapter()
    }

    /** 展示整理菜单 */
    private fun showOrganizeMenu() {
        // Index 0 edits the remove-word list; indexes 1 and 2 clean names over productList or over
        // every cached product.
        val options = listOf(
            "1. 自动删除文字设置",
            "2. 当前列表整理",
            "3. 全部整理"
        )
        PopMenu.show(options)
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    0 -> showAutoRemoveDialog()
                    1 -> confirmCleanName(false)
                    2 -> confirmCleanName(true)
                }
                false
            }
    }

    /** 确认清理商品名称 */
    private fun confirmCleanName(isTotal: Boolean) {
        // Name cleaning needs at least one remove word from AppApplication.
        if (AppApplication.getRemoveWords().isEmptyOrNull()) {
            PopTip.show("先去【自动删除文字设置】添加文字啊!")
            return
        }


        // Three dialogs come before any change: confirm the renaming, choose whether duplicates
        // are merged, then choose whether merge targets are recalculated. The abandon buttons have
        // no handler and start nothing.
        MessageDialog.show(
            "提醒",
            "对【" + (if (isTotal) "所有" else "当前列表") + "】商品做符合自动删除文字设置的商品名进行修改?\n\n⚠⚠⚠当前操作具有非常大的数据丢失风险, 请备份后进行!!! \n备份,恢复功能,在首页长按加号进入."
        ).setOkButton(
            "修改"
        ) { dialog, v ->
            MessageDialog.show("提醒", "处理完后,如果存在重复商品名, 是否合并且删除?")
                .setOkButton("合并后删除") { _, _ ->
                    confirmRecalcAfterMerge(isTotal, true)
                    false
                }
                .setCancelButton("忽略") { _, _ ->
                    confirmRecalcAfterMerge(isTotal, false)
                    false
                }
                .setOtherButton("放弃所有操作")
            false
        }
            .setCancelButton("取消")
    }

    /** 确认合并后是否重新统计价格 */
    private fun confirmRecalcAfterMerge(isTotal: Boolean, removeDuplicates: Boolean) {
        // The answer matters only when duplicates are merged, because runBatchProcess recalculates
        // only the products that received prices.
        MessageDialog.show("提醒", "合并后的商品, 对价格进行重新统计? 重新统计使其查询价格更佳精确. ")
            .setOkButton("重新统计") { _, _ ->
                runBatchProcess(isTotal, removeDuplicates, recalcStats = true)
                false
            }
            .setCancelButton("忽略") { _, _ ->
                runBatchProcess(isTotal, removeDuplicates, recalcStats = false)
                false
            }
            .setOtherButton("放弃所有操作")
    }

    /** 显示删除价格对话框 */
    private fun showDeletePriceDialog(product: Product, position: Int, isTotal: Boolean) {
        // isTotal comes from the menu. False (index 1) deletes prices but keeps the stored
        // statistics; true (index 2) also zeroes them in resetPrices.
        if (isBatchSelection(product)) {
            MessageDialog.show(
                "警告",
                "⚠️将要批量删除多个商品的多条价格记录."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "⚠️全删"
                ) { dialog, v ->
                    deletePricesChecked(isTotal)
                    false
                }
        } else {
            // The price list is fetched before the dialog, so its size can be shown and the same
            // list deleted on confirm.
            val prices = product.findAllPrice()
            MessageDialog.show(
                "警告",
                "将要删除 【" + product.name + "】 的 【" + prices.size + "】 条价格记录."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "删除"
                ) { dialog, v ->
                    deletePricesOfProduct(prices, product, isTotal, position)
                    false
                }
        }
    }

    /** 显示删除商品对话框 */
    private fun showDeleteProductDialog(product: Product, position: Int) {
        // In batch mode, the clicked product stands for every checked product in productList.
        if (isBatchSelection(product)) {
            MessageDialog.show(
                "警告",
                "⚠️将要批量删除多个商品和多条价格记录."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "⚠️全删"
                ) { dialog, v ->
                    deleteAllChecked()
                    false
                }
        } else {
            val prices = product.findAllPrice()
            MessageDialog.show(
                "警告",
                "将要删除 【" + product.name + "】 商品和 【" + prices.size + "】 条价格记录."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "全删"
                ) { dialog, v ->
                    deleteProductAndPrices(prices, product, position)
                    false
                }
        }
    }

    /** 展示上架和下架对话框 */
    private fun showShelfDialog(product: Product, position: Int) {
        // Shelf state is stored in isDelete: taking off shelf sets it true and putting on shelf
        // sets it false, and the product stays in the database either way. The cancel button takes
        // products off the shelf and the OK button puts them on.
        if (isBatchSelection(product)) {
            MessageDialog.show(
                "警告",
                "将要重新对多个商品价进行上架或者下架."
            )
                .setCancelButton(
                    "下架"
                ) { dialog, v ->
                    offShelfChecked()
                    false
                }
                .setOkButton(
                    "上架"
                ) { dialog, v ->
                    onShelfChecked()
                    false
                }
        } else {
            MessageDialog.show(
                "警告",
                "将要重新对 【" + product.name + "】进行上架或者下架处理."
            )
                .setOkButton(
                    "上架"
                ) { dialog, v ->
                    onShelfOne(product, position)
                    false
                }
                .setCancelButton(
                    "下架"
                ) { dialog, v ->
                    offShelfOne(product, position)
                    false
                }
        }
    }

    /** 确认重做统计 */
    private fun confirmRecalc(product: Product, position: Int) {
        if (isBatchSelection(product)) {
            MessageDialog.show(
                "警告",
                "将要重新对多个商品价格记录进行重新统计最高最低以及最新价格等."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "重置"
                ) { dialog, v ->
                    recalcAllChecked()
                    false
                }
        } else {
            product.findAllPrice()
            // The shown count falls back to 0 when the list is null.
            val prices = product.findAllPrice()
            MessageDialog.show(
                "警告",
                "将要重新对 【" + product.name + "】 的 【" + (prices?.size
                    ?: 0) + "】 条价格记录进行重新统计最高最低以及最新价格等."
            )
                .setCancelButton(android.R.string.cancel)
                .setOkButton(
                    "重做"
                ) { dialog, v ->
                    recalcSingle(product, position)
                    false
                }
        }
    }

    /** 重做商品价格统计 */
    private fun recalcProductStats(product: Product) {
        // 1. 重置为初始值
        product.apply {
            // Zeroing first lets the loop treat 0.0 (or the string "0.0") as "no value yet", so
            // the first price always replaces it.
            lowestPrice = 0.0
            highestPrice = 0.0
            lowestUnitPrice = "0.0"
            highestUnitPrice = "0.0"
            newestUnitPrice = "0.0"
            newestPrice = 0.0
        }
        // 2.重新统计价格
        // 获取价格列表并排序
        val priceList = product.findAllPrice(true)
        // The list from findAllPrice(true) is sorted by edit time, oldest first, when it has two
        // or more entries.
        if (priceList.size > 1) {
            priceList.sortWith(PriceEditTimeAscComparator())
        }
        // Example: prices 3.0, 2.5 and 4.0 with unit prices "1.2", "0.9" and "1.5" give lowest
        // 2.5, highest 4.0, lowest unit "0.9" and highest unit "1.5". Unit prices are strings
        // compared after BigDecimal parsing, and an unparsable one counts as 0.0. The original
        // string is what gets stored.
        if (product.findAllPrice().isNotEmptyOrNull()) {
            for (p in product.findAllPrice()) {
                val currentLowestPrice = product.lowestPrice
                val currentHighestPrice = product.highestPrice
                val currentLowestUnitPrice = product.lowestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0
                val currentHighestUnitPrice = product.highestUnitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0
                val price = p.price
                val unitPrice = p.unitPrice.toBigDecimalOrNull()?.toDouble() ?: 0.0

                if (currentLowestPrice == 0.0 || currentLowestPrice > price) {
                    product.lowestPrice = price
                }
                if (currentHighestPrice == 0.0 || currentHighestPrice < price) {
                    product.highestPrice = price
                }
                if (currentLowestUnitPrice == 0.0 || currentLowestUnitPrice > unitPrice) {
                    product.lowestUnitPrice = p.unitPrice
                }
                if (currentHighestUnitPrice == 0.0 || currentHighestUnitPrice < unitPrice) {
                    product.highestUnitPrice = p.unitPrice
                }
            }
        }


        // 3.最新单位价 和 最新价格
        product.newestUnitPrice = if (product.findAllPrice().isNotEmptyOrNull()) {
            // The newest values come from the last entry of findAllPrice(); with no prices, both
            // stay at zero.
            val last: Price? = product.findAllPrice().lastOrNull()
            last?.unitPrice ?: "0.0"
        } else {
            "0.0"
        }
        product.newestPrice = if (product.findAllPrice().isNotEmptyOrNull()) {
            val last: Price? = product.findAllPrice().lastOrNull()
            last?.price ?: 0.0
        } else {
            0.0
        }

        // 4. 保存更新的Product对象
        product.save()
    }

    /** 确认重做价格统计 */
    private fun confirmRecalcStats(id: Long) {
        // The dialog is not cancelable, so the user must choose. Either answer ends with
        // allProducts cleared and reloaded, directly on cancel or through recalcMigrated.
        MessageDialog.show("提示", "是否重做价格统计?")
            .setCancelable(false)
            .setCancelButton("取消") { dialog, v ->
                // The cache is reloaded as after a recalculation, so a deleted source product
                // leaves the list here too.
                allProducts.clear()
                applyFilter()
                false
            }
            .setOkButton(
                "统计"
            ) { dialog, v ->
                recalcMigrated(id)
                false
            }
    }

    /** 下架选中的商品 */
    private fun offShelfChecked() {
        // Only checked products change, but the whole productList is written back with saveAll.
        // The count covers every checked product, including ones already off the shelf.
        var products = 0
        for (item in productList) {
            if (item.isChecked) {
                products++
                item.isDelete = true
            }
        }
        LitePal.saveAll(productList)
        loadAdapter()
        PopTip.show("成功下架【" + products + "个】商品!")
    }

    /** 上架选中的商品 */
    private fun onShelfChecked() {
        // Same as offShelfChecked, with isDelete cleared instead of set.
        var products = 0
        for (item in productList) {
            if (item.isChecked) {
                products++
                item.isDelete = false
            }
        }
        LitePal.saveAll(productList)
        loadAdapter()
        PopTip.show("成功上架【" + products + "个】商品!")
    }

    /** 下架单个商品 */
    private fun offShelfOne(product: Product, position: Int) {
        // A product already off the shelf is not saved again. The previously selected row is also
        // redrawn when it differs from this one.
        if (!product.isDelete) {
            product.isDelete = true
            product.save()
            PopTip.show("下架成功!")
            adapter?.notifyItemChanged(position)
        } else {
            PopTip.show("已下架!")
        }
        if (selectedPosition != position) {
            adapter?.notifyItemChanged(selectedPosition)
        }
    }

    /** 上架单个商品 */
    private fun onShelfOne(product: Product, position: Int) {
        if (product.isDelete) {
            product.isDelete = false
            product.save()
            PopTip.show("重新上架成功!")
            adapter?.notifyItemChanged(position)
        } else {
            PopTip.show("已上架!")
        }
        if (selectedPosition != position) {
            adapter?.notifyItemChanged(selectedPosition)
        }
    }

    /** 重置价格 */
    private fun resetPrices(product: Product, isTotal: Boolean) {
        // 修改编辑时间
        product.editTime = System.currentTimeMillis()

        // 清空价格列表
        val prices = product.findAllPrice()
        // Clears the list that findAllPrice() returns, so the product's own price list shows none.
        // The callers delete the database rows before this runs.
        prices?.clear()
        LogUtils.d("重置时间,清理了价格 " + product.findAllPrice()?.size)

        // Only the "reset statistics" variant zeroes the stored lowest, highest and newest values;
        // the edit time is updated either way.
        if (isTotal) {
            product.lowestPrice = 0.0
            product.highestPrice = 0.0
            product.lowestUnitPrice = "0.0"
            product.highestUnitPrice = "0.0"
            product.newestUnitPrice = "0.0"
            product.newestPrice = 0.0
        }

        product.save()
    }

    /** 删除选中的商品和价格 */
    private fun deleteAllChecked() {
        var products = 0
        var prices = 0
        // Walks the indices backwards because products are removed from productList during the
        // loop, and a forward walk would shift the later positions. Each product's prices are
        // deleted before the product, and the product leaves both lists.
        for (i in productList.indices.reversed()) {
            val product = productList.get(i)
            if (product.isChecked) {
                val priceList = product.findAllPrice()
                for (price in priceList) {
                    price.delete()
                    prices++
                    LogUtils.d("删除了价格 " + product.name + " " + price.price)
                }
                product.delete()
                productList.remove(product)
                allProducts.remove(product)
                products++
                LogUtils.d("删除了 " + product.name)
            }
        }
        // checkedCount drops by the number removed, since every removed product was checked.
        checkedCount -= products
        updateBottomBar()
        loadAdapter()
        PopTip.show("成功删除【" + products + "个】商品和【" + prices + "个】价格!")
    }

    /** 删除选中商品的价格 */
    private fun deletePricesChecked(isTotal: Boolean) {
        var products = 0
        var prices = 0
        // Products stay in both lists and stay checked, so checkedCount is unchanged.
        for (i in productList.indices.reversed()) {
            val product = productList.get(i)
            if (product.isChecked) {
                val priceList = product.findAllPrice(true)
                for (price in priceList) {
                    price.delete()
                    prices++
                    LogUtils.d("删除了 " + product.name + " " + price.price)
                }
                resetPrices(product, isTotal)
                products++
            }
        }
        loadAdapter()
        PopTip.show("成功删除【" + products + "个】商品的【" + prices + "个】价格!")
    }

    /** 删除商品价格 */
    private fun deletePricesOfProduct(
        priceList: MutableList<Price>,
        product: Product,
        isTotal: Boolean,
        position: Int
    ) {
        // The price rows are deleted first; then resetPrices clears the product's cached list and,
        // for the total variant, its statistics.
        for (price in priceList) {
            price.delete()
        }
        resetPrices(product, isTotal)
        adapter?.notifyItemChanged(position)
        if (selectedPosition != position) {
            adapter?.notifyItemChanged(selectedPosition)
        }
        PopTip.show("删除成功!")
    }

    /** 删除商品和价格 */
    private fun deleteProductAndPrices(priceList: MutableList<Price>, product: Product, position: Int) {
        for (price in priceList) {
            price.delete()
        }
        product.delete()
        PopTip.show("删除成功!")
        // 更新选中位置
        val old = selectedPosition
        selectedPosition = -1
        adapter?.notifyItemChanged(old)
        // The adapter is told this row was removed, and then the product leaves productList and
        // allProducts.
        adapter?.notifyItemRemoved(position)
        productList.remove(product)
        allProducts.remove(product)
    }

    /** 重新统计选中商品的价格等 */
    private fun recalcAllChecked() {
        var recalcProductCount = 0
        for (checkedProduct in productList) {
            if (checkedProduct.isChecked) {
                recalcProductStats(checkedProduct)
                recalcProductCount++
            }
        }
        loadAdapter()
        PopTip.show("成功统计【" + recalcProductCount + "个】商品价格!")
    }

    /** 重新统计单个商品的价格等 */
    private fun recalcSingle(product: Product, position: Int) {
        recalcProductStats(product)
        PopTip.show("统计成功!")
        adapter?.notifyItemChanged(position)
        if (selectedPosition != position) {
            adapter?.notifyItemChanged(selectedPosition)
        }
    }

    /** 重新统计迁移的商品价格等 */
    private fun recalcMigrated(id: Long) {
        // The target is looked up in the cache by ID. If it is absent, nothing is recalculated,
        // but the cache is still cleared and reloaded, so the list shows the database state after
        // the migration.
        val product = allProducts.firstOrNull { it.id == id }
        product?.run {
            recalcProductStats(product)
            Toast.makeText(context, "价格统计成功!", Toast.LENGTH_SHORT).show()
        }
        allProducts.clear()
        applyFilter()
    }

    /** 迁移价格到另一个商品 */
    private fun migratePrices(id: Long) {
        // Every price of the source product is pointed at the target ID and saved. The source
        // product itself is left for showDeleteMigrated, whose question opens before the success
        // tip is shown.
        currentProduct?.let { product ->
            val prices = product.findAllPrice(true)
            // Returns with a tip when the list is null or empty.
            if (!prices.isNotEmptyOrNull()) {
                PopTip.show("迁移个屁,没价格信息")
                return
            }

            if (prices != null) {
                // 将价格信息迁移到新的productId
                prices.forEach { priceItem ->
                    priceItem.productId = id
                }

                // 保存所有迁移后的价格信息
                LitePal.saveAll(prices)

                // 询问是否删除被迁移的商品
                showDeleteMigrated(id)

                PopTip.show("迁移成功")
            }

        }
    }

    /** 显示迁移商品对话框 */
    private fun confirmMigrate(id: Long, name: String) {
        val p = currentProduct
        // Refuses to migrate a product onto itself; otherwise asks before moving prices to the
        // chosen ID.
        if (p?.id == id) {
            PopTip.show("自己迁移给自己, 大哥大嫂们, 好想法!")
            return
        }
        val curName = currentProduct?.name
        MessageDialog.show("价格迁移", "是否将商品\n【${curName ?: ""}】\n↓ 价格数据迁移到\n【$name】?")
            .setCancelButton("取消")
            .setOkButton(
                "迁移"
            ) { dialog, v ->
                migratePrices(id)
                false
            }
    }

    /** 展示迁移删除对话框 */
    private fun showDeleteMigrated(id: Long) {
        // The dialog is not cancelable. Keeping the source goes straight to the recalculation
        // question; deleting it first removes the source product's row.
        MessageDialog.show("删除", "删除被迁移的商品【" + (currentProduct?.name ?: "") + "】?")
            .setCancelable(false)
            .setCancelButton("取消") { dialog, v ->
                confirmRecalcStats(id)
                false
            }
            .setOkButton(
                "删除"
            ) { dialog, v ->
                deleteMigratedAndRecalc(id)
                false
            }
    }

    /** 删除迁移的商品并询问是否重新统计价格 */
    private fun deleteMigratedAndRecalc(id: Long) {
        // Only the source's Product row is deleted here; its prices were already moved to the
        // target.
        currentProduct?.let {
            it.delete()
            confirmRecalcStats(id)
            PopTip.show("删除成功")
        }
    }

    /** 显示选择对话框 */
    private fun showMigrateDialog(product: Product) {
        // currentProduct is stored only when the user confirms. A single-select instance of this
        // activity then opens with the current search text as its 'name' extra, so it starts
        // already filtered, and the choice comes back through activityLauncher.
        MessageDialog.show("选择", "请选择迁移的目标商品")
            .setCancelButton("取消")
            .setOkButton(
                "选择"
            ) { dialog, v ->
                currentProduct = product
                val intent = createIntent(this@SelectProductActivity, false)
                intent.putExtra("name", page.inputText.getText().toString())
                activityLauncher.launch(intent)
                false
            }
    }

    /** 创建Adapter */
    fun createPriceAdapter(product: Product): BaseQuickAdapter<Price, BaseViewHolder> {
        // Builds a list adapter for one product's prices, with an empty-state text and long-press
        // deletion. addAll copies the entries into a new list, so the reversal below leaves the
        // product's own list order in place.
        val priceList = ArrayList<Price>()
        // The forced unwrap needs findAllPrice(true) to return a list.
        priceList.addAll(product.findAllPrice(true)!!)
        // Prices are shown in the reverse of findAllPrice() order. The long-click handler reads the
        // displayed list, so the position maps to the displayed price.
        priceList.reverse()
        val itemAdapter = PriceAdapter(priceList)
        itemAdapter.setOnItemLongClickListener { priceAdapter, _, position ->
            val selectedPrice: Price? = priceList[position]

            // On confirm, the price is deleted from the database, from the product's cached list
            // and from the adapter data, and only that row is animated out.
            MessageDialog.show("提醒", "删除当前价格?")
                .setCancelButton("取消")
                .setOkButton(
                    "删除"
                ) { dialog, v ->
                    selectedPrice?.delete()
                    product.findAllPrice().remove(selectedPrice)
                    (priceAdapter.data as MutableCollection<Price?>).remove(selectedPrice)
                    priceAdapter.notifyItemRemoved(position)
                    Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show()
                    false
                }
            true
        }
        val emptyView = TextView(this).apply {
            text = "没有任何价格统计"
            setTextColor(Color.RED)  // 设置字体颜色为红色
        }

        itemAdapter.setEmptyView(emptyView)

        return itemAdapter
    }

    /** 显示编辑对话框 */
    private fun editProduct(product: Product, position: Int) {
        // ProductDialog reports a flag, a name and a remark. When the flag is true, only the
        // remark is applied, to every checked product in productList, and the list is reloaded.
        CustomDialog.show(
            ProductDialog(product, isBatchSelection(product)) { isFromKeyboard, name, mark ->
                if (isFromKeyboard) {
                    //单独完成备注的赋值
                    var products = 0
                    for (selectedProduct in productList) {
                        if (selectedProduct.isChecked) {
                            products++
                            selectedProduct.mark = mark
                            selectedProduct.save()
                        }
                    }
                    loadAdapter()
                    PopTip.show("成功对【" + products + "个】商品的添加备注!")
                } else {
                    // The new name must be free. A stored product with that name is accepted only
                    // when its ID is 0 or equals this product's ID, so keeping the same name while
                    // editing the remark still saves.
                    val exist = LitePal.where("name = ?", name).findFirst(Product::class.java)
                    if (exist == null || exist.id == 0L || exist.id == product.id) {
                        product.name = name
                        product.mark = mark
                        product.save()
                        adapter?.notifyItemChanged(position)
                        if (selectedPosition != position) {
                            adapter?.notifyItemChanged(selectedPosition)
                        }
                        PopTip.show("修改成功!")
                    } else {
                        PopTip.show("存在商品【" + name + "】!")
                    }
                }
            })
    }

    /** 判断是否是批量选择 */
    private fun isBatchSelection(item: Product): Boolean {
        // All three conditions must hold, so long-pressing an unchecked row in batch mode still
        // gives the single-product actions even while other rows are checked.
        return batchMode && hasCheckedItems() && item.isChecked
    }

    /** 是否存在选中 */
    private fun hasCheckedItems(): Boolean {
        // Besides returning the answer, in multi-select mode it shows the confirm button when
        // anything is checked and hides it otherwise, so every call also syncs that button.
        for (item in productList) {
            if (item.isChecked) {
                if (selectMode && selectMultiple) {
                    page.fab.show()
                }
                return true
            }
        }
        if (selectMode && selectMultiple) {
            page.fab.hide()
        }
        return false
    }

    /** 设置所有项的选中状态 */
    private fun setAllChecked(checked: Boolean) {
        for (item in productList) {
            item.isChecked = checked
        }
        // checkedCount follows productList only, matching the flags just set.
        checkedCount = if (checked) productList.size else 0
        updateBottomBar()
    }

    /** 清空选中标记 */
    private fun clearChecks() {
        // Does not refresh the bottom bar; callers do that.
        for (item in productList) {
            item.isChecked = false
        }
        checkedCount = 0
    }

    /** 合并显示选中商品的价格走势 */
    private fun showMergedPriceTrend() {
        // Combines the prices of every checked product into one list sorted by edit time, so the
        // chart shows them as one series. An error is shown only when no product has any price.
        val priceList = ArrayList<Price>()
        for (product in productList) {
            if (product.isChecked) {
                priceList.addAll(product.findAllPrice(true))
            }
        }
        if (priceList.size > 1) {
            priceList.sortWith(PriceEditTimeAscComparator())
        }
        if (priceList.isEmptyOrNull()) {
            showError("价格数据过少")
        } else {
            CustomDialog.show(PriceChartDialog(priceList))
        }
    }

    /** 更新底部bar条 */
    fun updateBottomBar() {
        // 根据选中项计数来修改底部栏的显示效果。
        if (checkedCount <= 0 && page.layout.getVisibility() == View.GONE) return

        // There are four cases. A count of 0 with the bar gone does nothing. A count of 1 or more
        // with the bar visible only updates textThree. A count of 1 or more with the bar gone
        // shows the bar and slides it in. A count of 0 with the bar visible slides it out.
        if (checkedCount == 1) {
            page.textThree.alpha = 1f
        } else {
            page.textThree.alpha = 0.5f
        }

        if (checkedCount >= 1 && page.layout.getVisibility() == View.VISIBLE) return

        if (checkedCount >= 1) {
            page.layout.setVisibility(View.VISIBLE)
            val slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom)
            page.layout.startAnimation(slideIn)
        } else {
            // The bar stays visible while it slides out and is set to GONE only in onAnimationEnd.
            page.layout.setVisibility(View.VISIBLE)
            val slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom)
            slideOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    page.layout.setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            page.layout.startAnimation(slideOut)
        }
    }

    /** 加载列表Adapter */
    private fun loadAdapter() {
        // The first call creates the adapter over productList and wires click handlers that index
        // productList. Later calls pass productList to setList, so the adapter shows its current
        // contents.
        val current = adapter
        if (current == null) {
            adapter = ProductListAdapter(this, productList)
            adapter!!.setOnItemClickListener { _, _, position -> onProductClick(position) }
            adapter!!.setOnItemLongClickListener { _, view, position -> onProductLongClick(view, position) }
            page.recyclerView.adapter = adapter
        } else {
            current.setList(productList)
        }
    }

    /** 应用过滤 */
    private fun applyFilter() {
        // The database is read only when the cache is empty. A reload also zeroes checkedCount and
        // refreshes the bottom bar.
        if (allProducts.isEmptyOrNull()) {
            val found = LitePal.findAll(Product::class.java)
            allProducts.clear()
            allProducts.addAll(found ?: mutableListOf())
            // Reloaded products come unchecked.
            checkedCount = 0
            updateBottomBar()
        }
        // allProducts itself is sorted by ID in place, so its order persists between filters.
        val list = if (allProducts.size > 1) {
            allProducts.sortWith(ProductIdAscComparator())
            allProducts
        } else allProducts
    
        val filtered = ArrayList<Product>()
        for (item in list) {
            // A comma, ASCII or full-width, switches to any-of matching: "milk,bread" keeps
            // products that match either part. Without a comma, haveKeyword judges the whole
            // keyword, and an empty keyword keeps every product.
            if (keyword.contains(",") || keyword.contains("，")) {
                if(matchesAnyKeyword(item)) filtered.add(item)
            } else {
                if(haveKeyword(item,keyword)) filtered.add(item)
            }

        }
        productList.clear()
        productList.addAll(filtered)

        // An empty result shows an error, but the list and adapter contents are still replaced.
        if (productList.isEmptyOrNull()) {
            showError("莫得任何数据")
        }

        // The list was just rebuilt in ID order, so the sort mode, icon and expanded row are reset to
        // match it.
        sortMode = 0
        selectedPosition = -1
        updateSortIcon()

        loadAdapter()
    }

    /** 执行批处理 */
    private fun runBatchProcess(
        isTotal: Boolean,
        removeDuplicates: Boolean,
        recalcStats: Boolean,
    ) {
        // Works in four stages on in-memory products: rename by removing words, optionally merge
        // renamed products into same-named ones, optionally recalculate the merge targets, then
        // delete merged products and save the renamed ones. The report built in sb is logged and
        // shown at the end.
        val sb = StringBuilder("开始处理:\n")

        conflictList.clear()
        sb.append("检查:\n")
        // isTotal picks the whole cache or just the filtered list. Both hold the same objects, so
        // renames are visible through either.
        val productsToCheck: List<Product> = if (isTotal) allProducts else productList

        val filteredList: MutableList<Product> = ArrayList<Product>()

        for (product in productsToCheck) {
            val productName: String = product.name
            var hit = false

            // Each matching remove word is swapped for the Þ marker and the result trimmed; after
            // all words are checked, the markers are stripped. With the word "(promo)",
            // "Milk(promo)" becomes "MilkÞ" and then "Milk". Only names with at least one match
            // are collected.
            for (removeWord in AppApplication.getRemoveWords()) {
                if (productName.contains(removeWord)) {
                    if (!hit) {
                        sb.append("商品: " + productName + "\n")
                    }

                    // 用占位符替换指定内容
                    product.name = product.name.replace(removeWord, "Þ").trim()
                    sb.append("  匹配到=> " + removeWord + "\n")
                    hit = true
                }
            }

            if (hit) {
                sb.append("  修改为: " + product.name.replace("Þ", "").also {
                    product.name = it
                } + "\n")
            }


            if (hit) {
                filteredList.add(product)
            }
        }


        conflictList.addAll(filteredList)
        sb.append("检查结果: " + conflictList.size + "条记录.\n\n")


        // Collect results for batch update
        val toDeleteList: MutableList<Product> = ArrayList<Product>()
        val toRecalcList: MutableList<Product> = ArrayList<Product>()


        if (removeDuplicates) {
            sb.append("去重:\n")
            // Example: with "Milk(promo)" (ID 7) renamed to "Milk" and a product "Milk" (ID 3),
            // the prices of ID 7 move to ID 3, ID 7 is queued for deletion, and if recalcStats is
            // set, ID 3 is queued for recalculation.
            for (tmpProduct in conflictList) {
                for (dbProduct in allProducts) {
                    // A renamed product whose new name matches another product's name gives all of
                    // its prices to that product and is then queued for deletion. A product already
                    // queued is no target, and each product merges into one target only.
                    if (tmpProduct.name == dbProduct.name && tmpProduct.id != dbProduct.id && dbProduct !in toDeleteList) {
                        val prices = tmpProduct.findAllPrice(true)!!
                        for (price in prices) {
                            price.productId = dbProduct.id

                            if (recalcStats) {
                                allProducts.firstOrNull { item ->
                                    item.id == dbProduct.id
                                }?.let { toRecalcList.add(it) }
                            }
                        }
                        sb.append("价格迁移 => 结果码: " + LitePal.saveAll(prices))
                        toDeleteList.add(tmpProduct)
                        sb.append("  标记删除: " + tmpProduct.name + "\n")
                        break
                    }
                }
            }
        }


        // Only merge targets are recalculated; renamed products that merged into nothing keep
        // their statistics.
        if (recalcStats) {
            sb.append("价格统计:\n")
            for (tmpProduct in toRecalcList) {
                recalcProductStats(tmpProduct)
                sb.append("  统计: " + tmpProduct.name + "\n")
            }
        }


        // Perform actual deletions and update
        for (tmpProduct in toDeleteList) {
            // Merged products are deleted from the database and dropped from conflictList before
            // the rest of conflictList is saved, so only the surviving renamed products are
            // written.
            val deleted = tmpProduct.delete()
            val removedFromConflicts = conflictList.remove(tmpProduct)
            val removedFromAll = allProducts.remove(tmpProduct)
            sb.append("  删除: ${tmpProduct.name} => $deleted ,tmp: $removedFromConflicts , all: $removedFromAll\\n\n")
        }
        sb.append("更新 ==> 完成,结果码:" + LitePal.saveAll(conflictList) + "\n")

        // Clearing the cache makes applyFilter reload everything from the database, which also
        // resets the sort order and the selection.
        allProducts.clear()
        applyFilter()
        Toast.makeText(context, "操作完成!", Toast.LENGTH_SHORT).show()
        MessageDialog.show("操作完成", sb.toString()).setOkButton("确定") { _, _ -> false }
        LogUtils.d("操作完成: $sb")

    }

    /** 判断商品是否匹配关键词 */
    private fun matchesAnyKeyword(product: Product): Boolean {
        // splitArray可以是单个关键字或者多个关键字
        val splitArray = keyword.replace("，", ",").split(",").toTypedArray()
        // Full-width commas count as commas, and the product matches if any part passes
        // haveKeyword, so "milk+1L,bread" means (milk and 1L) or bread.
        for (part in splitArray) {
            if (haveKeyword(product,part)) return true
        }
        return false
    }

    /** 展示自动删除对话框 */
    private fun showAutoRemoveDialog() {
        // The current words are shown joined by commas, and the dialog is not cancelable.
        val allName = AppApplication.getRemoveWords().joinToString(separator = ",")
        InputDialog(
            "自动删除文字", "自动删除商品名的文字, 多个使用逗号(,)隔开。",
            getString(android.R.string.ok),
            getString(android.R.string.cancel)
        )
            .setCancelable(false)
            .setOnBackPressedListener { true }
            .setInputText(allName)
            .setInputInfo(InputInfo().setMultipleLines(true))
            .setOkButton { _: InputDialog?, _: View?, inputStr: String? ->
                val removeString: String =
                    inputStr!!.replace("，", ",")

                // The edited text, with full-width commas turned into ASCII ones, is stored under
                // a KV key and passed to AppApplication as a list split on commas.
                KV.put("kv_s_REMOVE_WORD_LIST", removeString)

                AppApplication.syncRemoveWords((removeString.split(",")).toMutableList())

                false
            }
            .show()
    }

    /** 更新排序icon */
    private fun updateSortIcon() {
        // Mode 0 shows the ID icon, mode 1 the price icon, and any other mode the descending price
        // icon.
        page.titleBar.endIcon.setImageResource(
            when (sortMode) {
                0 -> R.drawable.ic_sort_id
                1 -> R.drawable.ic_sort_price
                else -> R.drawable.ic_sort_price_desc
            }
        )
    }

    /** 产品是否有匹配的关键词 */
    private fun haveKeyword(product: Product, keyword: String): Boolean {
        // With 。 or + present, the keyword is split into terms that must all appear in the name,
        // and the remark is not checked: "milk+1L" keeps "milk 1L box" but not "milk 2L". Without
        // them, the whole keyword may appear in either the name or the remark.
        if(keyword.contains("。") || keyword.contains("+")){
            keyword.replace("。","+").split("+").forEach { kw ->
                LogUtils.d("查询$kw")
                // This return leaves haveKeyword itself, not just the lambda, because forEach is
                // inline.
                if(!product.name.contains(kw)) return false
            }
            return true
        }else{
            if(product.name.contains(keyword)){
                return true
            }
            product.mark?.let {
                if(it.contains(keyword)){
                    return true
                }
            }
        }
        return false

    }


    /**
     * Only message 1, posted by activityLauncher, is handled; it carries the picked name as the
     * key and the ID as the value. Every message is reported as handled.
     */
    override fun handlerMessage(msg: Message?): Boolean {
        if (msg?.what == 1) {
            val keyValue = msg.obj as KeyValue
            val productId = keyValue.value as Long
            val productName = keyValue.key
            // Migration is offered only when the chosen ID is a known product, a source product was
            // stored by showMigrateDialog, and the name is not empty.
            allProducts.firstOrNull { it.id == productId }?.let {
                if (currentProduct != null && productId > 0 && productName.isNotEmptyOrNull()) {
                    confirmMigrate(productId, productName)
                }
            }
        }
        return true
    }

    override fun setStatusBar(barConfig: ImmersionBar?) {
        lightBar()
        // The title bar's spacer view is used as the status bar view, so page must already be
        // bound.
        barConfig?.statusBarView(page.titleBar.spacerView)?.init()
    }

    companion object IntentHelper {
        /**
         * Always sets selectMode, so the started screen returns a choice: one product's name and
         * ID in 'name' and 'longId', or, with selectMultiple, a JSON array of names in 'nameList'.
         */
        fun createIntent(context: Context, selectMultiple: Boolean = false): Intent {
            return Intent(context, SelectProductActivity::class.java)
                .putExtra("selectMode", true)
                .putExtra("selectMultiple", selectMultiple)
        }
    }
}
