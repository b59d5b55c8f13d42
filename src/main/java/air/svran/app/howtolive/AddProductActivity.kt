/*
 * Provides the screen for recording a product's price at a market, reading product names, markets
 * and price history from LitePal and draft values from KV. Input flows from the edit fields
 * through the helpers that clean the text and compute a unit price into checkInput, which looks up
 * or creates the Product and builds a Price. commit then saves both. The product and price fields
 * are shared across these steps, so checkInput must run before commit or commitProduct. Market
 * choices come from getPopMenuArray, which must run before a menu index is mapped back to a
 * Market.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Market
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.beans.PriceUtils
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.databinding.ActivityAddProductBinding
import air.svran.utils.timeFormat
import air.svran.utils.toMoneyString
import air.svran.utils.toMoneyString6
import air.svran.utils.android.LogUtils
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.ariDiv
import air.svran.utils.code.ext.ariMul
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import air.svran.utils.code.ext.toStringArray

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip
import com.xuexiang.xutil.tip.ToastUtils

import org.litepal.LitePal

class AddProductActivity : BaseActivityKotlin() {
    private lateinit var page: ActivityAddProductBinding
    /**
     * Built by checkInput only after every field passes, then saved by commit, which reads it for
     * productId.
     */
    private var price: Price? = null
    /**
     * Current product: set by checkInput, by the selection result, by the name lookup in
     * cleanInputPriceAndUnit, or reset to null by loadSavedData and commit. adapterItem reads it
     * to load the history.
     */
    private var product: Product? = null
    /**
     * Enabled markets as shown in the pop menu, with a placeholder "create" entry at index 0, so a
     * menu index maps straight to a list index.
     */
    private var marketList: MutableList<Market>? = null
    /**
     * Every market, disabled ones included, so showInputDialog can re-enable an old market instead
     * of adding a duplicate name.
     */
    private var marketAllList: MutableList<Market>? = null
    private var selectedMarket: Market? = null
    private var adapter: BaseQuickAdapter<Price, BaseViewHolder>? = null
    private var editMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityAddProductBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "添加"

        //OK 底部保存按钮
        page.commit.setOnClickListener {
            // checkInput returns -1 when the product name is empty, and nothing happens. It
            // returns 0 when the product is ready but a price field is missing, which offers a
            // product-only update. It returns 1 when a full Price was built.
            when (checkInput()) {
                0 -> {
                    updateProductDialog()
                }

                1 -> {
                    commit()
                }
            }
        }
        //OK 商超选择按钮
        page.inputMarketName.setOnClickListener {
            showSelectMarketDialog()
        }
        //计算按钮 点击自动计算.
        page.calculatePrice.setOnClickListener {
            showCalculatePriceDialog()
        }
        //OK 清空按钮
        page.cleanInput.setOnClickListener {
            cleanInputPriceAndUnit()
        }
        //OK 重量单位计算
        page.cleanInput.setOnLongClickListener {
            // A long press also parses the unit, applies the multiplier and fills the unit price.
            // Returning true consumes the press, so the short-click clear does not also fire.
            cleanInputPriceAndUnit(true)
            return@setOnLongClickListener true
        }
        //OK 菜单选择按钮
        page.selectProduct.setOnClickListener {
            selectProduct()
        }
        //OK 复制商品名按钮
        page.copyProductNameToMark.setOnClickListener {
            copyProductName()
        }

        //添加 顶部的添加图标 定制为 设置图标
        page.includeTitleLayout.titleRightIcon.visibility = View.VISIBLE
        page.includeTitleLayout.titleRightIcon.setImageResource(R.drawable.ic_baseline_settings_24)
        //OK 顶部的添加图标 响应正把 kv保存的 数据填充.
        page.includeTitleLayout.titleRightIcon.setOnClickListener {
            loadSavedData()
        }
        // Prefill from the KV draft on open; the settings icon above repeats this on demand.
        loadSavedData()
    }

    private fun copyProductName() {
        page.inputProductMark.setText(page.inputProductName.text.toString())
    }

    //没有填价格. 是否只保存商品信息
    private fun updateProductDialog() {
        MessageDialog.show("提醒", "没有填写价格, 只更新商品信息?")
            .setCancelButton("取消")
            .setOkButton(
                "更新"
            ) { dialog, v ->
                commitProduct()
                return@setOkButton false
            }
    }

    //加载商品价格列表
    private fun adapterItem(): BaseQuickAdapter<Price, BaseViewHolder> {
        // With no product, marketList below stays null and the adapter is given a null list, so
        // the history shows nothing.
        if (product == null) LogUtils.e("product null")
        val marketList: MutableList<Price>? = product?.findAllPrice(true)
        // Reversed in place so the order of findAllPrice is flipped for display.
        marketList?.reverse()
        // The adapter is built and attached once; later calls only swap its data with setList.
        if (adapter == null) {
            adapter = object :
                BaseQuickAdapter<Price, BaseViewHolder>(R.layout.item_price, marketList) {
                override fun convert(holder: BaseViewHolder, item: Price) {
                    holder
                        .setText(R.id.itemMarketName, item.marketName)
                        .setText(R.id.itemPriceL, "价: ${item.price}")
                        .setText(R.id.itemPriceH, "单位: ${item.unit}")
                        .setText(R.id.itemPriceUl, "单位价: ${item.unitPrice.toMoneyString()}")
                        .setText(R.id.itemPriceUh, "时间: ${item.editTime.timeFormat()}")
                        .setText(R.id.itemTime, item.mark)
                }
            }
            adapter!!.setOnItemLongClickListener { adapter, view, position ->
                // 取适配器当前的数据, 列表会在 setList 后被替换
                val price: Price? = adapter.data.getOrNull(position) as? Price
                MessageDialog.show("提醒", "删除当前价格?")
                    .setCancelButton("取消")
                    .setOkButton(
                        "删除"
                    ) { dialog, v ->
                        price?.delete()
                        Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show()
                        // Reloads the history from the database so the deleted price disappears.
                        adapterItem()
                        return@setOkButton false
                    }
                return@setOnItemLongClickListener true
            }
            page.priceList.adapter = adapter
        } else {
            adapter!!.setList(marketList)
        }
        return adapter!!
    }

    //选菜单
    private fun selectProduct() {
        val intent = Intent(this.activity, SelectProductActivity::class.java)
        //清空之上的Activity
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("selectMode", true)
        // Passes the typed name so the selection screen can start from it; the chosen id comes
        // back through activityLauncher.
        intent.putExtra("name", page.inputProductName.text.toString())
        activityLauncher.launch(intent)
    }

    /**
     * Registered in a field initializer because AndroidX requires the launcher to exist before the
     * activity reaches STARTED.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data
        // A missing extra or a null intent falls back to id 0. The product is only replaced when
        // the result is RESULT_OK.
        val id: Long = data?.getLongExtra("longId", 0) ?: 0
        if (result.resultCode == RESULT_OK) {
            product = LitePal.find(Product::class.java, id)
            page.inputProductName.setText(product?.name ?: "")
            page.inputProductMark.setText(product?.mark ?: "")
            adapterItem()
        }
    }

    private fun cleanInputPriceAndUnit(removeKg: Boolean = false) {
        //初始化当前商品
        if (product == null || product!!.id == 0L) {
            // An id of 0 means the product was never saved, so it is looked up again by the typed
            // name in case a stored record exists.
            product = LitePal.where("name = ?", page.inputProductName.text.toString())
                .findFirst(Product::class.java)
        }
        //历史价格列表初始化
        adapterItem()
        //填入的数据
        val mark: String = page.inputProductName.text.toString()
        val price: String = page.inputPrice.text.toString()
        val unit: String = page.inputUnit.text.toString()

        //处理
        //价格
        page.inputPrice.setText(price.filter { it in '0'..'9' || it == '.' })
        //单位
        val unitText: String = (if (!unit.isEmptyOrNull()) unit else mark).lowercase()
            .filter(PriceUtils.defFilter)
        //只可能清洗 500光斤之流的
        if (removeKg) {
            var perPortion = false
            // The callback reports whether the text describes single portions. This flag picks
            // between a per-unit price and a per-500 price below.
            page.inputUnit.setText(PriceUtils.inputUnitText(unitText) { perPortion = it })
            //处理 单位倍数
            val unitD: Double = page.inputUnit.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            val unitTimes: Double =
                page.inputUnitTimes.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            // A multiplier of 0 (empty or unparsable) or 1 leaves the unit alone. For example,
            // unit 250 with multiplier 2 gives 500.
            val unitNew: Double = if(unitTimes != 0.0 && unitTimes != 1.0) unitD * unitTimes else unitD
            val priceD: Double = page.inputPrice.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
            LogUtils.d("ut 单位倍率: ${unitTimes} -> 单位新: ${unitNew}")
            // Checks unitD, not unitNew. Any multiplier that changes the unit is nonzero, so
            // unitNew is nonzero whenever unitD is.
            if (unitD != 0.0 && priceD != 0.0) {
                val unitPrice: Double = ariDiv(priceD, unitNew)
                LogUtils.d("单份: $unitPrice")
                // perPortion comes from PriceUtils.inputUnitText. When it is false, the per-unit price
                // is scaled to 500 units: price 12.5 for 250 units gives 0.05 per unit, then 25.
                page.inputUnitPrice.setText((if (!perPortion) ariMul(unitPrice, 500.0) else unitPrice).toMoneyString6())
            } else {
                LogUtils.d("数据不足, 无法计算.")
                ToastUtils.toast("数据不足,无法计算")
                // With missing data, the raw price is copied into the unit price field so it is
                // not left empty.
                page.inputUnitPrice.setText(priceD.toMoneyString6())
            }
        } else {
            page.inputUnit.setText(unitText)
        }
    }

    private fun showCalculatePriceDialog() {
        // Menu indexes: 0 scales the per-unit price to 500 units, 1 keeps the per-unit price, 2
        // copies the price unchanged.
        val items = arrayOf("1. 500份/斤", "2. 单份", "3. 复制")
        PopMenu.show(page.inputUnitPrice, items)
            .setOnMenuItemClickListener { dialog, text, index ->
                val unitD: Double = page.inputUnit.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
                val priceD: Double = page.inputPrice.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
                val unitTimes: Double =
                    page.inputUnitTimes.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
                val unitNew: Double = if(unitTimes != 0.0 && unitTimes != 1.0) unitD * unitTimes else unitD
                LogUtils.d("ut 单位倍率: ${unitTimes} -> 单位新: ${unitNew}")

                //计算
                if (index in 0..1) {
                    if (unitD == 0.0 || priceD == 0.0) {
                        LogUtils.d("数据不足, 无法计算.")
                        ToastUtils.toast("数据不足,无法计算")
                        page.inputUnitPrice.setText(priceD.toMoneyString6())
                        return@setOnMenuItemClickListener false
                    }
                }

                // For example, price 10 and unit 4 with no multiplier give 2.5 per unit. Option 0
                // then shows 1250 and option 1 shows 2.5.
                val perUnit: Double = if (index < 2) ariDiv(priceD, unitNew) else priceD
                LogUtils.d("单份: $perUnit")
                when (index) {
                    0 -> {
                        page.inputUnitPrice.setText(ariMul(perUnit, 500.0).toMoneyString6())
                    }

                    1 -> {
                        page.inputUnitPrice.setText(perUnit.toMoneyString6())
                    }

                    2 -> {
                        page.inputUnitPrice.setText(priceD.toMoneyString6())
                    }
                }
                return@setOnMenuItemClickListener false
            }

    }

    private fun showSelectMarketDialog() {
        val menuArray = getPopMenuArray()
        PopMenu.show(page.inputMarketName, menuArray)
            .setOnMenuItemClickListener { dialog, text, index ->
                if (index == 0) {
                    showInputDialog()
                } else {
                    // Index 0 is the placeholder added by getPopMenuArray, so any other index
                    // selects the real enabled market at the same position.
                    selectedMarket = marketList!![index]
                    page.inputMarketName.setText(selectedMarket?.name ?: "")
                }
                return@setOnMenuItemClickListener false
            }
    }

    private fun getPopMenuArray(): Array<String> {
        //查询并过滤掉已删除的 商超.
        marketAllList = LitePal.findAll(Market::class.java)
        marketList = marketAllList?.filter { !it.disable }?.toMutableList() ?: mutableListOf()
        // The placeholder is never saved. It only shifts the real markets to start at index 1.
        marketList?.add(0, Market().apply { this.name = "创建新商超" })
        return marketList.toStringArray()
    }

    private fun showInputDialog() {
        val dialog = InputDialog(
            "创建新商超",
            "输入商超名",
            getString(android.R.string.ok),
            getString(android.R.string.cancel)
        ).setCancelable(false)
        dialog.setOkButton { baseDialog: InputDialog?, v: View?, inputStr: String? ->
            var market: Market? = marketAllList
                ?.firstOrNull { it.name == inputStr }
            if (market != null && isNotEmptyOrNull(market)) {
                //多次存在, 且已删除的. 转为启用
                market.disable = false
            } else {
                market = Market().apply {
                    this.name = inputStr
                }
            }

            // A save covers both cases: it updates the re-enabled market or inserts the new one.
            // The result is then selected.
            market!!.save()
            selectedMarket = market
            page.inputMarketName.setText(selectedMarket?.name ?: "")
            return@setOkButton false
        }.show()
    }

    /**
     * Restores the product name, price, unit and mark from the KV draft. Market name and unit
     * price are not restored here.
     */
    private fun loadSavedData() {
        page.inputProductName.setText(KV.getString("kv_s_PRODUCT_NAME"))
        page.inputPrice.setText(KV.getString("kv_s_PRICE"))
        page.inputUnit.setText(KV.getString("kv_s_UNIT"))
        page.inputMark.setText(KV.getString("kv_s_MARK"))
        // Reset so the next check or clean looks the product up again from the restored name.
        product = null
    }

    private fun commit() {
        //保存商品
        product?.save()
        if (price != null) price!!.productId = ((product?.id ?: 0))
        //保存价格
        price?.save()
        // Cleared before adapterItem, so the reload passes a null list and the history is emptied
        // after saving.
        product = null
        //清空输入...
        clearPriceInput()
        //清空kv
        clearKvSaved()
        //重新加载数据
        adapterItem()
        //弹出成功信息
        showSuccess("保存成功!")
    }

    /**
     * Saves only the product fields prepared by checkInput and keeps the product, so its price
     * history reloads afterwards.
     */
    private fun commitProduct() {
        product?.save()
        adapterItem()
        showSuccess("修改成功!")
    }

    private fun clearKvSaved() {
        KV.removeKey("kv_s_PRODUCT_NAME")
        KV.removeKey("kv_s_MARKET_NAME")
        KV.removeKey("kv_s_PRICE")
        KV.removeKey("kv_s_PRICE_UNIT")
        KV.removeKey("kv_s_UNIT")
        KV.removeKey("kv_s_MARK")
    }

    private fun clearPriceInput() {
        page.inputMarketName.setText("")
        page.inputPrice.setText("")
        page.inputUnit.setText("")
        page.inputUnitPrice.setText("")
        page.inputMark.setText("")
    }

    /**
     * The product lookup or creation happens before the market and price checks. A return of 0
     * therefore still leaves a product that commitProduct can save.
     */
    private fun checkInput(): Int {
        //非空: 商品名, 商超名, 价格, 单位, 单位价格
        //检查成功后再创建 price对象.
        if (page.inputProductName.text.isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "商品名")
            return -1
        } else {
            //检查商品是否已经保存过了
            product = LitePal.where(
                "name = ?", page.inputProductName.text.toString()
            ).findFirst(Product::class.java)
            // A new product gets equal creation and edit times. An existing one keeps its creation
            // time and takes the edited name and mark.
            if (product.isEmptyOrNull()) {
                product = Product()
                product!!.name = (page.inputProductName.text.toString())
                product!!.mark = (page.inputProductMark.text.toString())
                product!!.time = (System.currentTimeMillis())
                product!!.editTime = (product!!.time)
            } else {
                product?.editTime = (System.currentTimeMillis())
                product?.name = (page.inputProductName.text.toString())
                product?.mark = (page.inputProductMark.text.toString())
            }
        }
        if (page.inputMarketName.text.isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "商超名")
            return 0
        }
        //价格
        val priceD: Double = page.inputPrice.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0
        if (priceD == 0.0) {
            PopTip.show(R.drawable.ic_baseline_close_24, "价格")
            return 0
        }
        if (page.inputUnit.text.isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "单位")
            return 0
        }
        if (page.inputUnitPrice.text.isEmptyOrNull()) {
            PopTip.show(R.drawable.ic_baseline_close_24, "单位价格")
            return 0
        }
        price = Price()
        price!!.editTime = (System.currentTimeMillis())
        price!!.time = (price!!.editTime)
        price!!.price = (page.inputPrice.text.toString().toBigDecimalOrNull()?.toDouble() ?: 0.0)
        price!!.unit = (page.inputUnit.text.toString())
        // The unit price is stored as the text in the field, exactly as it was computed or typed.
        price!!.unitPrice = (page.inputUnitPrice.text.toString())
        price!!.mark = (page.inputMark.text.toString())
        price!!.marketName = (page.inputMarketName.text.toString())
        //加载商品和更新最便宜的价格信息.
        val lowestPrice: Double = product?.lowestPrice ?: 0.0
        val highestPrice: Double = product?.highestPrice ?: 0.0
        val priceD2: Double = price?.price ?: 0.0

        // A stored 0.0 counts as no record yet. For a new product, a first price of 12.5 becomes
        // both the lowest and the highest price.
        if (lowestPrice == 0.0 || lowestPrice > priceD2) {
            product?.lowestPrice = (priceD2)
            product?.lowestUnitPrice = (price?.unitPrice)
        }
        if (highestPrice == 0.0 || highestPrice < priceD2) {
            product?.highestPrice = (priceD2)
            product?.highestUnitPrice = (price?.unitPrice)
        }
        // The newest price is always overwritten, and a soft-deleted product is marked live again,
        // since it now has a price.
        product?.editTime = (System.currentTimeMillis())
        product?.newestUnitPrice = (price?.unitPrice)
        product?.newestPrice = (price?.price)
        product?.isDelete = (false)
        return 1
    }

    override fun setStatusBar(ib: ImmersionBar?) {
        // Applies the light bar style, then lets ImmersionBar pad the title bar view under the
        // status bar.
        lightBar()
        if (ib != null) {
            ib.statusBarView(page.includeTitleLayout.titleBarView)?.init()
        }
    }
}
