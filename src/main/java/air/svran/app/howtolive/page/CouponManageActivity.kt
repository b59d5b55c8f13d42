/*
 * Lets the user create, edit, delete, disable and enable discount coupons stored through LitePal,
 * and ranks them against an amount typed in. allCoupons holds what was last loaded from the
 * database, and displayedCoupons is the list the recycler adapter shows. reloadCoupons refills
 * both and refreshAdapter then pushes displayedCoupons to the screen, so every write calls them in
 * that order. editingCoupon links the form to a coupon: tapping a row sets it, fillForm copies it
 * into the inputs, and saveCoupon writes the inputs back to it or to a new coupon. filterCoupons
 * works out each coupon's saving or shortfall for the typed amount and reorders displayedCoupons.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Coupon
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.code.ext.ariCompareTo
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.animation.EmptyViewFactory
import app.binding.ContactFormBinding
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import org.litepal.LitePal
import java.math.BigDecimal
import java.math.MathContext

/**
 * Coupon management screen.
 * The user must be able to add / modify coupons;
 *
 * Coupon types:
 * - Percentage: 需要填写 折扣，然后保存
 * - Cash: 需要填写 满 XX 元，减 YY，然后保存
 *
 * Filtering:
 * - 比如目前花了 XX，哪几张打折券能用，用了之后有什么优惠，需要再差多少才能用
 */
class CouponManageActivity : BaseCoroutineActivity() {
    
    private var adapter: BaseQuickAdapter<Coupon, BaseViewHolder>? = null
    /**
     * Backing list of the adapter; it is cleared and refilled in place rather than replaced.
     */
    private val displayedCoupons = mutableListOf<Coupon>()
    /**
     * Last full database read; filterCoupons takes its coupons from here, not from the screen.
     */
    private var allCoupons: List<Coupon> = ArrayList()
    /**
     * Coupon the form edits; null means the next save creates a new one.
     */
    private var editingCoupon : Coupon? = null
    private lateinit var page: ContactFormBinding
    
