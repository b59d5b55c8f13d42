/*
 * Lists the stored menus with keyword search, and either opens a menu's detail page or, in select
 * mode, returns the picked menu's name and id to the caller. loadMenus reads the whole table into
 * allMenus only when that cache is empty, sorts it by descending id, filters it by keyword into
 * menus, and passes menus to updateList. updateList builds the adapter and its listeners on the
 * first call and afterwards only hands it the new list. Startup, the search button and a
 * successful return from the add or edit screen all end in loadMenus; the last two clear the cache
 * first so the database is read again.
 */
package air.svran.app.howtolive.page

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.adapter.binding
import app.adapter.setBinding
import app.animation.EmptyViewFactory
import app.binding.CheckboxFormBinding
import app.binding.LinearLayoutBinding
import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.MenuBean
import air.svran.app.howtolive.widget.SafeFlexboxLayoutManager
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import org.json.JSONArray
import org.litepal.LitePal
import java.util.ArrayList

class MenuManagerActivity : BaseCoroutineActivity() {

    /**
     * Set from the "selectMode" extra; when true, a row tap finishes with a result instead of
     * opening the detail page.
     */
    private var selectMode: Boolean = false
    /**
     * Mirrors the checkbox state; while true, long presses show no options menu.
     */
    private var filterChecked: Boolean = false

    private lateinit var page: CheckboxFormBinding
    private var menuAdapter: BaseQuickAdapter<MenuBean, BaseViewHolder>? = null

    /**
     * Search text: commas (ASCII or full-width) separate alternatives, and "。" or "+" joins terms
     * that must all be present.
     */
    private var keyword = ""

    /**
     * menus is the filtered list shown in the adapter; allMenus caches the full table, and
     * clearing it makes the next loadMenus query LitePal again.
     */
    private var menus: MutableList<MenuBean> = ArrayList()
    private var allMenus: MutableList<MenuBean> = ArrayList()
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded.
     */
    private var selectedPosition = -1

