/*
 * An Android screen that stores coupons with LitePal and, given a price, ranks them by how much
 * each one saves. The percentage, targetPrice and reducePrice fields feed addOrNew, which sorts a
 * coupon into type 1 or type 2, works out its factor and name, and saves it. tmpCoupon holds the
 * coupon being edited: a row tap sets it, and saving, deleting or pressing clear resets it.
 * allData mirrors the database and dataList is what the adapter shows, so loadData has to run
 * before loadAdapter for the list to show saved changes.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Coupon
import air.svran.app.howtolive.databinding.ActivityCouponManagerBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu

import java.math.BigDecimal
import java.math.MathContext

import org.litepal.LitePal

class CouponManageActivity : BaseActivityKotlin() {
    private lateinit var page: ActivityCouponManagerBinding

    private var adapter:BaseQuickAdapter<Coupon, BaseViewHolder>? = null
    /**
     * Snapshot of every saved coupon from the last loadData call; sortDiscount sorts from this
     * snapshot and does not query the database again.
     */
    private var allData = listOf<Coupon>()
    /**
     * The adapter is built over this same list instance, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val dataList = mutableListOf<Coupon>()

    /**
     * Null means the next add creates a new coupon. A row tap assigns the list's own object here,
     * so saving edits that instance.
     */
    private var tmpCoupon: Coupon? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityCouponManagerBinding.inflate(layoutInflater)
        setContentView(page.root)

        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "优惠券管理"

        // Data has to be loaded first because the adapter is created over dataList.
        loadData()
        loadAdapter()
        page.addButton.setOnClickListener {
            addOrNew()
        }
        page.sortButton.setOnClickListener {
            sortDiscount()
        }
        page.clear.setOnClickListener {
            // Dropping tmpCoupon makes the next add create a new coupon instead of overwriting the
            // one that was selected.
            tmpCoupon = null
            page.percentage.setText("")
            page.reducePrice.setText("")
            page.targetPrice.setText("")
        }
        page.clearPrice.setOnClickListener {
            page.price.setText("")
        }
    }

    private fun sortDiscount() {
        val strPrice = page.price.text.toString()
        // An empty or unparsable price becomes zero, which falls into the branch that ignores
        // price.
        val bigPrice = strPrice.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val price = bigPrice.toDouble()
        dataList.clear()
        // With no price, coupons are simply ordered by factor, highest first, and disabled ones
        // stay in that order.
        if (isEmptyOrNull(strPrice) || price == 0.0){
            dataList.addAll(allData)
            if (1 < dataList.size)
                dataList.sortByDescending { it.factor }
        } else {
            val listDiscount = mutableListOf<Coupon>()
            val listXY = mutableListOf<Coupon>()
            val listDisabled = mutableListOf<Coupon>()
            allData.forEach {
                if (!it.disable){ // 可用优惠券
                    // 计算优惠券费用
                    when (it.type) {
                        1 -> { // 打折券
                            LogUtils.d("打折券: ${it.name}")
                            // For percentage 8 the factor is (10-8)/10 = 0.2. With price 150 the
                            // saving is 30, and a reducePrice of 20 caps it at 20. A reducePrice
                            // of 0 means there is no cap.
                            val discount = BigDecimal.TEN.subtract(BigDecimal(it.percentage)).divide(BigDecimal.TEN, MathContext.DECIMAL64) // 优惠因子
                            var toPay = BigDecimal(price).multiply(discount).toDouble()
                            if (0.0 < it.reducePrice && it.reducePrice < toPay){
                                toPay = it.reducePrice
                            }
                            // 优惠券标记
                            it.discountedPrice = toPay
                            it.remark = "优惠: ${it.discountedPrice}"
                            listDiscount.add(it)
                        }
                        2 -> { // 满减券
                            // 优惠券标记
                            if (it.targetPrice <= price){
                                LogUtils.d("在满减内")
                                it.discountedPrice = it.reducePrice
                                it.remark = "优惠: ${it.discountedPrice}"
                                listDiscount.add(it)
                            } else {
                                LogUtils.d("不在满减内 ${it.name}")
                                // Below the threshold, discountedPrice holds the shortfall. For
                                // example, target 200 and price 150 give 50, which the remark
                                // shows in red through HTML.
                                it.discountedPrice = BigDecimal.valueOf(it.targetPrice).subtract(bigPrice).toDouble()
                                it.remark = "还差 <font color='#EE251C'>${it.discountedPrice}</font> 可用"
                                listXY.add(it)
                            }
                        }
                    }
                } else {
                    // Disabled coupons keep their old discountedPrice and are placed last.
                    it.remark = "禁用"
                    listDisabled.add(it)
                }
            }
            // The final order is usable coupons by saving, highest first, then unreached
            // thresholds by shortfall, largest first, then disabled ones. Enabled coupons whose
            // type is neither 1 nor 2 are left out of dataList.
            if (1 < listDiscount.size){
                listDiscount.sortByDescending {
                    it.discountedPrice
                }
            }
            if (1 < listXY.size){
                listXY.sortByDescending {
                    it.discountedPrice
                }
            }
            dataList.addAll(listDiscount)
            dataList.addAll(listXY)
            dataList.addAll(listDisabled)
        }
        loadAdapter()
    }

    private fun addOrNew() {
        val reducePriceStr = page.reducePrice.text.toString()
        val targetPriceStr = page.targetPrice.text.toString()
        val percentageStr = page.percentage.text.toString()

        // Empty or unparsable input counts as zero in the checks below.
        val reducePrice = reducePriceStr.toBigDecimalOrNull() ?: BigDecimal(0.0)
        val targetPrice = targetPriceStr.toBigDecimalOrNull() ?: BigDecimal(0.0)
        val percentage  = percentageStr.toBigDecimalOrNull()  ?: BigDecimal(0.0)

        // Rejects a coupon with no percentage that also lacks either a threshold or a reduction,
        // then a percentage outside 0 to 10.
        if (percentage.compareTo(BigDecimal.ZERO) == 0 && (
                reducePrice.compareTo(BigDecimal.ZERO) == 0 || targetPrice.compareTo(BigDecimal.ZERO) == 0)
        ){
            SToast.error("折 == 0 或者 满/减 == 0")
            return
        } else if (percentage < BigDecimal.ZERO || BigDecimal.TEN < percentage){
            SToast.error("折范围: 0 ~ 10")
            return
        } else if (percentage <= BigDecimal.ZERO){
            if (reducePrice > targetPrice){
                SToast.error("减 应该小于等于 满")
                return
            }
        }

        if (null == tmpCoupon){
            tmpCoupon = Coupon()
            LogUtils.d("新建优惠券")
        }

        tmpCoupon?.reducePrice = reducePrice.toDouble()
        tmpCoupon?.targetPrice = targetPrice.toDouble()
        tmpCoupon?.percentage = percentage.toDouble()
        LogUtils.d("targetPrice :$targetPrice")
        tmpCoupon?.apply {
            // 优惠因子
            factor = if (targetPrice.compareTo(BigDecimal.ZERO) == 0 || percentage.compareTo(BigDecimal.ZERO) != 0){ // 有折无满, 可以 满0减0
                type = 1 // 折优惠券
                val discount = BigDecimal.TEN.subtract(percentage).divide(BigDecimal.TEN, MathContext.DECIMAL64) // 折的优惠因子
                LogUtils.d("打折券优惠因子 : $discount")
                discount.toDouble() // 优惠因子
            } else {
                type = 2 // 满减券
                val discount = reducePrice.divide(targetPrice, MathContext.DECIMAL64)
                LogUtils.d("满减券优惠因子 : $discount")
                discount.toDouble() // 优惠因子
            }
        }

        tmpCoupon?.apply {
            // Threshold names reuse the raw input text. Percentage names show the percent off: 8
            // gives (10-8)*10 = 20.
            name = if (percentage.compareTo(BigDecimal.ZERO) == 0){ // 满xx减xx
                "满 $targetPriceStr 减 $reducePriceStr"
            } else { // x折xx(优惠x%)
                // A positive reducePrice adds a cap label, so 20.0 is shown as "最高20 ".
                val max = if ((tmpCoupon?.reducePrice ?: 0.0) > 0.0){
                    "最高${tmpCoupon?.reducePrice?.toString()?.removeSuffix(".0")} "
                } else ""
                val youhui= BigDecimal.TEN.subtract(percentage).multiply(BigDecimal.valueOf(10)).toString()
                "$percentageStr 折券 $max(优惠$youhui%)"
            }
        }

        // Both branches save the coupon; the id only decides which toast appears.
        if (tmpCoupon?.id ?: 0 > 0) {
            tmpCoupon?.save()
            SToast.success("修改成功!")
        } else {
            tmpCoupon?.save()
            SToast.success("添加成功!")
        }

        // Clears the form and reloads from the database, which also replaces any price-based order
        // with the stored order.
        tmpCoupon = null
        refreshTmpCouponInfo()
        loadData()
        loadAdapter()
    }

    private fun loadData() {
        dataList.clear()
        // A null result is turned into an empty list so the rest of the screen works with no
        // coupons.
        allData = LitePal.findAll(Coupon::class.java) ?: mutableListOf()
        dataList.addAll(allData)
    }
    private fun loadAdapter() {
        if (null == adapter) {
            // The adapter is created only once; later calls only push the refilled dataList.
            adapter = object : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon, dataList) {
                override fun convert(holder: BaseViewHolder, item: Coupon) {
                    // Disabled coupons are shown with a red title.
                    val color = ContextCompat.getColor(context, if (item.disable) R.color.colorRed else android.R.color.black)
                    holder.setText(R.id.itemTitle, item.name)
                        .setText(R.id.itemSubTitle, item.factor.toString())
                        .setTextColor(R.id.itemTitle, color)
                        .setGone(R.id.itemDesc, isEmptyOrNull(page.price.text.toString()))
                    if (isNotEmptyOrNull(page.price.text.toString())) {
                        holder.getView<TextView>(R.id.itemDesc).text = HtmlCompat.fromHtml(item.remark ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }

            adapter?.apply {

                // Loads the tapped coupon into the form, so the next add updates it.
                setOnItemClickListener { adapter, view, i ->
                    tmpCoupon = dataList[i]
                    refreshTmpCouponInfo()
                }

                setOnItemLongClickListener { adapter, view, i ->
                    val item = dataList[i]
                    // Menu index 0 deletes after a confirmation, 1 disables and 2 enables. Each
                    // choice saves to the database and reloads the list.
                    PopMenu.show(arrayOf("1.删除", "2.禁用", "3.启用")).setOnMenuItemClickListener { menu, text, index ->
                        when(index){
                            0 -> {
                                delete(item)
                            }
                            1 -> {
                                disable(item)
                            }
                            2 -> {
                                enable(item)
                            }
                        }
                        false
                    }
                    true
                }
            }
            page.list.adapter = adapter
        } else {
            adapter?.setList(dataList)
        }
    }

    private fun refreshTmpCouponInfo() {
        // removeSuffix shows 8.0 as "8" but leaves 8.5 unchanged; a null tmpCoupon empties the
        // fields.
        page.percentage.setText(tmpCoupon?.percentage?.toString()?.removeSuffix(".0") ?: "")
        page.targetPrice.setText(tmpCoupon?.targetPrice?.toString()?.removeSuffix(".0") ?: "")
        page.reducePrice.setText(tmpCoupon?.reducePrice?.toString()?.removeSuffix(".0") ?: "")
    }

    private fun enable(item: Coupon) {
        // The flag is saved right away, then the list is reloaded in stored order.
        item.disable = false
        item.save()
        loadData()
        loadAdapter()
    }

    private fun disable(item: Coupon) {
        // The same flow as enable: save the flag, then reload, which drops any price-based order.
        item.disable = true
        item.save()
        loadData()
        loadAdapter()
    }

    private fun delete(item: Coupon) {
        // The coupon is removed only when the delete button is pressed. tmpCoupon is then cleared
        // in case it pointed at the deleted coupon.
        MessageDialog.show("警告", "确定删除优惠券")
            .setCancelButton("取消")
            .setOkButton("删除"){ dialog, v ->
                item.delete()
                loadData()
                loadAdapter()

                tmpCoupon = null
                refreshTmpCouponInfo()
                false
            }
    }

    override fun setStatusBar(ib: ImmersionBar?) {
        lightBar()
        // The title bar view is used as the status bar padding view so content does not sit under
        // the status bar.
        ib?.statusBarView(page.includeTitleLayout.titleBarView)?.init()
    }
}