    private fun saveCoupon() {
        val priceStr = page.inputThree.text.toString()
        val targetPriceStr = page.inputFour.text.toString()
        val percentageStr = page.inputOne.text.toString()
        // Empty or non-numeric input falls back to zero, so a blank field counts as unset instead
        // of failing.
        val price = priceStr.toBigDecimalOrNull() ?: BigDecimal(0.0)
        val targetPrice = targetPriceStr.toBigDecimalOrNull() ?: BigDecimal(0.0)
        val percentage = percentageStr.toBigDecimalOrNull() ?: BigDecimal(0.0)
        // A coupon needs a rate, or else both a threshold and an amount off; e.g. a blank rate
        // with threshold 100 and a blank amount off is refused.
        if (percentage.compareTo(BigDecimal.ZERO) == 0 && (price.compareTo(BigDecimal.ZERO) == 0 || targetPrice.compareTo(BigDecimal.ZERO) == 0)) {
            SToast.error("折 == 0 或者 满/减 == 0")
            return
        }
        if (percentage < BigDecimal.ZERO || percentage > BigDecimal.TEN) {
            SToast.error("折范围: 0 ~ 10")
            return
        }
        // After the range check, a rate of zero or less can only be exactly zero, so this checks
        // only cash coupons: the amount off may not exceed the threshold.
        if (percentage <= BigDecimal.ZERO && price > targetPrice) {
            SToast.error("减 应该小于等于 满")
            return
        }
        // With no coupon selected, a fresh one is made and kept in editingCoupon until the save
        // finishes.
        val coupon = editingCoupon ?: Coupon().also { editingCoupon = it; LogUtils.d("新建优惠券")}
        coupon.also {coupon ->
            coupon.reducePrice = price.toDouble()
            coupon.targetPrice = targetPrice.toDouble()
            coupon.percentage = percentage.toDouble()
            LogUtils.d("targetPrice :" + targetPrice)
            // A cash coupon has a threshold and no rate. Any coupon with a rate is a percentage
            // coupon; its amount off then works as a cap, and its stored threshold is not used
            // when filtering.
            if (targetPrice.compareTo(BigDecimal.ZERO) != 0 && percentage.compareTo(BigDecimal.ZERO) == 0) {
                // 这是满减券
                coupon.type = 2;
                // factor is the share saved: 20 off 100 gives 0.2. targetPrice is nonzero here,
                // and DECIMAL64 rounding stops a non-terminating quotient such as 10/3 from
                // throwing.
                val discount = price.divide(targetPrice, MathContext.DECIMAL64);
                LogUtils.d("满减券优惠因子 : " + discount);
                coupon.factor = discount.toDouble();
            }
            else {
                // 这是打折券
                coupon.type = 1;
                // The rate is on a 10 scale, so 8 gives (10 - 8) / 10 = 0.2 saved.
                val discount = BigDecimal.TEN.subtract(percentage).divide(BigDecimal.TEN, MathContext.DECIMAL64);
                LogUtils.d("打折券优惠因子 : " + discount)
                coupon.factor = discount.toDouble();
            }
            val priceTip = if (coupon.reducePrice > 0) "最高" + coupon.reducePrice.toString().removeSuffix(".0") + " " else ""
            // E.g. rate 8 with cap 50 gives "8 折券 最高50 (优惠20%)": removeSuffix turns 50.0 into 50,
            // and the percent is (10 - 8) * 10.
            coupon.name = if (percentage.compareTo(BigDecimal.ZERO) == 0) "满 $targetPriceStr 减 $priceStr"
            else "$percentageStr 折券 $priceTip(优惠${BigDecimal.TEN.subtract(percentage).multiply(BigDecimal.TEN) }%)"

            // 根据是否有 ID 来决定是添加还是修改
                if (coupon.id > 0) {
                    // 修改优惠券
                    coupon.save()
                    // Both branches save the same way; id only chooses which message is shown.
                    SToast.success("修改成功!")
                } else {
                    // 添加优惠券
                    coupon.save()
                    SToast.success("添加成功!")
                }

                // 重置输入状态
                editingCoupon = null
                // Clearing editingCoupon before fillForm empties the inputs. The reload then drops
                // any filtered order and shows every coupon.
                fillForm()
                reloadCoupons()
                refreshAdapter()
        }
    }

    /**
     * Deletes only after the user confirms. It then reloads and clears the form, because the
     * deleted coupon may be the one being edited.
     */
    private fun confirmDelete(coupon: Coupon) {
        MessageDialog.show("警告", "确定删除优惠券")
            .setCancelButton("取消")
            .setOkButton("删除") { dialog, v ->
                coupon.delete()
                reloadCoupons()
                refreshAdapter()
                editingCoupon = null
                fillForm();
                false
            }
    }

    /**
     * Only persists the flag: the coupon stays listed, drawn in the disabled colour, and is ranked
     * last when filtering.
     */
    private fun disableCoupon(coupon: Coupon) {
        coupon.disable = true
        coupon.save()
        reloadCoupons()
        refreshAdapter()
    }

    /**
     * Reverse of disableCoupon; the coupon is counted again the next time filterCoupons runs.
     */
    private fun enableCoupon(coupon: Coupon) {
        coupon.disable = false
        coupon.save()
        reloadCoupons()
        refreshAdapter()
    }

