/*
 * Lists the Market records stored with LitePal and lets the user add, rename, disable, enable and
 * delete them. `markets` is an in-memory copy of the table. Every change except a rename saves or
 * deletes through LitePal, then calls loadMarkets and refreshAdapter, so the list is rebuilt from
 * the database. refreshAdapter creates its adapter once, backed by `markets`; on later calls it
 * only pushes the reloaded list again.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Market
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import app.adapter.setOnClickListener
import app.binding.FabListBinding
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import org.litepal.LitePal

class MarketManagerActivity : BaseCoroutineActivity() {
    private lateinit var binding: FabListBinding
    private var adapter: BaseQuickAdapter<Market, BaseViewHolder>? = null
    private val markets = mutableListOf<Market>()

    /**
     * The dialog cannot be cancelled by back press or touch, so it closes only through its
     * buttons.
     */
    private fun showCreateDialog() {
        InputDialog("创建新商超", "输入商超名", getString(android.R.string.ok), getString(android.R.string.cancel))
            .setOnBackPressedListener { dialog -> true }
            .setCancelable(false)
            .setOkButton { dialog, view, input ->
                if (input.isEmptyOrNull()) {
                    // Returning true keeps the dialog open so the user can type a name.
                    SToast.toast("你是不是得输入点什么?")
                    return@setOkButton true
                }
                // A name that matches an existing record reuses that record and clears its disable
                // flag, instead of inserting a second market with the same name.
                val existing = markets.find { it.name == input }
                val market =
                    if (existing != null && existing.isNotEmptyOrNull()) {
                        existing.disable = false
                        existing
                    } else {
                        Market().apply { name = input }
                    }

                market.save()
                // The toast tells apart updating a found record and adding a new one.
                if (existing.isNotEmptyOrNull()) {//已有
                    SToast.toast("已有,更新!")
                } else {
                    SToast.toast("添加成功!")
                }
                loadMarkets()
                refreshAdapter()
                // Returning false lets the dialog close.
                false
            }
            .show()
    }

    /**
     * Deletion happens only after the user confirms; the list is then reloaded from the database.
     */
    private fun showDeleteDialog(market: Market) {
        MessageDialog.show("警告", "确定删除商超")
            .setCancelButton("取消")
            .setOkButton("删除") { dialog, v ->
                market.delete()
                loadMarkets()
                refreshAdapter()
                false
            }
    }

    /**
     * disableMarket and enableMarket differ only in the flag they persist; the flag decides the
     * row colour, gray when disabled and green otherwise.
     */
    private fun disableMarket(market: Market) {
        market.disable = true
        market.save()
        loadMarkets()
        refreshAdapter()
    }

    private fun enableMarket(market: Market) {
        market.disable = false
        market.save()
        loadMarkets()
        refreshAdapter()
    }

    private fun refreshAdapter() {
        if (adapter == null) {
            // Built on the first call only; it keeps a reference to `markets`, which loadMarkets
            // refills in place.
            adapter = object : BaseQuickAdapter<Market, BaseViewHolder>(R.layout.item_market, markets) {

                protected fun bindItem(holder: BaseViewHolder, item: Market) {
                    val color = ContextCompat.getColor(
                        context, if (item.disable) R.color.gray_888 else R.color.green_9D36
                    )
                    holder.setOnClickListener(R.id.delete) { showDeleteDialog(item) }
                    holder.getView<ShapeTextView>(R.id.name).text = item.name
                    val builder = holder.getView<ShapeLinearLayout>(R.id.root).shapeDrawableBuilder
                    builder.setSolidColor(color)
                    builder.intoBackground()
                }

                override fun convert(holder: BaseViewHolder, item: Market) {
                    bindItem(holder, item)
                }
            }.apply {
                // A tap opens a rename dialog prefilled with the current name; an empty input
                // keeps the dialog open.
                setOnItemClickListener { adapter, view, position ->
                    val market = markets[position]
                    InputDialog.show("编辑", "修改商超名", "修改", "取消", market.name)
                        .setOkButton { dialog, v, input ->
                            if (input.isEmptyOrNull()) {
                                Toast.makeText(this@MarketManagerActivity.context, "不能为空", Toast.LENGTH_LONG).show()
                                return@setOkButton true
                            }
                            market.name = input
                            market.save()
                            // A rename saves the record and redraws only this row without
                            // reloading the table.
                            adapter.notifyItemChanged(position)
                            return@setOkButton false
                        }
                }
                setOnItemLongClickListener { adapter, view, position ->
                    val market = markets[position]
                    PopMenu.show(listOf("1.删除商超", "2.禁用商超", "3.启用商超"))
                        .setOnMenuItemClickListener { dialog, selectData, position: Int ->

                            when (position) {
                                0 -> {//删除
                                    showDeleteDialog(market)
                                }

                                1 -> {//禁用
                                    disableMarket(market)
                                }

                                2 -> {//启用
                                    enableMarket(market)
                                }
                            }
                            return@setOnMenuItemClickListener false
                        }
                    // Returning true consumes the long press.
                    true
                }
            }
            binding.recyclerList.adapter = adapter
        } else {
            adapter?.setList(markets)
        }
    }


    private fun loadMarkets() {
        markets.clear()
        // If findAll returns null, an empty list is used, so the screen shows no rows rather than
        // failing.
        markets.addAll(LitePal.findAll(Market::class.java) ?: mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FabListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        back(binding.toolbarInclude.startIcon)
        binding.toolbarInclude.titleText.text = "商超管理"
        // The floating button is the only way to create a market.
        binding.fab.setOnClickListener {
            showCreateDialog()
        }
        loadMarkets()
        refreshAdapter()
    }

    override fun setStatusBar(statusBarConfig: ImmersionBar?) {
        lightBar()
        statusBarConfig?.statusBarView(binding.toolbarInclude.spacerView)?.init()
    }

}
