/*
 * Lists the locally stored TempProduct rows and lets the user delete one by long-pressing it, or
 * delete them all through the header trash icon. Each choice is confirmed in a MessageDialog
 * first. onCreate builds the page, fills the shared products list from LitePal with loadProducts,
 * then calls setupAdapter. Every deletion first changes the database, then the in-memory list, and
 * then calls setupAdapter again so the RecyclerView shows the new contents.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.TempProduct
import air.svran.utils.android.base.BaseCoroutineActivity
import app.animation.EmptyViewFactory
import app.binding.ProfileFormBinding

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar

import com.kongzue.dialogx.dialogs.MessageDialog

import org.litepal.LitePal

class TempProductActivity : BaseCoroutineActivity() {

    /**
     * Assigned in onCreate before anything reads it; setupAdapter and setStatusBar both use it, so
     * they must not run earlier.
     */
    private lateinit var page: ProfileFormBinding

    /**
     * Stays null until the first setupAdapter call builds the adapter; later calls reuse that
     * instance instead of making a new one.
     */
    private var adapter: BaseQuickAdapter<TempProduct, BaseViewHolder>? = null
    /**
     * The adapter holds this same list instance, and click positions index into it, so it is
     * refilled in place rather than replaced.
     */
    private val products = mutableListOf<TempProduct>()

    /**
     * Binds the item_coupon row: name and price come from the product, and the tip field is always
     * blanked.
     */
    class ProductAdapter(data: MutableList<TempProduct>) :
        BaseQuickAdapter<TempProduct, BaseViewHolder>(R.layout.item_coupon, data) {
        override fun convert(holder: BaseViewHolder, item: TempProduct) {
            holder.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_tip, "")
                .setText(R.id.tv_amount, item.price)
        }
    }


    private fun showDeleteConfirm(item: TempProduct) {
        MessageDialog.show("警告", "确定删除临时保存商品?")
            .setCancelButton("取消")
            .setOkButton("删除", { dialog, v ->
                deleteProduct(item, this, dialog, v)
            })
    }

    /**
     * Deletes the row first and then reloads everything from LitePal, so the reloaded list no
     * longer contains it.
     */
    private fun deleteProduct(
        product: TempProduct,
        activity: TempProductActivity,
        dialog: MessageDialog,
        v: View
    ): Boolean {
        product.delete()
        activity.loadProducts()
        activity.setupAdapter()
        return false
    }

    private fun setupAdapter() {
        // On the first call adapter is null and the run branch creates it; on later calls only the
        // list is resubmitted.
        adapter?.let {
            it.setList(products)
        } ?: run {
            adapter = ProductAdapter(products).apply {

                setOnItemClickListener { _, _, position ->
                    // Clicking an item only looks it up; no action is taken yet
                    products[position]
                }

                setOnItemLongClickListener { _, _, position ->
                    showDeleteConfirm(products[position])
                    // Returning true consumes the long press.
                    true
                }

                setEmptyView(
                    EmptyViewFactory.createEmptyView(this@TempProductActivity)
                )

                // Runs only when the adapter is first created, so the RecyclerView is attached
                // once.
                page.itemList.adapter = this
            }
        }
    }


    private fun confirmClearAll() {
        MessageDialog.show(
            "警告", "清空整个临时商品列表?"
        ).setOkButton("清空", { dialog, v ->
            clearAllProducts(this, dialog, v)
        }).setCancelButton("取消")
    }

    /**
     * Deletes each stored row one by one, then empties the in-memory list directly instead of
     * reloading it from the database.
     */
    private fun clearAllProducts(
        activity: TempProductActivity,
        dialog: MessageDialog,
        v: View
    ): Boolean {
        for (p in activity.products) {
            p.delete()
        }
        activity.products.clear()
        activity.setupAdapter()
        return false
    }

    private fun loadProducts() {
        products.clear()
        // A null result from findAll falls back to an empty list, so products ends up empty rather
        // than failing.
        products.addAll(LitePal.findAll(TempProduct::class.java) ?: mutableListOf<TempProduct>())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ProfileFormBinding.inflate(layoutInflater)
        setContentView(page.root)

        back(page.headerLayout.startIcon)
        with(page.headerLayout.titleText) {
            text = "临时商品管理"
        }

        with(page.headerLayout.endIcon) {
            setImageResource(R.drawable.ic_trash_can)
            isVisible = true
            setOnClickListener {
                confirmClearAll()
            }
        }

        // Loading must come first so the adapter starts with the stored products.
        loadProducts()
        setupAdapter()

    }

    override fun setStatusBar(statusBar: ImmersionBar?) {
        lightBar()
        // A null statusBar skips the setup, and the header's spacer view is used as the status bar
        // area.
        statusBar?.statusBarView(page.headerLayout.spacerView)?.init()
    }


}
