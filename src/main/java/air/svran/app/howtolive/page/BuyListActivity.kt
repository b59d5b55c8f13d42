/*
 * Shows a persisted shopping list of BuyBean rows in a RecyclerView, where each row can be ticked
 * as bought, priced, renamed or deleted, and every change is saved through LitePal at once. New
 * names come from manual input or from two picker activities; both picker results go as message 16
 * through the handler, which either adds all names directly or queues one rename dialog per name.
 * The choice depends on the selectedIndexes setting, which is loaded from KV and written back by
 * the settings menu. The items list is the one source for the adapter and the price total, so code
 * that changes it then calls loadAdapter or a notify method, and updateTotal when prices change.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.BuyBean
import air.svran.app.howtolive.beans.MenuBean
import air.svran.app.howtolive.fw.FloatWin
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.ext.getColorCompat
import air.svran.utils.android.mmkv.KV
import air.svran.utils.android.mmkv.KvKeys
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.adapter.formatPrice
import app.adapter.isChecked
import app.adapter.setChecked
import app.adapter.setOnClickListener
import app.adapter.setStrikeThrough
import app.binding.InfoCardBinding
import app.animation.EmptyViewFactory
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import com.kongzue.dialogx.util.DialogListBuilder
import com.kongzue.dialogx.util.InputInfo
import org.json.JSONArray
import org.litepal.LitePal
import air.svran.utils.android.base.BaseCoroutineActivity

/**
 * 采购清单页面（BuyList）
 * 展示采购项、标记完成/未完成、添加/编辑/删除、悬浮窗与设置等入口。
 */
class BuyListActivity : BaseCoroutineActivity() {
    /**
     * Assigned in onCreate before anything else reads it; setStatusBar and every dialog callback
     * use it, so it must be inflated first.
     */
    private lateinit var page: InfoCardBinding
    /**
     * Null until the first loadAdapter call, which builds it once.
     */
    private var adapter: BaseQuickAdapter<BuyBean, BaseViewHolder>? = null

