/*
 * Keeps one draggable floating window, tagged "buyList", that shows the BuyBean shopping list
 * stored with LitePal and lets the user tick items as bought. show() needs a live MainActivity. It
 * reuses the stored EasyWindow when its view still belongs to that activity and otherwise builds a
 * new one. createView inflates the layout with the activity's inflater, and updateFloatView loads
 * the list, builds the adapter and wires the header icons. Every tick is saved to the database
 * right away and then the row is redrawn. The header icons expand or collapse the list, reload it,
 * switch the panel background and close the window.
 */
package air.svran.app.howtolive.fw

import air.svran.app.howtolive.MainActivity
import air.svran.app.howtolive.R
import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.BuyBean
import air.svran.utils.android.LogUtils
import air.svran.utils.android.base.ActivityStack
import air.svran.utils.android.ext.getColorCompat
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.formatPrice
import app.adapter.isChecked
import app.adapter.setChecked
import app.adapter.setOnClickListener
import app.adapter.setStrikeThrough
import app.animation.EmptyViewFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.window.EasyWindow
import com.xuexiang.xutil.system.PermissionUtils
import app.binding.RelativeLayoutBinding
import org.litepal.LitePal

/**
 * 悬浮窗
 */
object FloatWin {

    /**
     * The window is created once and then reused while the MainActivity that inflated its view
     * lives. A show() from a newer MainActivity recycles it and builds it anew.
     */
    private var floatWindow: EasyWindow? = null

    fun show() {
        // Without a MainActivity that is still running, show() does nothing.
        val activity = ActivityStack.findActivity(MainActivity::class.java)
        if (activity == null) {

            return
        }
        if (activity.isFinishing) {

            return
        }

        // The overlay permission request is only started here; show() goes on without waiting for
        // the result.
        PermissionUtils.requestSystemAlertWindow(activity)
        // A window whose view came from an earlier MainActivity lets go of it here.
        if (floatWindow != null && floatWindow!!.contentView?.context !== activity) {
            // The identity check works because createView inflates with the activity's inflater,
            // so the content view's context is that activity and not the application.
            floatWindow?.recycle()
            floatWindow = null
        }
        // A window that is already showing is left alone. A hidden one is shown again with its old
        // view and list.
        if (floatWindow != null) {
            if(floatWindow!!.isShowing()) {
                LogUtils.d("啥都不做")
                return
            }else{
                floatWindow?.show()
                return
            }

        }

        // The window is created with the application context, while its content comes from the
        // activity. The tag set here is the one onBuyListClick cancels by.
        floatWindow = EasyWindow.with(AppApplication.instance)
        floatWindow!!.setContentView(createView(activity))
            .setDraggable()
            .setOnWindowLifecycle(FloatWinCallback())
            .setOutsideTouchable(true)
            .setTag("buyList")
            .show()

    }

    /**
     * Each lifecycle step only logs a debug line after calling the default method.
     */
    class FloatWinCallback : EasyWindow.OnWindowLifecycle {
        override fun onWindowCancel(floatWindow: EasyWindow?) {
            super.onWindowCancel(floatWindow)
            LogUtils.d("onWindowCancel")
        }

        override fun onWindowShow(floatWindow: EasyWindow?) {
            super.onWindowShow(floatWindow)
            LogUtils.d("onWindowShow")
        }

        override fun onWindowUpdate(floatWindow: EasyWindow?) {
            super.onWindowUpdate(floatWindow)
            LogUtils.d("onWindowUpdate")
        }

    }

    /**
     * The binding is not kept anywhere; the click listeners hold it, and a refresh goes through
     * it.
     */
    private fun createView(activity: Activity): View {
        val binding = RelativeLayoutBinding.inflate(activity.layoutInflater)
        updateFloatView(binding, activity)
        return binding.root
    }