    /**
     * Reloads only on RESULT_OK; the cache is cleared first so added or edited menus are read back
     * from the database.
     */
    private val addMenuLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            allMenus.clear()
            loadMenus()
            LogUtils.d("返回刷新")
        }
    }

    class TagAdapter(list: MutableList<String>)
        : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_linear_tv_right, list) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.text, item)
                .setGone(R.id.iconLeft, true)
        }
    }

    /**
     * bean.tags must hold JSON array text. It is parsed into bean.tagTmpList, which the new
     * adapter uses as its data, so the list is emptied first; otherwise each rebind would append
     * the tags again. For example, ["a","b"] gives two rows, while "[]" shows the grey empty-view
     * text.
     */
    private fun buildTags(bean: MenuBean): BaseQuickAdapter<String, BaseViewHolder> {
        val tag = JSONArray(bean.tags)
        bean.tagTmpList.clear()

        for (i: Int in 0 until tag.length())
            bean.tagTmpList.add(tag.getString(i))

        val result = TagAdapter(bean.tagTmpList)
        val tips = TextView(this)
        tips.text = "哎呀, 怎么tag都没有啊?"
        tips.setTextColor(Color.GRAY)
        result.setEmptyView(tips)
        return result
    }

    private fun setAllChecked(checked: Boolean) {
        for (menu in menus) {
            menu.isChecked = checked
        }
    }

    private fun clearChecked() {
        setAllChecked(false)
    }

    private fun hasChecked(): Boolean {
        return menus.any { it.isChecked }
    }

    /**
     * Concatenates name, both product lists, mark and tags into one string. Plain text is a single
     * substring test, so an empty text matches every menu. With "。" or "+", every part must be
     * contained: "鸡+蛋" matches only when both appear. An empty part, as after a trailing "+",
     * matches anything.
     */
    private fun matchMenu(menu: MenuBean, text: String): Boolean {
        val menuKey = menu.name + menu.productList + menu.optionalProductList +
                menu.mark + menu.tags
        if (!(text.contains("。") || text.contains("+"))) {
            return menuKey.contains(text)
        }

        for (keyword in text.replace("。", "+")
            .split("+")) {
            LogUtils.d("查询$keyword")
            if (!menuKey.contains(keyword)) {
                return false
            }
        }

        return true
    }

    private fun isBatchSelected(item: MenuBean): Boolean {
        return filterChecked && hasChecked() && item.isChecked
    }

    /**
     * The adapter is created once around the menus list; later calls only pass the refreshed list
     * to setList.
     */
    private fun updateList() {
        if (menuAdapter == null) {
            menuAdapter = object : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_menu, menus) {
                override fun convert(holder: BaseViewHolder, item: MenuBean) {
                    val binding = holder.binding as? LinearLayoutBinding
                        ?: LinearLayoutBinding.bind(holder.itemView)
                    // The position is captured at bind time, and the expand click handler below
                    // compares against this value.
                    val position = holder.layoutPosition
                    holder.setBinding(binding)
                    binding.nameText.text = item.name
                    binding.markText.text = item.mark
                    binding.expandIcon.visibility = View.VISIBLE
                    binding.detailContainer.visibility =
                        if (selectedPosition == position) View.VISIBLE else View.GONE
                    binding.expandIcon.rotation = if (selectedPosition == position) 180f else 0f
                    // Each bind gets its own wrapping flexbox manager, so long tag lists flow onto
                    // extra rows.
                    val manager: FlexboxLayoutManager =
                        SafeFlexboxLayoutManager(this@MenuManagerActivity.activity, FlexDirection.ROW, FlexWrap.WRAP)
                    manager.setAlignItems(AlignItems.CENTER)
                    manager.setJustifyContent(JustifyContent.FLEX_START)
                    binding.tagRecycler.layoutManager = manager
                    binding.tagRecycler.adapter = buildTags(item)
                    // 点击箭头展开当前项, 再次点击收起
                    binding.expandIcon.setOnClickListener {
                        // Notifying both the old and the new position collapses the previously
                        // expanded row. For example, with row 2 open, tapping row 5 refreshes 2
                        // and 5; tapping row 5 again sets the value to -1.
                        val last = selectedPosition
                        selectedPosition = if (selectedPosition == position) -1 else position
                        menuAdapter!!.notifyItemChanged(last)
                        menuAdapter!!.notifyItemChanged(selectedPosition)
                    }
                }
            }
            // Reads the tapped menu from menus, the same list the adapter was built with.
            menuAdapter?.setOnItemClickListener { c, view, position ->
                val item = menus[position]
                if (selectMode) {
                    val intent = Intent()
                    intent.putExtra("name", item.name)
                    intent.putExtra("longId", item.id)
                    setResult(RESULT_OK, intent)
                    // In select mode the caller receives the "name" and "longId" extras.
                    closeIfActive()
                } else {
                    val intent = Intent(activity, MenuDetailActivity::class.java)
                    intent.putExtra("longId", item.id)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
            menuAdapter?.setEmptyView(EmptyViewFactory.createEmptyView(this))
            // Returning true consumes the long press so it does not also count as a tap.
            menuAdapter?.setOnItemLongClickListener { c, view, position ->
                if (!filterChecked) {
                    showMenuOptions(menus[position], position)
                }
                true
            }
            page.recycler.adapter = menuAdapter
        } else {
            menuAdapter!!.setList(menus)
        }
    }

    private fun loadMenus() {
        if (allMenus.isEmptyOrNull()) {
            val menuData = LitePal.findAll(MenuBean::class.java)
            allMenus.clear()
            allMenus.addAll(menuData ?: ArrayList())
        }
        // Sorts by descending id, so the most recently stored menus come first.
        if (allMenus.size > 1)
            allMenus.sortWith(compareByDescending { it.id })

        // Any comma switches to any-match mode, so "a,b+c" keeps menus containing a, or containing
        // both b and c.
        val filterList = allMenus.filter {
            if (keyword.contains(",") || keyword.contains("，")) {
                matchAnyKeyword(it)
            } else {
                matchMenu(it, keyword)
            }
        }
        menus.clear()
        menus.addAll(filterList)
        updateList()
    }

    /**
     * Each comma-separated piece goes through matchMenu, so "。" and "+" still apply inside a
     * piece.
     */
    private fun matchAnyKeyword(menu: MenuBean): Boolean {
        val keyList = keyword.replace("，", ",")
            .split(",")
        return keyList.any { key -> matchMenu(menu, key) }
    }

    /**
     * The index of the tapped entry chooses the action: 0 edits, 1 deletes after a confirmation,
     * and anything else only shows a toast.
     */
    private fun showMenuOptions(bean: MenuBean, index: Int) {
        val optList: List<String> = if (isBatchSelected(bean)) {
            listOf("1.修改菜单")
        } else {
            listOf("1.修改菜单",
                "2.删除菜单",
                ">.置顶菜单")
        }

        PopMenu.show(optList)
            .setOnMenuItemClickListener { _, _, position ->
                when (position) {
                    0 -> {
                        val intent = Intent(activity, AddMenuActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("longId", bean.id)
                        intent.putExtra("EDIT_MODE", true)
                        // Launching through addMenuLauncher means a RESULT_OK from the edit screen
                        // reloads the list.
                        addMenuLauncher.launch(intent)
                    }
                    1 -> {
                        MessageDialog.show("警告", "你尝试删除菜单【" + bean.name + "】, 确定删除?")
                            .setCancelButton(android.R.string.cancel)
                            .setOkButton(android.R.string.ok) { _: MessageDialog?, _: View? ->
                                bean.delete()
                                // Removes the row at the long-press index; allMenus still holds
                                // the deleted bean until the cache is next cleared.
                                menuAdapter?.removeAt(index)
                                SToast.toast("删除成功!")
                                false
                            }
                    }
                    else -> SToast.toast("懒得做的功能")
                }
                false
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = CheckboxFormBinding.inflate(layoutInflater)
        setContentView(page.root)

        back(page.titleBar.startIcon)
        page.titleBar.titleText.text = "菜单管理"
        page.titleBar.dividerView.setOnClickListener { }
        page.titleBar.dividerView.setOnLongClickListener { true }
        // Reads the extras: "selectMode" picks the tap behaviour, and "name" prefills the search
        // box and the initial filter.
        selectMode = intent.getBooleanExtra("selectMode", false)
        keyword = intent.getStringExtra("name") ?: ""
        if (keyword.isNotEmptyOrNull()) {
            page.inputText.setText(keyword)
        }

        loadMenus()

        page.confirmButton.setOnClickListener {
            // Takes the current input as the keyword and clears the cache, so the search also
            // picks up database changes.
            keyword = page.inputText.text.toString()
            allMenus.clear()
            loadMenus()
        }

        page.checkBox.setOnClickListener {
            // Unchecking the box also clears every menu's checked flag.
            filterChecked = page.checkBox.isChecked
            if (!filterChecked) {
                clearChecked()
            }
            updateList()
        }
        page.checkBox.setOnLongClickListener {
            // Toggles everything: if any menu is checked, all are unchecked; otherwise all are
            // checked.
            setAllChecked(!hasChecked())
            updateList()
            true
        }

        page.fab.setOnClickListener {
            openAddMenu()
        }
    }

    private fun openAddMenu() {
        val intent = Intent(activity, AddMenuActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        addMenuLauncher.launch(intent)
    }

    override fun setStatusBar(config: ImmersionBar?) {
        lightBar()
        // Uses the title bar's spacer view as the status bar area.
        config?.statusBarView(page.titleBar.spacerView)
            ?.fitsSystemWindows(true)?.init()
    }
}
