/*
 * Lets the user create, edit, enable, disable and delete coupons stored through LitePal and lists
 * them. addOrNew validates the form, fills tmpCoupon (a fresh Coupon, or the row picked by a tap)
 * and saves it. After each change the screen reloads dataList from the database and rebinds the
 * adapter. tmpCoupon is the shared edit target: while it is non-null, the next save writes to that
 * object, and it is reset to null after saving or deleting.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Coupon
import air.svran.app.howtolive.databinding.ActivityCouponManagerBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseActivityKotlin
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import java.math.BigDecimal
import java.math.MathContext
import org.litepal.LitePal

class CouponComparisonActivity : BaseActivityKotlin() {
    private var tmpCoupon: Coupon? = null
    private val dataList = ArrayList<Coupon>()
    private lateinit var page: ActivityCouponManagerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityCouponManagerBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "优惠券管理"
        loadData()
        loadAdapter()
        page.addButton.setOnClickListener {
            addOrNew()
        }
    }

    private fun addOrNew() {
        val reduceStr = page.reducePrice.text.toString()
        val fullStr = page.targetPrice.text.toString()
        val foldStr = page.percentage.text.toString()

        // Blank or unparsable fields become zero, so the checks below treat them as unset.
        val reducePrice = reduceStr.toBigDecimalOrNull() ?: BigDecimal("0")
        val targetPrice = fullStr.toBigDecimalOrNull() ?: BigDecimal("0")
        val percentage = foldStr.toBigDecimalOrNull() ?: BigDecimal("0")
        // Rejects a coupon with no discount: a zero percentage needs both a nonzero reduction and
        // a nonzero threshold. For example, percentage 0, threshold 100 and reduction 0 is
        // refused.
        if (percentage.compareTo(BigDecimal.ZERO) == 0 && ((reducePrice.compareTo(BigDecimal.ZERO) == 0 || targetPrice.compareTo(BigDecimal.ZERO) == 0))) {
            SToast.error("折 == 0 或者 满/减 == 0")
            return
        }

        if (percentage > BigDecimal.ONE || percentage < BigDecimal.ZERO) {
            SToast.error("折范围: 0.0 ~ 1.0")
            return
        }

        if (reducePrice > targetPrice) {
            SToast.error("减 应该小于等于 满")
            return
        }

        if (tmpCoupon == null) {
            tmpCoupon = Coupon()
            LogUtils.d("新建优惠券")
        }
        tmpCoupon?.let {
            it.reducePrice = reducePrice.toDouble()
        }
        tmpCoupon?.let {
            it.targetPrice = targetPrice.toDouble()
        }
        tmpCoupon?.let {
            it.percentage = percentage.toDouble()
        }

        tmpCoupon?.let {
            // A zero threshold would make divide throw ArithmeticException, so 0.0 is stored
            // instead; this value is shown as each item's subtitle.
            it.factor = if (targetPrice.compareTo(BigDecimal.ZERO) != 0) {
                // DECIMAL64 keeps the true ratio whatever the input scale. For example, 20 / 100
                // gives 0.2.
                reducePrice.divide(targetPrice, MathContext.DECIMAL64).toDouble()
            } else {
                0.0
            }
        }

        tmpCoupon?.let {
            // A zero percentage names the coupon from the raw threshold and reduction text.
            // Otherwise it is named by rate: for example, 0.85 times 100 gives 85.00, so the name
            // reads 0.85 折券 (优惠85.00%).
            it.name = if (percentage.compareTo(BigDecimal.ZERO) == 0) {
                "满 $fullStr 减 $reduceStr"
            } else {
                val value = percentage * BigDecimal.valueOf(100)
                "$foldStr 折券 (优惠${value}%)"
            }
        }

        // Both branches call save; only the toast differs, chosen by whether the coupon already
        // has a positive id.
        if (tmpCoupon?.id != null && tmpCoupon?.id!! > 0L) {
            tmpCoupon?.save()
            SToast.success("修改成功!")
        } else {
            tmpCoupon?.save()
            SToast.success("添加成功!")
        }

        // Clearing the edit target and the fields makes the next press create a new coupon instead
        // of overwriting this one.
        tmpCoupon = null
        refreshTmpCouponInfo()
        loadData()
        loadAdapter()
    }

    private fun loadData() {
        dataList.clear()
        // The list is refilled in place, so an adapter built on dataList keeps working with the
        // same object.
        dataList.addAll(LitePal.findAll(Coupon::class.java) ?: ArrayList())
    }

    private var adapter: BaseQuickAdapter<Coupon, BaseViewHolder>? = null
    private fun loadAdapter() {
        // The adapter and its listeners are built only once over dataList; later calls just hand
        // it the refreshed list.
        if (adapter == null) {
            adapter = object : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon, dataList) {
                override fun convert(holder: BaseViewHolder, item: Coupon) {
                    val color = ContextCompat.getColor(context, if (item.disable) R.color.colorRed else android.R.color.black)
                    holder.setText(R.id.itemTitle, item.name)
                        .setText(R.id.itemSubTitle, item.factor.toString())
                        .setTextColor(R.id.itemTitle, color)
                }
            }
            // A tap makes that coupon the edit target and loads its values into the form.
            adapter?.setOnItemClickListener { _, _, position ->
                tmpCoupon = dataList[position]
                refreshTmpCouponInfo()
            }

            adapter?.setOnItemLongClickListener { _, _, position ->
                val coupon = dataList[position]
                // Menu index 0, 1 and 2 map to delete, disable and enable.
                PopMenu.show(arrayOf("1.删除", "2.禁用", "3.启用"))
                    .setOnMenuItemClickListener { _, _, itemIndex ->
                        when (itemIndex) {
                            0 -> delete(coupon)
                            1 -> disable(coupon)
                            2 -> enable(coupon)
                        }
                        false
                    }
                true
            }
            page.list.adapter = adapter
        } else {
            adapter?.setList(dataList)
        }
    }

    private fun refreshTmpCouponInfo() {
        // A null tmpCoupon clears all three fields.
        page.percentage.setText(tmpCoupon?.percentage?.toString() ?: "")
        page.targetPrice.setText(tmpCoupon?.targetPrice?.toString() ?: "")
        page.reducePrice.setText(tmpCoupon?.reducePrice?.toString() ?: "")
    }

    /**
     * The flag is saved immediately and the list reloaded, so the title colour changes at once.
     */
    private fun enable(item: Coupon) {
        item.disable = false
        item.save()
        loadData()
        loadAdapter()
    }

    private fun disable(item: Coupon) {
        item.disable = true
        item.save()
        loadData()
        loadAdapter()
    }

    /**
     * The coupon is deleted only after the user confirms. The edit target is then cleared even if
     * it held a different coupon.
     */
    private fun delete(item: Coupon) {
        MessageDialog.show("警告", "确定删除优惠券")
            .setCancelButton("取消")
            .setOkButton("删除") { _, _ ->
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
        ib?.statusBarView(page.includeTitleLayout.titleBarView)?.init()
    }
}