    /**
     * Each call queries all BuyBean rows again and installs a new adapter and new listeners on the
     * same binding. That is how the refresh button reloads the list.
     */
    private fun updateFloatView(header: RelativeLayoutBinding, activity: Activity) {

        // 设置图标点击事件
        header.iconThird.setOnClickListener { view -> toggleExpand(header, view) }
        header.iconFourth.setOnClickListener { view -> onRefreshClick(header, activity, header, view) }
        header.iconFirst.setOnClickListener { view -> onPanelToggleClick(header, view) }
        header.iconSecond.setOnClickListener { view -> onBuyListClick(view) }

        // 设置购物列表
        val list = LitePal.findAll(BuyBean::class.java)

        // The adapter uses the list returned by the query, and the row click handlers index into
        // that same list by position.
        val adapter = object : BaseQuickAdapter<BuyBean, BaseViewHolder>(R.layout.item_condition, list
        ){
            override fun convert(holder: BaseViewHolder, item: BuyBean) {
                // A price of exactly 0.0 shows as blank. Bought items are drawn in a lighter grey
                // and struck through.
                holder.setText(R.id.title_text_view, item.name)
                    .setText(R.id.day_text_view, if (item.price == 0.0) "" else formatPrice(item.price))
                    .setBackgroundColor(R.id.left_view, Color.parseColor("#30000000"))
                    .setTextColor(R.id.title_text_view,activity.getColorCompat(if (item.isBuy) R.color.gray_4 else R.color.gray_6))
                    .setChecked(R.id.check_box, item.isBuy)
                    .setStrikeThrough(R.id.title_text_view, item.isBuy)
                    .setOnClickListener(R.id.check_box) { view ->
                        // 更新状态
                        item.isBuy = holder.isChecked(R.id.check_box)
                        // The checkbox state has already flipped when this runs, so the new state
                        // is read back from the holder, saved, and the row is redrawn to update
                        // the colour and strike-through.
                        item.save()
                        // 更新UI
                        val position = holder.layoutPosition
                        notifyItemChanged(position)

                    }
            }
        }



        header.list.layoutManager =  LinearLayoutManager(activity,
            LinearLayoutManager.VERTICAL, false)
        header.list.adapter = adapter
        // The empty view shows when the query returns no rows.
        adapter.setEmptyView(EmptyViewFactory.createEmptyView(header.list.context, topPadding = 10))

        // 设置点击事件
        adapter.setOnItemClickListener { c, view, i ->
            onItemClick(list, adapter, c, view, i) }
        // A long press returns true, which consumes the event, and changes nothing.
        adapter.setOnItemLongClickListener { c, view, i -> onItemLongClick(list, c, view, i) }
    }

    /**
     * 展开/收起购物列表
     */
    private fun toggleExpand(binding: RelativeLayoutBinding, v: View) {
        val list = binding.list
        // A list with visibility GONE means the panel is collapsed. Expanding shows the extra
        // icons and label, widens the container to fill its parent and turns the arrow icon to 0°.
        // Collapsing reverses all of this and turns it to 180°.
        if (list.visibility == View.GONE) {
            binding.iconThird.rotation = 0f
            binding.iconFirst.visibility = View.VISIBLE
            binding.labelFirst.visibility = View.VISIBLE
            binding.iconFourth.visibility = View.VISIBLE
            binding.containerFirst.layoutParams?.width =
                ViewGroup.LayoutParams.MATCH_PARENT
            list.visibility = View.VISIBLE
        } else {
            binding.iconFirst.visibility = View.GONE
            binding.labelFirst.visibility = View.GONE
            binding.iconFourth.visibility = View.GONE
            binding.iconThird.rotation = 180f
            binding.containerFirst.layoutParams?.width =
                ViewGroup.LayoutParams.WRAP_CONTENT
            list.visibility = View.GONE
        }
    }

    /**
     * 刷新按钮点击事件
     */
    private fun onRefreshClick(header: RelativeLayoutBinding, activity: Activity, binding: RelativeLayoutBinding, view: View) {
        // 更新列表
        updateFloatView(header, activity)

        // 播放刷新动画
        val rotateAnim = AnimationUtils.loadAnimation(binding.iconFourth.context, R.anim.rotate)
        // The animation plays after the list has been reloaded.
        binding.iconFourth.startAnimation(rotateAnim)
    }

    /**
     * 面板展开/收起按钮点击事件
     */
    private fun onPanelToggleClick(binding: RelativeLayoutBinding, v: View) {
        val builder = binding.root.shapeDrawableBuilder
        val color: Int
        // The divider's visibility holds the toggle state. From INVISIBLE it becomes GONE with the
        // checked icon, and otherwise it returns to INVISIBLE with the unchecked icon. Each state
        // gets its own solid background colour.
        if (binding.divider.visibility == View.INVISIBLE) {
            binding.divider.visibility = View.GONE
            binding.iconFirst.setImageResource(R.mipmap.ic_check_true)
            color = Color.parseColor("#55FFFFFF")
        } else {
            binding.divider.visibility = View.INVISIBLE
            binding.iconFirst.setImageResource(R.mipmap.ic_check_false)
            color = Color.parseColor("#FFFFFFFF")
        }
        builder.setSolidColor(color)
        // intoBackground applies the changed colour to the view's background.
        builder.intoBackground()
    }

    /**
     * 购买列表按钮点击事件
     */
    private fun onBuyListClick(v: View) {
        // Closing goes through the tag, so it reaches the window that show() created.
        EasyWindow.cancelByTag("buyList")
    }


    /**
     * 列表项点击事件
     */
    private fun onItemClick(list: MutableList<BuyBean?>, adapter: BaseQuickAdapter<*, *>, c: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 更新状态
        list[position]!!.isBuy = !list[position]!!.isBuy
        // A row tap flips isBuy in the shared list, saves it and redraws only that position, the
        // same result as ticking the checkbox.
        list[position]!!.save()
        // 更新UI
        adapter.notifyItemChanged(position)
    }

    /**
     * 列表项长按事件
     */
    private fun onItemLongClick(list: MutableList<BuyBean?>, c: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val bean = list[position]

        return true
    }

}
