/*
 * Lists the Market rows stored through LitePal and lets the user rename, delete, disable or enable
 * them. loadData refills dataMarket from the database. The adapter shares dataMarket, so loadData
 * followed by loadAdapter is how every delete, disable or enable reaches the screen. A tap opens
 * an input dialog for the name, a long press opens a three-item menu, and each row's delete button
 * asks for confirmation before removing the row.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Market
import air.svran.app.howtolive.databinding.ActivityMarketManagerBinding
import air.svran.utils.setOnClickListener
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.code.ext.isEmptyOrNull

import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

import org.litepal.LitePal

class MarketManagerActivity : BaseActivityKotlin() {

    private lateinit var page:ActivityMarketManagerBinding
    private val dataMarket:MutableList<Market> = mutableListOf()
    private var adapter:BaseQuickAdapter<Market, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityMarketManagerBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "商超管理"
        loadData()
        loadAdapter()
    }

    private fun loadData() {
        dataMarket.clear()
        // If findAll gives null, an empty list is used, so an empty table leaves dataMarket empty
        // instead of failing.
        dataMarket.addAll(LitePal.findAll(Market::class.java) ?: mutableListOf())
    }

    /**
     * The first call creates and attaches the adapter; later calls hand it the reloaded
     * dataMarket.
     */
    private fun loadAdapter() {
        if (adapter == null){
            adapter = object : BaseQuickAdapter<Market, BaseViewHolder>(air.svran.app.howtolive.R.layout.item_market,dataMarket){
                override fun convert(holder: BaseViewHolder, item: Market) {
                    // Disabled markets get the red colour and the others the accent colour,
                    // applied as the name's background.
                    val color = ContextCompat.getColor(
                        context,
                        if (item.disable) air.svran.app.howtolive.R.color.colorRed else com.kongzue.dialogx.R.color.colorAccent)
                    // Each row's delete button goes through the same confirmation as the
                    // long-press menu.
                    holder.setText(air.svran.app.howtolive.R.id.itemMarketName,item.name)
                        .setOnClickListener(air.svran.app.howtolive.R.id.itemDelete) { deleteMarket(item) }
                        .setBackgroundColor(air.svran.app.howtolive.R.id.itemMarketName,color)

                }
            }
            adapter!!.apply {
                setOnItemClickListener { adapter, view, position ->
                    val item = dataMarket[position]
                    InputDialog.show("编辑","修改商超名","修改","取消",item.name)
                        .setOkButton{dialog, v, inputStr ->
                            if (inputStr.isEmptyOrNull()){
                                // The empty-name path returns true and the save path returns
                                // false; in DialogX, true keeps the dialog open, so the user can
                                // correct the input.
                                Toast.makeText(this@MarketManagerActivity.context,"不能为空",Toast.LENGTH_LONG).show()
                                return@setOkButton true
                            }
                            item.name = inputStr
                            // The database row and this in-memory object are updated, and the row
                            // is rebound to show the new name.
                            item.save()
                            // Only this row is rebound; the list is not reloaded from the
                            // database, because the edited object is the one already in
                            // dataMarket.
                            adapter.notifyItemChanged(position)
                            return@setOkButton false
                        }
                }
                setOnItemLongClickListener { adapter, view, position ->
                    val item = dataMarket[position]
                    // The menu indexes 0, 1 and 2 map in order to delete, disable and enable in
                    // the when below.
                    PopMenu.show(arrayOf(
                        "1.删除商超",
                        "2.禁用商超",
                        "3.启用商超"
                    )).setOnMenuItemClickListener { dialog, text, index ->
                        when(index){
                            0 -> deleteMarket(item)
                            1 -> disableMarket(item)
                            2 -> enableMarket(item)
                        }
                        return@setOnMenuItemClickListener false
                    }
                    // Returning true consumes the long press, so the tap handler does not also
                    // open the rename dialog.
                    return@setOnItemLongClickListener true
                }
            }

            page.marketList.adapter = adapter
        }else{
            adapter?.setList(dataMarket)
        }
    }

    /**
     * The flag is saved and then the whole list is reloaded from the database. The colour changes
     * even if the market was already enabled.
     */
    private fun enableMarket(item:Market){
        item.disable = false
        item.save()
        loadData()
        loadAdapter()
    }

    /**
     * Same path as enableMarket, with the flag set so the row turns red after reloading.
     */
    private fun disableMarket(item:Market){
        item.disable = true
        item.save()
        loadData()
        loadAdapter()
    }

    /**
     * Nothing is deleted unless the user presses the delete button. Cancel only closes the dialog.
     */
    fun deleteMarket(item:Market){
        MessageDialog.show("警告","确定删除商超")
            .setCancelButton("取消")
            .setOkButton("删除",OnDialogButtonClickListener<MessageDialog>{dialog, v ->
                item.delete()
                loadData()
                loadAdapter()
                return@OnDialogButtonClickListener false
            })
    }

    /**
     * The title bar's view is given to ImmersionBar as the status bar view, with light status bar
     * styling.
     */
    override fun setStatusBar(ib: ImmersionBar?) {
        lightBar()
        ib?.apply {
            statusBarView(page.includeTitleLayout.titleBarView)?.init()
        }
    }
}