    /**
     * The first call builds the adapter over displayedCoupons and attaches it to the list. Later
     * calls hand it the current contents of displayedCoupons.
     */
    private fun refreshAdapter() {
        val adapter = adapter
        if (adapter == null) {
            object : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon, displayedCoupons) {
                override fun convert(holder: BaseViewHolder, item: Coupon) {
                    val color = ContextCompat.getColor(context, if (item.disable) R.color.coupon_disabled else android.R.color.black)
                    holder.setText(R.id.coupon_name, item.name)
                        .setText(R.id.coupon_factor, item.factor.toString())
                        .setTextColor(R.id.coupon_name, color)
                        .setGone(R.id.coupon_remark, page.inputTwo.text.toString().isEmptyOrNull())
                    // 只有输入了金额时才显示计算结果
                    if (page.inputTwo.text.toString().isNotEmptyOrNull()) {
                        // A shortfall remark carries a font tag, so the remark is parsed as HTML.
                        holder.getView<TextView>(R.id.coupon_remark).text = HtmlCompat.fromHtml(item.remark ?: "", 0)
                    }
                }
            }.apply {
                setOnItemClickListener { _, _, position ->
                    selectCoupon(position)
                }
                setOnItemLongClickListener { _, _, position ->
                    showActionMenu(position)
                    // Marks the long press as handled.
                    true
                }
                setEmptyView(EmptyViewFactory.createEmptyView(this@CouponManageActivity))
            }.also { this@CouponManageActivity.adapter = it; page.recyclerList.adapter = it;}
        } else {
            adapter.setList(displayedCoupons)
        }
    }

    /**
     * Rereads all coupons from LitePal, and a null result becomes an empty list. displayedCoupons
     * gets them in database order, unsorted.
     */
    private fun reloadCoupons() {
        displayedCoupons.clear()
        allCoupons =  LitePal.findAll(Coupon::class.java) ?: ArrayList<Coupon>();
        displayedCoupons.addAll(allCoupons)
    }

    private fun selectCoupon(position: Int) {
        // The list entry itself becomes the edit target, so a later save updates this stored
        // coupon in place.
        editingCoupon = displayedCoupons[position]
        fillForm()
    }

    private fun showActionMenu(position: Int) {
        val coupon = displayedCoupons[position]
        // Menu indexes 0, 1 and 2 map to delete, disable and enable, in the order listed.
        PopMenu.show(listOf("1.删除", "2.禁用", "3.启用"))
            .setOnMenuItemClickListener { _, _, index ->
                when(index) {
                    0 -> confirmDelete(coupon)
                    1 -> disableCoupon(coupon)
                    2 -> enableCoupon(coupon)
                }
                false
            }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before reloadCoupons and refreshAdapter run, because
        // refreshAdapter reads page.
        page = ContactFormBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.toolbarInclude.startIcon)
        page.toolbarInclude.titleText.text = "优惠券管理"
        reloadCoupons()
        refreshAdapter()
        page.button.setOnClickListener {
            saveCoupon()
        }
        page.actionButton.setOnClickListener {
            filterCoupons()
        }
        page.imageOne.setOnClickListener {
            // Clears only the coupon form and the edit target; the list is not reloaded.
            editingCoupon = null;
            page.inputOne.setText("")
            page.inputThree.setText("")
            page.inputFour.setText("")
        }
        page.imageTwo.setOnClickListener {
            // Clears the amount without filtering again, so the list keeps its last order and
            // remarks until filterCoupons runs.
            page.inputTwo.setText("")
        }
    }

    private fun fillForm() {
        val coupon = editingCoupon
        // removeSuffix turns 8.0 into "8", while 8.5 stays as it is. A null coupon empties all
        // three inputs.
        page.inputOne.setText(coupon?.let { it.percentage.toString().removeSuffix(".0") } ?: "")
        page.inputFour.setText(coupon?.let { it.targetPrice.toString().removeSuffix(".0") } ?: "")
        page.inputThree.setText(coupon?.let { it.reducePrice.toString().removeSuffix(".0") } ?: "")
    }

    /**
     * 过滤展示有用的优惠券
     */
    private fun filterCoupons() {
        val input = page.inputTwo.text.toString()
        val principal : BigDecimal = (input.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        val amount = principal.toDouble();
        displayedCoupons.clear()
        // A blank, non-numeric or zero amount shows every coupon sorted by factor, with no savings
        // worked out.
        if (input.isEmptyOrNull() || amount == 0.0) {
            displayedCoupons.addAll(allCoupons)
            if (displayedCoupons.size > 1)
                displayedCoupons.sortWith(StrictFactorDescComparator())
            refreshAdapter()
            return;
        }
        val available = ArrayList<Coupon>();
        val disables = ArrayList<Coupon>();
        val targetPriceToSmall = ArrayList<Coupon>();
        // Each coupon falls into one of three groups: disabled, usable, or cash coupons still
        // short of their threshold. Enabled coupons of any other type are left out of the view.
        for (coupon in allCoupons) {
            if (coupon.disable) {
                coupon.remark = "禁用";
                disables.add(coupon);
            } else if (coupon.type == 1) { // 打折券
                LogUtils.d("打折券: " + coupon.name);
                // 计算优惠金额：
                val coupon_factor = ((BigDecimal.TEN.subtract(BigDecimal(coupon.percentage))).divide(BigDecimal.TEN, MathContext.DECIMAL64));
                var discounted_price = BigDecimal(principal.toDouble()).multiply(coupon_factor).toDouble(); // 优惠金额
                if (coupon.reducePrice > 0 && discounted_price > coupon.reducePrice) {
                    discounted_price = coupon.reducePrice;
                }
                coupon.discountedPrice = discounted_price;
                coupon.remark = "优惠: " + coupon.discountedPrice;
                available.add(coupon);
            }
            else if (coupon.type == 2) { // 满减券
                // Threshold reached: the saving is the flat amount off.
                if (coupon.targetPrice <= principal.toDouble()) {
                    LogUtils.d("在满减内");
                    // 在满减范围内
                    coupon.discountedPrice = coupon.reducePrice;
                    coupon.remark = "优惠: " + coupon.discountedPrice;
                    available.add(coupon);
                } else {
                    LogUtils.d("不在满减内 " + coupon.name);
                    // 不在满减范围内
                    coupon.discountedPrice =
                        BigDecimal.valueOf(coupon.targetPrice)
                                    .subtract(principal).toDouble(); // 差多少
                    // For a shortfall, discountedPrice holds the amount still missing. Threshold
                    // 100 with 80 entered gives 20, shown in red through the HTML remark.
                    coupon.remark = "还差 <font color='#EE251C'>" + coupon.discountedPrice + "</font> 可用";
                    targetPriceToSmall.add(coupon);
                }
            }
        }
        if (available.size > 1) {
            available.sortWith(DiscountedPriceDescComparator())
        }
        if (targetPriceToSmall.size > 1) {
            targetPriceToSmall.sortWith(ShortfallComparator())
        }
        // Shown order: usable coupons, then those still short, then disabled ones.
        displayedCoupons.addAll(available)
        displayedCoupons.addAll(targetPriceToSmall)
        displayedCoupons.addAll(disables)
        refreshAdapter()
    }

    /**
     * Each comparator compares the second coupon's value with the first's, which reverses the
     * order ariCompareTo gives. ShortfallComparator applies this rule to the missing amount held
     * in discountedPrice.
     */
    companion object {
        private class StrictFactorDescComparator : Comparator<Coupon> {
            override fun compare(c1: Coupon, c2: Coupon): Int {
                return c2.factor.ariCompareTo(c1.factor)
            }
        }
        private class DiscountedPriceDescComparator : Comparator<Coupon> {
            override fun compare(c1: Coupon, c2: Coupon): Int {
                return c2.discountedPrice.ariCompareTo(c1.discountedPrice)
            }
        }
        private class ShortfallComparator : Comparator<Coupon> {
            override fun compare(c1: Coupon, c2: Coupon): Int {
                return c2.discountedPrice.ariCompareTo(c1.discountedPrice)
            }
        }
    }

    override fun setStatusBar(config: ImmersionBar?) {
        lightBar();
        // Registers the toolbar spacer with ImmersionBar as the status bar view; nothing is
        // applied when config is null.
        config?.statusBarView(page.toolbarInclude.spacerView)?.init();
    }
}