    private val productLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result code, such as a back press in the picker, adds nothing.
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to "[]", which gives an empty array and so no names to
            // add.
            val nameListStr = it.data?.getStringExtra("nameList") ?: "[]"
            LogUtils.d("已选择1: $nameListStr")
            val arr = JSONArray(nameListStr)
            // arg1 is 1 when settings option 0 (product adds without editing) is on, which makes
            // the handler add every name directly.
            handler.obtainMessage(16, arr).also { msg ->
                msg.arg1 = if (selectedIndexes.contains(0)) 1 else 0
            }.let { handler.sendMessage(it) }
        }
    }

    private val menuLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing extra or missing data both give 0, which is treated as no menu picked.
            val longId = it.data?.getLongExtra("longId", 0) ?: 0L
            when (longId) {
                0L -> SToast.toast("未选择菜单")
                else -> {
                    val menu = LitePal.find(MenuBean::class.java, longId)
                    // The required products come first; if optional products exist, an empty
                    // string is put after them as a marker, then the optional names. For example,
                    // productList ["egg","rice"] and optional ["leek"] give
                    // ["egg","rice","","leek"].
                    val arr = JSONArray(menu.productList).apply {
                        // An optional list that is empty, null or "[]" adds no marker, so no
                        // "continue?" prompt appears later.
                        if (menu.optionalProductList.isNotEmptyOrNull()
                            && menu.optionalProductList != "[]"
                        ) {
                            val optionalArr = JSONArray(menu.optionalProductList)
                            put("")
                            for (i in 0 until optionalArr.length()) {
                                put(optionalArr.getString(i))
                            }
                        }
                    }
                    // Same message as the product picker, but it checks settings option 1 (menu
                    // adds without editing).
                    handler.obtainMessage(16, arr).also { m ->
                        m.arg1 = if (selectedIndexes.contains(1)) 1 else 0
                    }.let { handler.sendMessage(it) }
                }
            }
        }
    }

    /**
     * One key holds the settings choices as a set of index strings.
     */
    private val key = KvKeys.KV_KEY_BUY_LIST

    /**
     * Holds the indexes of the ticked settings options: 0 for product adds, 1 for menu adds.
     * Filled from KV at start and replaced as a whole by the settings menu.
     */
    private val selectedIndexes = mutableListOf<Int>()
    /**
     * Shared by the adapter, which was built over this list, and by updateTotal, so it must stay
     * in step with the database rows.
     */
    private val items = mutableListOf<BuyBean>()

    // The dialogs keep their queue only through a weak reference, so the page holds it while they run.
    private var dialogQueue: DialogListBuilder? = null

    // arg1 == 1: 设置为“不二次编辑”, 直接全部添加; 否则逐个弹出重命名
    private val handler = object : Handler(Looper.myLooper() ?: mainLooper) {
        // Only what == 16 is handled; obj must be the JSONArray of names.
        override fun handleMessage(msg: Message) {
            if (msg.what == 16) {
                when (msg.arg1) {
                    1 -> addAllNames(msg.obj as JSONArray)
                    else -> addPickedNames(msg.obj as JSONArray)
                }
            }
        }
    }

    /**
     * 加载或刷新适配器数据
     */
    private fun loadAdapter() {
        // The first call builds the adapter over items and wires the listeners. Later calls only
        // hand items back through setList.
        adapter.let {
            if (it == null) {
                // Row binding: a price of exactly 0.0 shows blank. A bought row is grey, checked
                // and struck through.
                adapter = object : BaseQuickAdapter<BuyBean, BaseViewHolder>(R.layout.layout_item_buy_list, items) {
                    override fun convert(holder: BaseViewHolder, item: BuyBean) {
                        holder.setText(R.id.name_view, item.name).setText(
                            R.id.price_view, if (item.price == 0.0) "" else formatPrice(item.price)
                        ).setTextColor(
                            R.id.name_view, this@BuyListActivity.getColorCompat(
                                if (item.isBuy) R.color.gray4 else R.color.black3
                            )
                        ).setChecked(
                            R.id.view_view,
                            item.isBuy
                        ).setStrikeThrough(
                            R.id.name_view,
                            item.isBuy
                        ).setOnClickListener(R.id.view_view) { _ ->
                            item.isBuy = holder.isChecked(R.id.view_view)
                            // The click has already toggled the view, so its new checked state is
                            // copied into the bean, saved, and the row is rebound.
                            item.save()
                            notifyItemChanged(holder.layoutPosition)
                        }
                    }
                }
                // Shown by the adapter while items is empty.
                adapter!!.setEmptyView(EmptyViewFactory.create(this))
                // A tap asks to confirm before flipping the bought flag. The flag is saved and
                // only that row is rebound.
                adapter!!.setOnItemClickListener { _, _, index ->
                    val item = items[index]
                    MessageDialog.show(
                        "确认",
                        if (item.isBuy) "未采购?" else "已采购?"
                    )
                        .setCancelButton(android.R.string.cancel)
                        .setOkButton(android.R.string.ok) { _, _ ->
                            item.isBuy = !item.isBuy
                            item.save()
                            adapter!!.notifyItemChanged(index)
                            false
                        }
                }
                // Returning true consumes the long press so it does not also count as a tap.
                adapter!!.setOnItemLongClickListener { _, _, index ->
                    showItemMenu(items[index], index)
                    true
                }
                page.recyclerList.setAdapter(adapter)
            } else {
                // Later calls hand the same items list back so the adapter redraws after bulk
                // changes.
                it.setList(items)
            }
        }
    }

    /**
     * 加载本地持久化数据
     */
    private fun loadData() {
        // Appends to items without clearing it, so this runs once, from onCreate. A null result
        // counts as no rows.
        items.addAll(LitePal.findAll(BuyBean::class.java) ?: arrayListOf())
        loadAdapter()
        // The title total needs the loaded prices, so this runs after the list is filled.
        updateTotal()
    }

    /**
     * 读取已保存的设置选项
     */
    private fun loadSelectedIndexes() {
        KV.getStringSet(key)?.forEach {
            // Stored strings that are not integers become -1 and are skipped, as are negative
            // ones; for example {"0","x"} gives [0].
            val index = it.toIntOrNull() ?: -1
            if (index >= 0) {
                selectedIndexes.add(index)
            }
        }
    }

    /**
     * 显示更多菜单
     */
    private fun showMoreMenu() {
        // The menu is anchored to the toolbar title. Menu indexes 0–4 map to the entries below in
        // order.
        PopMenu.show(
            page.toolbarInclude.titleText,
            arrayListOf<CharSequence>(
                "1. 所有标记完成",
                "2. 所有标记未完成",
                "3. 清空列表",
                "4. 设置",
                "5. 开启悬浮窗",
            ),
        )
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    // Marking all is skipped with a toast when there are no items, so no confirm
                    // dialog opens for an empty list.
                    0 -> {
                        if (items.isEmptyOrNull()) SToast.toast("没任何采购")
                        else markAll(true)
                    }

                    1 -> {
                        if (items.isEmptyOrNull()) SToast.toast("没任何采购")
                        else markAll(false)
                    }

                    // The same confirm dialog is reached by long-pressing the more icon.
                    2 -> confirmClearAll()
                    3 -> showSettingsMenu()
                    4 -> FloatWin.show()
                }
                // Returning false lets the menu close after a choice.
                false
            }
    }

    /**
     * A multi-choice bottom menu. The ticked positions become the settings read by the picker
     * launchers.
     */
    private fun showSettingsMenu() {
        BottomMenu.show(
            arrayListOf<CharSequence>(
                "1. 商品添加不二次编辑",
                "2. 菜单添加不二次编辑",
            ),
        )
            .setMessage("商品添加不编辑")
            .setTitle("设置")
            .setOnMenuItemClickListener(object : OnMenuItemSelectListener<BottomMenu>() {
                override fun onMultiItemSelect(
                    dialog: BottomMenu?,
                    text: Array<out CharSequence>?,
                    which: IntArray?
                ) {
                    super.onMultiItemSelect(dialog, text, which)
                    // Each callback replaces the whole selection with the ticked positions, then
                    // persists them as strings, so the stored set always matches the last
                    // confirmed choice.
                    selectedIndexes.clear()
                    which?.forEach { index ->
                        selectedIndexes.add(index)
                    }
                    KV.putStringSet(
                        key, selectedIndexes.map { it.toString() }.toSet()
                    )
                }
            })
            .setOkButton("完成") { _, _ ->
                false
            }
            .setSelection(selectedIndexes)
    }

    /**
     * Menu index 0 opens the product picker for multiple choice, 1 opens the menu picker, and 2
     * opens manual input. Results of the first two arrive through the launchers.
     */
    private fun showOptionsForAdd() {
        PopMenu.show(
            arrayListOf<CharSequence>(
                "1. 从商品中添加",
                "2. 从菜单中添加",
                "3. 手动添加",
            )
        )
            .setOnMenuItemClickListener { _, _, index ->
                when (index) {
                    0 -> {
                        productLauncher.launch(
                            Intent(activity, SelectProductActivity::class.java)
                                .putExtra("selectMode", true)
                                .putExtra("selectMultiple", true)
                        )
                    }

                    1 -> {
                        menuLauncher.launch(
                            Intent(activity, MenuManagerActivity::class.java)
                                .putExtra("selectMode", true)
                        )
                    }

                    2 -> {
                        // The button labelled "连续添加" is the OK button, and "完成" is the cancel
                        // button.
                        InputDialog(
                            "添加",
                            "输入采购物品名",
                            "连续添加",
                            "完成"
                        )
                            .setCancelable(false)
                            .setOnBackPressedListener {
                                true
                            }
                            .setCancelButton { dialog, _, text ->
                                if (text.isNotEmptyOrNull()) addNameAndClear(dialog, text)
                                false
                            }
                            .setOkButton { dialog, _, text ->
                                if (text.isEmptyOrNull()) {
                                    SToast.toast("你是不是得输入点什么?")
                                    // Returning true keeps the dialog open, so the user can type
                                    // something.
                                    return@setOkButton true
                                }
                                addNameAndClear(dialog, text)
                                // After a successful add the dialog stays open with cleared input,
                                // which allows continuous adding.
                                true
                            }
                            .show()
                    }
                }
                false
            }
    }

    /**
     * Used by both manual-add buttons, so the input is emptied after each add.
     */
    private fun addNameAndClear(dialog: InputDialog, text: String) {
        addName(text)
        dialog.setInputText("")
        SToast.toast("添加: $text")
    }

    /**
     * 操作项菜单：更新预估价格、修改、删除等
     */
    private fun showItemMenu(item: BuyBean, index: Int) {
        // The index passed in is the adapter position at long-press time, and each action below
        // uses it to notify that row.
        PopMenu.show(
            arrayListOf<CharSequence>(
                "1.预估价格",
                "2.修改",
                "3.删除",
            )
        ).setOnMenuItemClickListener { _, _, i ->
            when (i) {
                0 -> {
                    InputDialog(
                        "预估价格",
                        "填写预估价格, 方便作为参考!",
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel)
                    )
                        .setCancelable(false)
                        .setOnBackPressedListener {
                            true
                        }
                        .setInputText(
                            item.price.toString()
                        )
                        .setOkButton { _, _, text ->
                            if (text.isEmptyOrNull()) {
                                SToast.toast("你是不是得输入点数字什么的?")
                                return@setOkButton true
                            }
                            // Text that does not parse becomes 0.0, for example "12.5" gives 12.5
                            // but "." gives 0.0. A 0.0 price then shows blank in the row.
                            item.price = text.toDoubleOrNull() ?: 0.0
                            item.save()
                            adapter?.notifyItemChanged(index)
                            updateTotal()
                            false
                        }
                        .setInputInfo(
                            InputInfo().apply {
                                // Numeric keyboard with decimals, on a single line.
                                setInputType(
                                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                )
                                setMultipleLines(false)
                            })
                        .show()
                }

                // Renames the item; empty text keeps the dialog open and changes nothing.
                1 -> {
                    InputDialog(
                        "修改",
                        "修改",
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel)
                    )
                        .setCancelable(false)
                        .setOnBackPressedListener {
                            true
                        }
                        .setInputText(
                            item.name
                        )
                        .setOkButton { _, _, text ->
                            if (text.isEmptyOrNull()) {
                                SToast.toast("你是不是得输入点什么?")
                                return@setOkButton true
                            }
                            item.name = text
                            item.save()
                            adapter?.notifyItemChanged(index)
                            false
                        }
                        .show()
                }

                // Confirms, then deletes the database row and removes the item from items.
                2 -> {
                    MessageDialog.show("警告", "删除采购项【${item.name}】?")
                        .setCancelButton(android.R.string.cancel)
                        .setOkButton(android.R.string.ok) { _, _ ->
                            item.delete()
                            items.remove(item)
                            adapter!!.notifyItemRemoved(index)
                            // A zero price does not change the sum, so the total is only
                            // recomputed when the removed item had a price.
                            if (item.price != 0.0) updateTotal()
                            false
                        }
                }
            }
            false
        }
    }

    /**
     * Adds up every item's price, bought or not. With prices 3.5, 0.0 and 2.0 the sum is 5.5,
     * which formatPrice formats for the title.
     */
    private fun updateTotal() {
        var sum = 0.0
        items.forEach {
            sum += it.price
        }
        page.titleText.text = "预估总价: ${formatPrice(sum)}"
    }

    /**
     * 清空全部采购项
     */
    private fun confirmClearAll() {
        // Deletes every BuyBean row in the table, then empties the list and redraws. The total is
        // reset so the title matches the empty list.
        MessageDialog.show("警告", "清空所有采购")
            .setCancelButton(android.R.string.cancel)
            .setOkButton(android.R.string.ok) { _, _ ->
                LitePal.deleteAll(BuyBean::class.java)
                items.clear()
                loadAdapter()
                updateTotal()
                false
            }
    }

    /**
     * Saves each item after changing its flag, then redraws the whole list. Prices do not change,
     * so the total is not recomputed.
     */
    private fun markAll(isBuy: Boolean) {
        MessageDialog.show("提醒", "全部采购标记${if (isBuy) "已" else "未"}完成?")
            .setCancelButton(android.R.string.cancel)
            .setOkButton(android.R.string.ok) { _, _ ->
                items.forEach {
                    it.isBuy = isBuy
                    it.save()
                }
                loadAdapter()
                SToast.toast("全部完成")
                false
            }
    }

    /**
     * 新增采购项：手动输入、从商品或菜单添加
     */
    private fun addName(name: String) {
        // Each new name is saved first, then appended and the list redrawn.
        val bean = BuyBean.createNew(name)
        bean.save()
        items.add(bean)
        loadAdapter()
    }

    /**
     * 与菜单/商品添加流程对接后的数据注入，逐个弹出重命名对话框。
     * 空字符串之后为可选食材，询问是否继续添加。
     */
    private fun addPickedNames(jsonArray: JSONArray) {
        // Keeps the queue in the field so it stays alive while its dialogs are shown one after
        // another.
        val queue = DialogListBuilder.create().also { dialogQueue = it }
        val count = jsonArray.length()
        for (index in 0..<count) {
            val name = jsonArray.getString(index)
            // An empty name is the marker before optional items. A confirm dialog is queued in its
            // place, and the loop stops, so optional names are only offered if the user agrees.
            if (name.isEmptyOrNull()) {
                queue.add(
                    MessageDialog.build()
                        .setTitle("提醒")
                        .setMessage("是否继续添加可选食材?")
                        .setCancelButton(android.R.string.cancel)
                        .setOkButton(android.R.string.ok) { _, _ ->
                            addPickedNames(
                                JSONArray().apply {
                                    // Copies the rest from the marker onward, dropping empty
                                    // strings. For example, ["egg","","leek","salt"] queues rename
                                    // dialogs for egg, then the prompt; OK starts a new queue with
                                    // ["leek","salt"].
                                    for (j in index..<count) {
                                        jsonArray.getString(j)
                                            .takeIf { it.isNotEmptyOrNull() }
                                            ?.apply {
                                                put(this)
                                            }
                                    }
                                }
                            )
                            // The new call replaces dialogQueue with its own queue.
                            false
                        }
                )
                break
            }
            // One rename dialog per name, prefilled with the picked name. Only confirmed,
            // non-empty text is added; cancel skips that name.
            queue.add(
                InputDialog(
                    "添加",
                    "重命名采购项",
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
                )
                    .setCancelable(false)
                    .setOnBackPressedListener {
                        true
                    }
                    .setInputText(name)
                    .setOkButton { _, _, text ->
                        if (text.isEmptyOrNull()) {
                            SToast.toast("你是不是得输入点什么?")
                            return@setOkButton true
                        }
                        addName(text)
                        SToast.toast("添加: $text")
                        false
                    }
            )
        }
        // Nothing appears until the whole queue is built.
        queue.show()
    }

    /**
     * 与菜单/商品添加流程对接后的数据注入，直接全部添加。
     * 空字符串之后为可选食材，询问是否继续添加。
     */
    private fun addAllNames(jsonArray: JSONArray) {
        // Counts only the names added in this call; optional names added later get their own
        // toast.
        var count = 0
        for (index in 0..<jsonArray.length()) {
            val name = jsonArray.getString(index)
            if (name.isEmptyOrNull()) {
                // Shown at once rather than queued; the loop breaks, so the toast below reports
                // only the names before the marker.
                MessageDialog.show("提醒", "是否继续添加可选食材?")
                    .setCancelButton(android.R.string.cancel)
                    .setOkButton(android.R.string.ok) { _, _ ->
                        addAllNames(
                            JSONArray().apply {
                                // For example, ["egg","rice","","leek"] adds 2 names and toasts 2.
                                // If the user confirms, a new call adds leek and toasts 1.
                                for (i in index..<jsonArray.length()) {
                                    jsonArray.getString(i).takeIf { it.isNotEmptyOrNull() }
                                        ?.apply {
                                            put(this)
                                        }
                                }
                            }
                        )
                        false
                    }
                break
            }
            // Each name is added without editing, and each add redraws the list.
            addName(name)
            count++
        }
        SToast.toast("添加【${count}个】采购项")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating and setting the layout comes first, since every later step reads page.
        page = InfoCardBinding.inflate(layoutInflater)
        setContentView(
            page.root
        )

        back(page.toolbarInclude.startIcon)
        page.toolbarInclude.titleText.text = "采购清单"
        val moreIcon = page.toolbarInclude.endIcon
        moreIcon.visibility = View.VISIBLE
        moreIcon.setImageResource(R.drawable.ic_more_horiz_black3_24dp)
        moreIcon.setOnClickListener {
            showMoreMenu()
        }
        // A long press on the more icon goes straight to the clear-all confirm.
        moreIcon.setOnLongClickListener {
            confirmClearAll()
            true
        }

        page.fab.setOnClickListener {
            showOptionsForAdd()
        }

        // Settings are loaded before data, so the picker launchers already see the saved choices.
        loadSelectedIndexes()
        loadData()
    }

    override fun setStatusBar(immersionBar: ImmersionBar?) {
        lightBar()
        // Uses the toolbar spacer view as the status bar area, so the toolbar content starts below
        // the status bar.
        immersionBar?.statusBarView(page.toolbarInclude.spacerView)?.init()
    }
}
