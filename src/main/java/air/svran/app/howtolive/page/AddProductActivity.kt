/*
 * Collects a product name, market, price, unit and unit price in a form and saves them to the
 * LitePal database as a Product plus a Price row, with a stock counter merged into the product.
 * The form is seeded either from values saved in KV or from the head of a TempProduct queue read
 * from the database, and each save or skip consumes that source through resetForm.
 * collectFormInput validates the inputs and fills product and price in memory. savePriceRecord or
 * updateProductOnly then persists them through saveProduct. A main-looper Handler runs a batch
 * mode: message 1 fills and checks the next temp product, and message 2 saves it and loops until
 * the queue is empty or the user cancels.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Market
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.PriceUtils
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.TempProduct
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.ariDiv
import air.svran.utils.code.ext.ariMul
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import air.svran.utils.code.ext.toStringArray
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.adapter.formatDate
import app.adapter.formatPrecise
import app.adapter.formatPriceString
import app.binding.SettingsFormBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.util.InputInfo
import org.litepal.LitePal
import java.util.Locale

class AddProductActivity : BaseCoroutineActivity() {
    private lateinit var page: SettingsFormBinding

    /**
     * Null until a name lookup runs in collectFormInput, cleanInputPriceAndUnit or
     * onProductSelected. An id of 0 means a new Product that is not yet saved. saveProduct
     * dereferences it with !!, so a save must follow a collectFormInput call that returned 0 or 1,
     * because both of those returns leave it set.
     */
    private var product: Product? = null
    /**
     * Rebuilt only when collectFormInput returns 1. After any other return, the previous Price
     * object stays here.
     */
    private var price: Price? = null
    private var priceAdapter: PriceAdapter? = null
    /**
     * Holds the user's +1/-1 taps plus the current product's stored purchase. saveProduct writes
     * it into the product, and both saveProduct and resetForm zero it.
     */
    private var stockCount = 0
    /**
     * Id of the product whose purchase has already been added to stockCount, so repeated lookups
     * of the same product do not add it twice.
     */
    private var stockProductId = 0L
    /**
     * Persisted under its KV key and flipped by menu item 3. When true, a normal add also clears
     * the market field.
     */
    private var clearMarketOnAdd = false
    /**
     * Filled only by loadMarketNames, so onMarketSelected can index it only after the picker has
     * been built.
     */
    private var markets: MutableList<Market>? = null
    private var allMarkets: List<Market>? = null
    private var market: Market? = null
    /**
     * In-memory copy of the TempProduct table. The head entry is always the next one offered,
     * filled and consumed.
     */
    private var tempProducts: MutableList<TempProduct> = ArrayList()
    /**
     * Set only by fillFromTemp, to the head entry the form was just filled from. resetForm deletes
     * the head only when it is this exact object, then sets this back to null.
     */
    private var currentTemp: TempProduct? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires. Results go to onProductSelected.
     */
    private val productResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onProductSelected(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = SettingsFormBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.toolbarInclude.startIcon)
        page.toolbarInclude.titleText.setText("添加")
        PriceUtils.loadForKv()
        clearMarketOnAdd = KV.getBoolean("kv_b_ADD_PRD_CLEAR_MARKET", false)

        // Several controls carry two actions. The stock button adds one on click and removes one
        // on long press. The clean button runs a light clean on click and a full unit-price parse
        // on long press. The skip button and a long press on the menu icon both lead to the skip
        // dialog.
        page.fabOne.setOnClickListener { onAddClick(it) }
        page.fabOne.setOnLongClickListener { onAddLongClick(it) }
        page.inputTwo.setOnClickListener { onMarketClick(it) }
        page.buttonOne.setOnClickListener { onSpecClick(it) }
        page.buttonTwo.setOnClickListener { onDeepCleanClick(it) }
        page.buttonTwo.setOnLongClickListener { onParseLongClick(it) }
        page.materialButton.setOnClickListener { onSelectProductClick(it) }
        page.buttonThree.setOnClickListener { onTitleClick(it) }
        page.buttonTen.setOnClickListener { onStockClick(it) }
        page.inputOne.setOnClickListener { onNoteClick(it) }
        page.buttonTen.setOnLongClickListener { onDecrementLongClick(it) }
        page.fabTwo.setOnClickListener { onSkipClick(it) }

        val rightIcon = page.toolbarInclude.endIcon
        rightIcon.setVisibility(View.VISIBLE)
        rightIcon.setImageResource(R.drawable.ic_menu)
        rightIcon.setOnClickListener { onMenuClick(it) }
        rightIcon.setOnLongClickListener { onBackLongClick(it) }
        // Temp products must be loaded before loadFromKv, because loadFromKv may open the
        // temp-product dialog, which reads the list size; otherwise the dialog would report no
        // temp products.
        loadTempProducts()
        loadFromKv()
    }

    override fun setStatusBar(config: ImmersionBar?) {
        lightBar()
        if (config != null) {
            config.statusBarView(page.toolbarInclude.spacerView)?.init()
        }
    }

    private fun showMenu() {
        // The menu positions map to the indices handled in onMenuSelected. The third label names
        // the action a toggle will switch to, so it reads "keep" while clearing is on.
        PopMenu.show(
            page.toolbarInclude.titleText,
            listOf(
                "1. 自动删除文字设置",
                "2. 获取临时商品",
                if (clearMarketOnAdd) "3. 添加后保留商超" else "3. 添加后清除商超",
                "4. 极速添加所有临时商品"
            )
        )
            .setOnMenuItemClickListener { dialog, text, index ->
                onMenuSelected(
                    dialog,
                    text,
                    index
                )
            }
    }

    private fun loadFromKv() {
        // Each remove word is stripped in turn and the result is trimmed each time. For example,
        // with the remove word "Sale", the saved name "Apple Sale" becomes "Apple".
        val productName = KV.getString("kv_s_PRODUCT_NAME")
            .let { name ->
                // 同时处理多个待清理文本
                AppApplication.removeWords().fold(name) { acc, text ->
                    acc.replace(text, "").trim()
                }
            }

        page.inputFive.setText(productName)
        page.inputThree.setText(KV.getString("kv_s_PRICE"))
        page.inputSix.setText(KV.getString("kv_s_UNIT"))
        page.inputOne.setText(KV.getString("kv_s_MARK"))

        // Clearing currentTemp marks the form as KV-sourced, so the next resetForm clears the KV
        // keys instead of deleting a temp product.
        product = null
        currentTemp = null
        // An empty name means no pending KV product, so the user is offered the temp queue
        // instead. A filled name shows the skip button.
        if (page.inputFive.text.toString().isEmptyOrNull()) {
            showTempProductDialog()
        } else {
            page.fabTwo.show()
        }
    }

    private fun loadTempProducts() {
        val tempProductList = LitePal.findAll(TempProduct::class.java)
        // Clearing before adding keeps a reload from menu item 2 from duplicating the entries.
        if (tempProducts.isNotEmptyOrNull()) tempProducts.clear()
        tempProducts.addAll(tempProductList)
        LogUtils.i("临时商品数量: " + tempProducts.size)
    }

    /**
     * Name and unit both receive the cleaned name, so that cleanInputPriceAndUnit, which parses
     * the unit field when it is non-empty, can pull a unit out of the product name text.
     */
    private fun fillFromTemp(price: String, name: String) {
        var name = name
        for (remove in AppApplication.removeWords()) {
            name = name.replace(remove, "").trim()
        }
        page.inputFive.setText(name) //商品名
        page.inputThree.setText(price) //价格
        page.inputSix.setText(name) //特价单位
        page.inputOne.setText("") //备注
        product = null
        // Both callers pass the head entry's values, so the head is recorded as the form's source.
        currentTemp = tempProducts.getOrNull(0)
    }

    private fun showSkipTempDialog() {
        MessageDialog.show(
            "不温馨提醒",
            "跳过添加临时商品: 【" + page.inputFive.getText() + "】"
        )
            .setOkButton("确定") { baseDialog, v -> onSkipConfirm(baseDialog, v) }
            .setCancelButton("取消")
    }

    /**
     * Skipping clears the form and consumes its source. For a temp product, that also reopens the
     * queue dialog and toasts the ignored name. Returning false lets the dialog close, whereas
     * createShop returns true on empty input to keep its dialog open.
     */
    private fun onSkipConfirm(dialog: MessageDialog?, v: View?): Boolean {
        resetForm(true, false)
        return false
    }


    private fun showTempProductDialog() {
        // The dialog cannot be dismissed outside its buttons. Cancelling hides the skip button
        // because no temp product is in the form.
        if (tempProducts.isNotEmptyOrNull()) {
            MessageDialog.show("还有" + tempProducts.size + "条临时商品", "需要将临时商品添加到商品库中去么?")
                .setCancelable(false)
                .setOkButton("添加") { baseDialog, v -> onAddTempConfirm(baseDialog, v) }
                .setCancelButton("取消") { dialog, v ->
                    page.fabTwo.hide()
                    false
                }
        } else {
            page.fabTwo.hide()
            SToast.toast("没有临时商品")
            LogUtils.i("2临时商品已移除完")
        }
    }

    /**
     * Shown whenever collectFormInput returns 0. That covers a missing market, price, unit or unit
     * price, not only a missing price.
     */
    private fun showUpdateOnlyDialog() {
        MessageDialog.show("提醒", "没有填写价格, 只更新商品信息?")
            .setCancelButton("取消")
            .setOkButton("更新") { dialog, v -> onUpdateConfirm(dialog, v) }
    }

    private fun onUpdateConfirm(dialog: MessageDialog?, v: View?): Boolean {
        updateProductOnly()
        return false
    }


    /**
     * Merges the product's stored purchase into stockCount, once per product. Example: stockCount 0
     * and purchase 4 gives 4; stockCount 2 and purchase 4 gives 6; a later lookup of the same
     * product keeps 6.
     */
    private fun refreshStockLabel() {
        if (product != null && product!!.id != stockProductId) {
            stockCount += product!!.purchase
            stockProductId = product!!.id
        }
        page.buttonTen.setText("($stockCount)库存")
    }

    private fun showMarketPicker() {
        PopMenu.show(
            page.inputTwo,
            loadMarketNames()
        )
            .setOnMenuItemClickListener { dialog, text, index ->
                onMarketSelected(
                    dialog,
                    text,
                    index
                )
            }
    }

    private fun collectFormInput(): Int {
        // returns 1=all filled, 0=missing fields, -1=no product name
        if (page.inputFive.getText().toString().isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "商品名")
            return -1
        }
        // Lookup is by exact name. refreshStockLabel runs before a new Product is created, so a
        // name with no stored product adds nothing to stockCount.
        product = LitePal.where("name = ?", page.inputFive.getText().toString())
            .findFirst(Product::class.java)
        refreshStockLabel()
        if (product.isEmptyOrNull()) {
            product = Product()
            product!!.name = page.inputFive.getText().toString()
            // The product's mark comes from inputFour, the title field. The note field inputOne
            // goes to the price instead.
            product!!.mark = page.inputFour.getText().toString()
            product!!.time = System.currentTimeMillis()
            product!!.editTime = product!!.time
        } else {
            product!!.editTime = System.currentTimeMillis()
            product!!.name = page.inputFive.getText().toString()
            product!!.mark = page.inputFour.getText().toString()
        }

        if (page.inputTwo.text.toString().isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "商超名")
            return 0
        }
        // Unparsable text such as "abc" becomes 0.0 and is rejected, the same as "0".
        if ((page.inputThree.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0) == 0.0) {
            PopTip.show(R.drawable.ic_baseline_close_24, "价格")
            return 0
        }
        if (page.inputSix.text.toString().isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "单位")
            return 0
        }
        if (page.inputSeven.text.toString().isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "单位价格")
            return 0
        }

        // Product and price are changed only in memory here. Nothing is written until saveProduct
        // and price.save run.
        price = Price()
        price!!.time = System.currentTimeMillis()
        price!!.editTime = price!!.time
        price!!.price = (page.inputThree.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0)
        price!!.unit = page.inputSix.text.toString()
        price!!.unitPrice = page.inputSeven.text.toString()
        price!!.mark = page.inputOne.text.toString()
        price!!.marketName = page.inputTwo.text.toString()

        val lowestPrice = product!!.lowestPrice
        val highestPrice = product!!.highestPrice
        val realPrice = price!!.price

        // set lowest price
        if (lowestPrice == 0.0 || lowestPrice > realPrice) {
            product!!.lowestPrice = realPrice
            product!!.lowestUnitPrice = price!!.unitPrice
        }
        // set highest price
        if (highestPrice == 0.0 || highestPrice < realPrice) {
            product!!.highestPrice = realPrice
            product!!.highestUnitPrice = price!!.unitPrice
        }
        product!!.editTime = System.currentTimeMillis()
        product!!.newestUnitPrice = price!!.unitPrice
        product!!.newestPrice = price!!.price
        product!!.isDelete = false

        return 1
    }

    private fun onMarketSelected(dialog: PopMenu?, text: CharSequence?, index: Int): Boolean {
        // Index 0 is the synthetic create entry added by loadMarketNames, so every other index
        // lines up with markets.
        if (index == 0) {
            //创建新商超
            createShop()
        } else {
            market = markets!![index]
            page.inputTwo.setText(market?.name ?: "")
        }
        return false
    }


    private fun cleanInputPriceAndUnit(clean: Boolean = false): Boolean {
        // Looks the product up again only when there is none or it has not been saved yet (id 0),
        // so a product already chosen is kept.
        if (product == null || product!!.id == 0L) {
            product = LitePal.where("name = ?", page.inputFive.getText().toString())
                .findFirst(Product::class.java)
            refreshStockLabel()
        }
        refreshPriceAdapter()

        var realName = page.inputFive.getText().toString()
        val price = page.inputThree.getText().toString()
        val unit = page.inputSix.getText().toString()

        //清洗价格
        val parseText = Regex(PriceUtils.pricePattern).find(price)?.value
            ?: price.filter { it in '0'..'9' || it == '.' }
        page.inputThree.setText(parseText)

        // A filled unit field is parsed in preference to the product name.
        if (!unit.isEmptyOrNull()) {
            realName = unit
        }

        if (clean) {
            var perPortion = false

            //清洗 单位开始
            page.inputSix.setText(PriceUtils.inputUnitText(realName) { result: Boolean ->
                perPortion = result
            })
            //清洗 单位结束

            val unitAmount = page.inputSix.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            val ratio = page.inputEight.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            // A ratio of 0 or 1 leaves the unit unchanged. For example, unit 250 with ratio 2
            // gives ut 500.
            val ut = if (ratio == 0.0 || ratio == 1.0) unitAmount else unitAmount * ratio

            val thisPrice = page.inputThree.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            LogUtils.i("ut 单位倍率: " + ratio + " -> 单位新: " + ut)
            // Returning false here is how the batch loop learns that an item cannot be computed
            // and must stop.
            if (unitAmount == 0.0 || thisPrice == 0.0) {
                LogUtils.i("数据不足, 无法计算.")
                SToast.error("数据不足,无法计算")
                page.inputSeven.setText(formatPrecise(thisPrice))
                return false
            }
            // Example: price 10 and ut 2 give 5, then 2500 per 500 units, unless inputUnitText
            // reported true (no weight or volume unit) through its callback.
            val newUnitPrice = thisPrice.ariDiv(ut)
            LogUtils.i("单份: $newUnitPrice")
            page.inputSeven.setText(
                formatPrecise(if (perPortion) newUnitPrice else newUnitPrice.ariMul(500.0))
            )
        } else {
            // The light clean only lowercases the unit and keeps the characters that defFilter
            // accepts.
            page.inputSix.setText(realName.lowercase(Locale.ROOT).filter(PriceUtils.defFilter))
        }
        return true
    }


    /**
     * Hides the skip button, zeroes the stock counter, drops the current product and clears the
     * inputs. Then it consumes either the saved form values or the head temp product the form was
     * filled from, never both.
     */
    private fun resetForm(clearName: Boolean?, keepTemp: Boolean?) {
        page.fabTwo.hide()
        // Both counters are reset together, so the next product's stored purchase is merged again.
        stockCount = 0
        stockProductId = 0L
        page.buttonTen.setText("($stockCount)库存")
        product = null
        clearInputFields(keepTemp)

        // A KV-sourced form is consumed by clearing its keys. No temp dialog is shown on this
        // path, so savePriceRecord shows it afterwards.
        if (KV.contains("kv_s_PRODUCT_NAME")) {
            clearSavedInput()
        } else if (tempProducts.isNotEmptyOrNull()) {
            // 移除临时商品
            LogUtils.i("移除临时商品0")
            // The head entry, when it is the one the form was filled from, is deleted from the
            // database and from the in-memory list. This keeps the two in step, and the batch loop
            // ends when the list empties.
            val tempProduct = tempProducts.getOrNull(0)
            val removedName = if (tempProduct != null && tempProduct === currentTemp) {
                val name = tempProduct.name
                tempProduct.delete()
                tempProducts.removeAt(0)
                name
            } else {
                ""
            }

            // Batch mode passes keepTemp true so that no dialog interrupts the loop.
            if (keepTemp == false) {
                showTempProductDialog()
            }
            // clearName is true only for an explicit skip. removedName is empty when the head was
            // not the form's source.
            if (clearName == true) SToast.toast("忽略临时商品【" + removedName + "】")
        } else {
            SToast.toast("无临时商品")
            LogUtils.i("1临时商品已移除完")
        }
        currentTemp = null
    }


    private fun onAddTempConfirm(dialog: MessageDialog?, v: View?): Boolean {
        // Fills from the queue head, closes every open dialog and shows the skip button for this
        // item.
        val product = tempProducts.getOrNull(0)
        if (product.isNotEmptyOrNull()) {
            val price = product?.price ?: ""
            val name = product?.name ?: ""
            fillFromTemp(price, name)
        }
        BaseDialog.cleanAll()
        page.fabTwo.show()
        return false
    }

    private fun clearSavedInput() {
        KV.removeKey("kv_s_PRODUCT_NAME")
        KV.removeKey("kv_s_MARKET_NAME")
        KV.removeKey("kv_s_PRICE")
        KV.removeKey("kv_s_PRICE_UNIT")
        KV.removeKey("kv_s_UNIT")
        KV.removeKey("kv_s_MARK")
    }

    private fun clearInputFields(keepTemp: Boolean?) {
        page.inputFive.setText("") //商品名
        // The market survives whenever keepTemp is true, so every item in a batch uses the market
        // chosen before it started.
        val clearMarket = keepTemp == false && (clearMarketOnAdd)
        if (clearMarket) {
            page.inputTwo.setText("") //商超名
        }
        page.inputThree.setText("") //价格
        page.inputSix.setText("") //特价单位
        // The title (inputFour) and ratio (inputEight) fields are left as they are.
        page.inputSeven.setText("") //单价
        page.inputOne.setText("") //备注
    }

    /**
     * important is true on a long press of the add button. In that case only the product is saved
     * and no price row is written. Either way, the form is reset, the temp product it came from or
     * the saved KV is consumed, and the user is asked about remaining temp products.
     */
    private fun savePriceRecord(important: Boolean) {
        // resetForm asks about the temp products itself, except when it clears the saved KV.
        val fromKv = KV.contains("kv_s_PRODUCT_NAME")
        saveProduct()

        // Local copy so the smart cast holds for the null check below.
        val price = price
        // Set after saveProduct so that a newly inserted product already has its database id.
        price?.productId = product?.id ?: 0L

        if (!important && price != null) price.save()
        resetForm(false, false)
        refreshPriceAdapter()
        showSuccess("保存成功!")
        if (fromKv) showTempProductDialog()
    }

    /**
     * Saves the product, including stock, without a Price row and without resetting, so the form
     * stays filled.
     */
    private fun updateProductOnly() {
        saveProduct()
        refreshPriceAdapter()
        showSuccess("修改成功!")
    }

    private fun syncNameToTitle() {
        // Copies the name into the title field, which collectFormInput stores as the product mark.
        page.inputFour.setText(page.inputFive.getText().toString())
    }


    /**
     * Set by the progress cancel button and checked after each batch save.
     */
    private var cancelled = false
    /**
     * Queue size when the batch starts. It is the progress maximum, and minus the remaining size
     * it gives the number added.
     */
    private var tempCount = 0

    private fun startBatchAdd() {
        tempCount = tempProducts.size
        // A market is required up front because each batch item is saved under the same market
        // field.
        if (page.inputTwo.text.toString().isNotEmptyOrNull()) {
            if (tempCount > 0) {
                cancelled = false
                handler.sendMessage(handler.obtainMessage(1))
                showBatchProgress("中...")
            } else {
                SToast.toast("没临时商品")
            }
        } else {
            SToast.toast("你先选商超呀!!")
        }
    }

    private fun loadMarketNames(): Array<String?> {
        val list = LitePal.findAll(Market::class.java)
        allMarkets = list
        markets = list?.filter { !it.disable }?.toMutableList()
        if (markets == null) markets = ArrayList()
        // Index 0 is the synthetic "创建新商超" entry, so dialog indices line up with markets.
        // onMarketSelected treats index 0 as "create". allMarkets keeps disabled markets so
        // createShop can revive one by name.
        markets?.add(0, Market().apply { name = "创建新商超" })
        return markets!!.toStringArray()
    }

    /**
     * Runs on the main looper, so saves and form updates happen on the UI thread. Message 1 fills
     * and checks an item, and message 2 saves it and posts message 1 again.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                1 -> {
                    processBatchAdd()
                }

                2 -> {
                    //先保存
                    saveProduct()
                    val productName = product?.name ?: "??"


                    price?.productId = product?.id ?: 0L
                    price?.save()
                    // Consumes the head temp product without clearing the market or opening a
                    // dialog. If the form was filled from KV instead, the KV keys are cleared and
                    // the head stays for the next round.
                    resetForm(false, true)
                    refreshPriceAdapter()
                    showBatchProgress(productName)
                    // The check comes after the save, so an item already scheduled is still stored
                    // when cancel is pressed.
                    if (cancelled) return

                    sendMessage(obtainMessage(1))
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        // A batch add still running ends with the page, so no step saves for a closed form.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showBatchProgress(text: String?) {
        // 进度层吃掉点击, 避免误触下面的表单
        page.contentLayout.setOnClickListener { }
        // Null hides the overlay and re-enables both buttons. This is how the batch signals both
        // finishing and stopping.
        if (text == null) {
            page.contentLayout.visibility = View.GONE
            page.fabOne.isEnabled = true
            page.fabTwo.isEnabled = true
            return
        }
        page.fabOne.isEnabled = false
        page.fabTwo.isEnabled = false
        page.contentLayout.visibility = View.VISIBLE
        val progressBar = page.progressBar
        progressBar.max = tempCount
        // Progress is the number of items consumed. For example, tempCount 5 with 3 left shows 2.
        progressBar.progress = tempCount - tempProducts.size
        page.statusText.text = "添加" + text
        page.buttonNine.setOnClickListener {
            SToast.toast("取消了")
            // Pending steps are dropped and the flag set, so a step already running stops after
            // its save.
            handler.removeMessages(1)
            handler.removeMessages(2)
            cancelled = true
            showBatchProgress(null)
        }
    }

    private fun processBatchAdd() {
        LogUtils.i("快速保存!")
        // An empty queue ends the loop. The count shown is tempCount minus what remains.
        if (tempProducts.isEmptyOrNull()) {
            LogUtils.w("添加完毕!")
            showBatchProgress(null)
            showSuccess("批量添加【" + (tempCount - tempProducts.size) + "】个商品")
            return
        }

        //显示
        if (!(page.inputFive.getText().toString().isNotEmptyOrNull() &&
                    page.inputThree.getText().toString().isNotEmptyOrNull())
        ) {
            val product = tempProducts.getOrNull(0)
            if (product.isNotEmptyOrNull()) {
                val price = product?.price ?: ""
                val name = product?.name ?: ""
                fillFromTemp(price, name)
                LogUtils.i("显示商品完成")
            }
        } else {
            LogUtils.i("存在KV,先保存KV")
        }
        // Both the unit-price parse and full validation must pass. Any failure stops the batch so
        // the user can fix the item by hand.
        if (cleanInputPriceAndUnit(true)) {
            if (collectFormInput() == 1) {
                // The 800 ms delay leaves the filled form on screen before it is saved.
                handler.sendMessageDelayed(handler.obtainMessage(2), 800)
            } else {
                showBatchProgress(null)
                showError("数据异常?")
            }
        } else {
            page.fabTwo.visibility = View.VISIBLE
            showBatchProgress(null)
            showError("添加异常,请手动处理!")
        }
    }

    private fun onMenuSelected(dialog: PopMenu?, text: CharSequence?, index: Int): Boolean {
        when (index) {
            0 -> showRemoveWordsDialog()
            1 -> {
                // Reloads the queue and refills from KV, replacing whatever is currently typed.
                loadTempProducts()
                loadFromKv()
            }
            2 -> {
                clearMarketOnAdd = !clearMarketOnAdd
                KV.put("kv_b_ADD_PRD_CLEAR_MARKET", clearMarketOnAdd)
                SToast.toast("设置成功: " + (if (clearMarketOnAdd) "清除×" else "保留√") + "商超")
            }

            3 -> startBatchAdd()
        }
        return false
    }


    private fun saveProduct() {
        // stockCount already includes the stored purchase when the product was looked up. For
        // example, purchase 2 and stockCount 5 add 3 to both counters and stamp purchaseTime.
        // stockCount 1 sets purchase to 1 with no counter change, and stockCount 0 sets it to 0.
        product!!.tmp = stockCount

        if (product!!.tmp > 0) {
            if (product!!.tmp > product!!.purchase) {
                product!!.purchaseCount += (product!!.tmp - product!!.purchase)
                product!!.purchaseTimeCount += (product!!.tmp - product!!.purchase)

                product!!.purchaseTime = System.currentTimeMillis()
            }
        }
        product!!.purchase = product!!.tmp
        stockCount = 0
        stockProductId = 0L
        product?.save()
    }


    private fun onProductSelected(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // A missing extra gives id 0. The fields fall back to empty strings when the lookup
            // yields no product.
            val productId = result.data?.getLongExtra("longId", 0) ?: 0L
            product = LitePal.find(Product::class.java, productId)
            refreshStockLabel()
            page.inputFive.setText(product?.name ?: "") //商品名
            page.inputFour.setText(product?.mark ?: "") //备注
            refreshPriceAdapter()
        }
    }


    private fun openSelectProduct() {
        // Sends the current name and selection mode. The chosen id comes back as "longId" through
        // productResultLauncher.
        val intent = Intent(activity, SelectProductActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("selectMode", true)
        intent.putExtra("name", page.inputFive.getText().toString())
        productResultLauncher.launch(intent)
    }

    private fun refreshPriceAdapter(): PriceAdapter {
        if (product == null) {
            LogUtils.w("product null")
        }
        // With no product the list is cleared. Otherwise the list returned is reversed before
        // display.
        val priceList = if (product == null) null else product!!.findAllPrice(true)

        priceList?.reverse()
        // The adapter and its long-press listener are created once. Later calls only swap the
        // data.
        if (priceAdapter == null) {
            priceAdapter = PriceAdapter(priceList)
            priceAdapter!!.setOnItemLongClickListener { adapter, view, position -> onPriceLongClick(adapter, view, position) }
            page.recyclerList.setAdapter(priceAdapter)
        } else {
            priceAdapter!!.setNewData(priceList)
        }
        return priceAdapter!!
    }

    private fun showUnitMenu() {
        // Menu positions match the indices handled in onUnitMenuSelected.
        val menu = arrayOf("1. 500份/斤", "2. 单份", "3. 复制")
        PopMenu.show(page.inputSeven, menu)
            .setOnMenuItemClickListener { dialog, text, index ->
                onUnitMenuSelected(
                    dialog,
                    text,
                    index
                )
            }
    }

    private fun onPriceLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ): Boolean {
        // 取适配器当前的数据, 列表会在 setNewData 后被替换
        val price = adapter.data.getOrNull(position) as? Price

        MessageDialog.show("提醒", "删除当前价格?")
            .also { dialog: MessageDialog ->
                dialog.setCancelButton("取消")
                dialog.setOkButton("删除") { baseDialog, v ->
                    onDeletePriceConfirm(
                        price,
                        baseDialog,
                        v
                    )
                }
            }
        // Returning true consumes the long press.
        return true
    }

    /**
     * Index 0 gives the price per 500 units, index 1 shows the plain price per unit, and
     * index 2 copies the price. Only 0 and 1 need a non-zero unit and price.
     */
    private fun onUnitMenuSelected(dialog: PopMenu?, text: CharSequence?, index: Int): Boolean {
        val unit = page.inputSix.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        val realPrice = page.inputThree.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        val ratio = page.inputEight.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0

        val ut = if (ratio == 0.0 || ratio == 1.0) unit else unit * ratio
        LogUtils.i("ut 单位倍率: " + ratio + " -> 单位新: " + ut)


        // The check uses the raw unit, not ut, and the copy entry at index 2 skips it.
        if (index in 0..1 && (unit == 0.0 || realPrice == 0.0)) {
            LogUtils.i("数据不足, 无法计算.")
            SToast.error("数据不足,无法计算")
            page.inputSeven.setText(formatPrecise(realPrice))
            return false
        }
        // For example, price 12, unit 3 and ratio 0 give ut 3 and 4 per unit. Index 0 then shows
        // 2000.
        val newUnitPrice = if (index >= 2) realPrice else realPrice.ariDiv(ut)
        LogUtils.i("单份: $newUnitPrice")
        when (index) {
            0 -> {
                page.inputSeven.setText(
                    formatPrecise(newUnitPrice.ariMul(500.0))
                )
            }

            1 -> {
                page.inputSeven.setText(formatPrecise(newUnitPrice))
            }

            2 -> {
                page.inputSeven.setText(formatPrecise(realPrice))
            }

            else -> {}
        }

        return false
    }


    private fun onDeletePriceConfirm(price: Price?, dialog: MessageDialog?, v: View?): Boolean {
        // A null price deletes nothing, and the list is reloaded from the database either way.
        price?.delete()
        Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show()
        refreshPriceAdapter()
        return false
    }

    /**
     * Binds each Price to one list row: market, price, unit, formatted unit price, edit time and
     * mark.
     */
    class PriceAdapter(priceList: MutableList<Price>?) :
        BaseQuickAdapter<Price, BaseViewHolder>(R.layout.list_price_item, priceList) {
        override fun convert(helper: BaseViewHolder, item: Price) {
            helper.setText(R.id.shop_title, item.marketName)
                .setText(R.id.shop_now_price, "价: " + item.price)
                .setText(R.id.shop_old_price, "单位: " + item.unit)
                .setText(R.id.shop_discount, "单位价: " + formatPriceString(item.unitPrice))
                .setText(R.id.edit_time, "时间: " + formatDate(item.editTime))
                .setText(R.id.mark, item.mark)
        }
    }

    private fun createShop() {
        // The dialog cannot be cancelled or closed with back. Returning true from the OK handler
        // keeps it open for another try.
        InputDialog("创建新商超", "输入商超名", getString(android.R.string.ok), getString(android.R.string.cancel))
            .setCancelable(false)
            .setOnBackPressedListener { dialog: MessageDialog -> return@setOnBackPressedListener true }
            .setOkButton { dialog, v, inputText ->
                if (inputText.isEmptyOrNull()) {
                    SToast.toast("你是不是得输入点什么?")
                    return@setOkButton true
                }


                var found: Market? = null

                // allMarkets includes disabled markets, so an existing name is revived and
                // re-enabled rather than saved as a duplicate. It is filled by loadMarketNames,
                // which runs when the picker that leads here is built.
                for (m in allMarkets.orEmpty()) {
                    if (m.name == inputText) {
                        found = m
                        break
                    }
                }
                val newMarket: Market
                if (found != null && found.isNotEmptyOrNull()) {
                    found.disable = false
                    newMarket = found
                } else {
                    newMarket = Market()
                    newMarket.name = inputText
                }
                newMarket.save()
                market = newMarket
                page.inputTwo.setText(market?.name ?: "")
                false
            }
            .show()
    }

    /**
     * 点击库存: 加一
     * 长按库存: 减一
     */
    private fun adjustStock(reduce: Boolean = false) {
        // The count never drops below 0. It changes only in memory until saveProduct writes it.
        if (reduce) {
            stockCount -= 1
            if (stockCount < 0) stockCount = 0
            SToast.toast("-1, 库存:$stockCount")
        } else {
            stockCount += 1
            SToast.toast("+1, 库存:$stockCount , 长按减少")
        }
        page.buttonTen.text = "($stockCount)库存"
    }

    private fun showRemoveWordsDialog() {
        val withRemoveText = AppApplication.removeWords().joinToString(",")
        InputDialog("自动删除文字", "自动删除商品名的文字, 多个使用逗号(,)隔开。", getString(android.R.string.ok), getString(android.R.string.cancel))
            .setCancelable(false)
            .setOnBackPressedListener { dialog: MessageDialog -> return@setOnBackPressedListener true }
            .setInputText(withRemoveText)
            .setInputInfo(InputInfo().setMultipleLines(true))
            .setOkButton { dialog, v, inputText ->
                val normalized = inputText!!.replace("，", ",")
                KV.put("kv_s_REMOVE_WORD_LIST", normalized)
                AppApplication.syncRemoveWords(normalized.split(",").toMutableList())
                false
            }
            .show()
    }

    /**
     * Edits the note field, which becomes the mark of the next saved price.
     */
    private fun showNoteDialog() {
        InputDialog("备注", "输入备注", getString(android.R.string.ok), getString(android.R.string.cancel))
            .setCancelable(false)
            .setOnBackPressedListener { dialog: MessageDialog -> return@setOnBackPressedListener true }
            .setInputText(page.inputOne.getText().toString())
            .setInputInfo(InputInfo().setMultipleLines(true))
            .setOkButton { dialog, v, inputText ->
                page.inputOne.setText(inputText)
                false
            }
            .show()
    }

    private fun onAddClick(v: View) {
        // A result of -1 does nothing further, because collectFormInput has already shown a tip.
        when (collectFormInput()) {
            0 -> showUpdateOnlyDialog()
            1 -> savePriceRecord(false)
        }
    }

    private fun onAddLongClick(v: View): Boolean {
        // A long press saves only the product, with no price row.
        when (collectFormInput()) {
            0 -> showUpdateOnlyDialog()
            1 -> savePriceRecord(true)
        }
        return true
    }

    private fun onMarketClick(v: View) {
        showMarketPicker()
    }

    private fun onSpecClick(v: View) {
        showUnitMenu()
    }

    private fun onDeepCleanClick(v: View) {
        // Light clean only: the price is normalised and the unit lowercased and filtered, with no
        // unit-price calculation.
        cleanInputPriceAndUnit()
        SToast.toast("长按 深层整理")
    }

    private fun onParseLongClick(v: View): Boolean {
        cleanInputPriceAndUnit(true)
        return true
    }

    private fun onSelectProductClick(v: View) {
        openSelectProduct()
    }

    private fun onTitleClick(v: View) {
        syncNameToTitle()
    }

    private fun onStockClick(v: View) {
        adjustStock()
    }

    private fun onNoteClick(v: View) {
        showNoteDialog()
    }

    private fun onDecrementLongClick(v: View): Boolean {
        adjustStock(true)
        return true
    }

    private fun onSkipClick(v: View) {
        showSkipTempDialog()
    }

    private fun onMenuClick(v: View) {
        showMenu()
    }

    /**
     * A long press on the menu icon is a second way to skip the current item.
     */
    private fun onBackLongClick(v: View): Boolean {
        showSkipTempDialog()
        return true
    }

}
