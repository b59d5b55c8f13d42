/*
 * Lists reciprocity contacts with their interaction records, and lets the user search, sort,
 * expand a contact to see its records, and add, edit, repay or delete entries through dialogs.
 * Contacts are loaded from LitePal into the reciprocities cache. refreshData then filters the
 * cache by keyword, sorts it by the persisted sortType and copies the result into filteredList,
 * which the outer adapter displays. Clearing reciprocities before calling refreshData forces a
 * database reload; search, the contact dialog and an OK activity result do this, while sorting
 * reuses the cache. selectedIndex marks the one expanded row, and that row gets a nested adapter
 * over the contact's recordList each time it is bound.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.KeyFilterBinder
import air.svran.app.howtolive.MenuAction
import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.InteractionRecordBean
import air.svran.app.howtolive.beans.ReciprocityBean
import air.svran.app.howtolive.dialog.InteractionRecordDialog
import air.svran.app.howtolive.dialog.ReciprocityDialog
import air.svran.utils.android.LogUtils.d as logd
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.ext.copyString
import air.svran.utils.android.ext.stringAndVisibility
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import app.adapter.viewBinding
import app.binding.FabInputBinding
import app.binding.ShapeLayoutBinding
import app.binding.ShapeProgressBinding
import app.animation.EmptyViewFactory
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 礼尚往来管理页面
 * 展示所有礼尚往来人员及其交互记录
 *
 */
class ReciprocityManagerActivity : BaseCoroutineActivity() {

    /**
     * Inflated in onCreate; as a lateinit it must not be read before then.
     */
    private lateinit var page: FabInputBinding
    /**
     * Null until the first loadAdapter call creates it; later calls only hand it the refreshed
     * list.
     */
    private var adapter: BaseQuickAdapter<ReciprocityBean, BaseViewHolder>? = null
    /**
     * Search text. An ASCII or full-width comma separates alternatives, and "+" or "。" joins terms
     * that must all appear.
     */
    private var keyword: String = ""
    /**
     * 1 sorts by friendship, 2 by record count, 3 by unrepaid count, and any other value by
     * descending id; the value is persisted in KV.
     */
    private var sortType: Int = 0
    /**
     * The list currently shown. Click handlers index into it, so its positions must match the
     * adapter's rows.
     */
    private var filteredList: MutableList<ReciprocityBean> = ArrayList()

    // 缓存所有礼尚往来人员数据
    private var reciprocities: MutableList<ReciprocityBean> = ArrayList()

    // 当前展开的项目索引
    private var selectedIndex: Int = -1

    // 日期格式化
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = FabInputBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.toolbar.startIcon)
        page.toolbar.titleText.text = "礼尚往来"
        // 读取排序类型
        sortType = KV.getInt("kv_b_RECIPROCITY_SORT_TYPE", 0)

        // Turns the toolbar's end icon into the sort button.
        page.toolbar.endIcon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_sort)
            setOnClickListener { v -> showSortMenu(v) }
            setOnLongClickListener { v -> onSortIconLongClick(v) }
        }

        // A "name" extra pre-fills the search box, so the first list is already filtered by it.
        keyword = intent.getStringExtra("name").orEmpty()
        if (keyword.isNotEmptyOrNull()) {
            page.searchInput.setText(keyword)
        }

        // The cache is empty at this point, so this call loads everything from the database.
        refreshData(false)

        page.searchButton.setOnClickListener { v -> onSearchClick(v) }

        page.addButton.setOnClickListener { v -> onAddButtonClick(v) }

    }

    /**
     * Uses the toolbar spacer as the status bar placeholder so the content sits below the status
     * bar.
     */
    override fun setStatusBar(config: ImmersionBar?) {
        lightBar()
        config?.statusBarView(page.toolbar.spacerView)?.apply {
            fitsSystemWindows(true)?.init()
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started. On RESULT_OK it drops the cache and reloads; any other result
     * leaves the list unchanged.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            reciprocities.clear()
            refreshData(false)
            logd("返回刷新")
        }
    }

    /**
     * Passing null creates a new contact. On save, the cache is cleared and reloaded, so a new or
     * edited contact appears at its filtered and sorted position.
     */
    private fun reciprocityDialog(reciprocity: ReciprocityBean?) {
        val dialog = ReciprocityDialog(reciprocity) {
            it.save()
            SToast.toast("保存成功")
            reciprocities.clear()
            refreshData(false)
        }
        CustomDialog.show(dialog)
    }

    private fun recordDialog(
        data: ReciprocityBean?, bean: InteractionRecordBean?, isRepaid: Boolean
    ) {
        // Resets the edited record's tap counter so that its two-tap repay guard starts over.
        bean?.count = 0
        val dialog = InteractionRecordDialog(bean, isRepaid) {
            // The callback needs a non-null data: it links the record to the contact by id and
            // name before saving it.
            it.reciprocityId = data!!.id
            it.reciprocityName = data.name
            it.save()
            // Only a new record (bean null) is appended to the in-memory list, so the count and
            // the expanded list update without a database reload.
            if (bean == null) {
                data!!.recordList.add(it)
            }
            SToast.toast("保存成功!")
            // Rebinds only the contact's row, and only if that contact is still in the displayed
            // list.
            if (filteredList.indexOf(data) != -1) {
                adapter?.notifyItemChanged(filteredList.indexOf(data))
            }
        }
        CustomDialog.show(dialog)
    }

    /**
     * 刷新数据
     */
    private fun refreshData(onlyFilter: Boolean) {
        // Reloads only when the cache is empty, running one record query per contact to fill its
        // recordList.
        if (reciprocities.isEmptyOrNull()) {
            val list = LitePal.findAll(ReciprocityBean::class.java) ?: ArrayList()
            reciprocities.clear()
            list.forEach { reciprocity ->
                reciprocity.recordList = LitePal.where(
                    "reciprocityId = ?", reciprocity.id.toString()
                ).find(InteractionRecordBean::class.java)
                reciprocities.add(reciprocity)
            }
        }

        val temp = ArrayList<ReciprocityBean>()
        reciprocities.forEach { reciprocity ->
            if (!keyword.contains(",") && !keyword.contains("，")) {
                if (matchesKeyword(reciprocity, keyword)) {
                    temp.add(reciprocity)
                }
            } else {
                if (matchesAnyKeyword(reciprocity)) {
                    temp.add(reciprocity)
                }
            }
        }
        // Sorting is skipped for zero or one item; sortType 0 and unknown values both fall to the
        // id order.
        when (sortType) {
            1 -> {
                if (temp.size > 1) {
                    temp.sortWith(FriendshipComparator())
                }
            }

            2 -> {
                if (temp.size > 1) {
                    temp.sortWith(RecordCountComparator())
                }
            }

            3 -> {
                if (temp.size > 1) {
                    temp.sortWith(UnrepaidCountComparator())
                }
            }

            else -> {
                if (temp.size > 1) {
                    temp.sortWith(IdComparator())
                }
            }
        }

        // The same list instance is cleared and refilled because the adapter was built over it.
        // selectedIndex is reset because row positions may have shifted.
        filteredList.clear()
        filteredList.addAll(temp)
        selectedIndex = -1
        loadAdapter()
    }

    /**
     * For example, "张三，李四" becomes ["张三","李四"] and matches a contact that contains either name. A
     * trailing comma leaves an empty part, which matches every contact.
     */
    private fun matchesAnyKeyword(reciprocity: ReciprocityBean): Boolean {
        val kws = keyword.replace("，", ",").split(",")
        return kws.any { kw ->
            matchesKeyword(
                reciprocity, kw
            )
        }
    }

    /**
     * The fields are concatenated before searching, so a term can also match across the boundary
     * between name, contact and relationship.
     */
    private fun matchesKeyword(reciprocity: ReciprocityBean, kw: String): Boolean {
        val text = reciprocity.name + reciprocity.contact + reciprocity.relationship
        if (kw.contains("。") || kw.contains("+")) {
            // For example, "王+同事" requires both "王" and "同事" to appear; the first missing term
            // returns false.
            val kws = kw.replace("。", "+").split("+")
            kws.forEach { kw ->
                logd("查询$kw")
                if (!text.contains(kw)) {
                    return false
                }
            }
            return true
        } else {
            return text.contains(kw)
        }
    }

    private fun loadAdapter() {
        if (adapter == null) {
            adapter = object : BaseQuickAdapter<ReciprocityBean, BaseViewHolder>(R.layout.item_shape_progress, filteredList) {
                override fun convert(holder: BaseViewHolder, item: ReciprocityBean) {
                    logd("${item.name} => ${item.recordList.size}")
                    // The bound row's position is compared with selectedIndex to decide the arrow
                    // direction and whether to expand.
                    val position = holder.layoutPosition
                    val itemView =
                        holder.viewBinding { ShapeProgressBinding.bind(it) }
                    itemView.itemName.text = item.name.orEmpty()
                    itemView.itemRelationship.text = item.relationship.orEmpty()
                    itemView.itemCount.text = "往来${item.recordList.size}次"
                    itemView.itemContact.text = "联系: ${item.contact.orEmpty()}"
                    itemView.itemContact.setOnClickListener { v -> copyContact(item, v) }
                    itemView.itemArrow.rotation = if (selectedIndex == position) 180f else 0f

                    itemView.itemFriendship.text = "交情: ${item.friendship}%"
                    itemView.itemArrow.visibility = View.VISIBLE
                    itemView.itemProgress.progress = item.friendship

                    // 如果是选中的项，展开子列表
                    if (selectedIndex == position) {
                        itemView.itemExpand.visibility = View.VISIBLE
                        // The nested list is rebuilt each time the expanded row is bound, which
                        // picks up any changes to recordList.
                        loadItemAdapter(position, itemView.itemList, item)
                        logd("loadItemAdapter => ${item.recordList.size}")
                    } else {
                        itemView.itemExpand.visibility = View.GONE
                    }
                }
            }
            // Toggles expansion. Tapping the open row collapses it (-1); tapping another row opens
            // that one and closes the old one. For example, with 2 open, tapping 5 gives lastIndex
            // 2 and selectedIndex 5, and both rows are rebound.
            adapter!!.setOnItemClickListener { _, _, position ->

                val reciprocity = filteredList[position]
                val lastIndex = selectedIndex
                // 记录当前选中的项
                selectedIndex = if (selectedIndex == position) {
                    -1
                } else {
                    position
                }

                // Clears the tap counters on both the closing and the opening contact; getOrNull
                // skips index -1.
                filteredList.getOrNull(lastIndex)?.recordList?.forEach { it.count = 0 }
                filteredList.getOrNull(selectedIndex)?.recordList?.forEach { it.count = 0 }

                // 更新之前和当前选中的项
                adapter!!.notifyItemChanged(lastIndex)
                adapter!!.notifyItemChanged(selectedIndex)


            }

            // Shown when filteredList is empty, for example when no contact matches the search.
            adapter!!.setEmptyView(EmptyViewFactory.create(this))
            // A long press opens a menu to edit the contact, add a record or delete the contact.
            adapter!!.setOnItemLongClickListener { _, view, position ->

                val item = filteredList[position]
                // 显示弹窗
                KeyFilterBinder.createKeyFilter(mapOf("1. 修改礼尚往来" to MenuAction {
                    editReciprocityAction(item, it)
                }, "2. 新增往来记录" to MenuAction {
                    addRecordAction(item, it)
                }, "3. 删除往来记录" to MenuAction {
                    deleteReciprocityAction(item, it)
                },))


                // Returning true consumes the long press.
                true
            }
            page.recyclerView.adapter = adapter
        } else {
            // Pushes the refreshed filteredList to the existing adapter instead of creating a new
            // one.
            adapter!!.setList(filteredList)
        }
    }

    /**
     * index is the outer row's position; it is used to rebind that row after a record is deleted.
     */
    private fun loadItemAdapter(
        index: Int, recyclerView: RecyclerView, bean: ReciprocityBean
    ) {

        val itemAdapter =
            object : BaseQuickAdapter<InteractionRecordBean, BaseViewHolder>(R.layout.item_shape_layout, bean.recordList) {
                override fun convert(holder: BaseViewHolder, item: InteractionRecordBean) {

                    // The position is captured at bind time and passed to the click and long-press
                    // handlers.
                    val viewHolderPosition = holder.layoutPosition
                    val itemView =
                        holder.viewBinding { ShapeLayoutBinding.bind(it) }
                    itemView.itemContent.text = item.content.orEmpty()
                    itemView.itemRemark.stringAndVisibility(item.remark)
                    itemView.itemTime.text = dateFormat.format(item.time)
                    itemView.itemLayout.setOnLongClickListener { view ->
                        confirmDeleteRecord(
                            item, viewHolderPosition, view
                        )
                        true
                    }

                    // 设置状态指示  使用ShapeDrawableBuilder来构建背景
                    itemView.itemLayout.shapeDrawableBuilder.setSolidColor(
                        // 已还清
                        if (item.isRepaid) {
                            itemView.itemStatus.setImageResource(R.drawable.ic_arrow_down)
                            Color.argb(55, 200, 255, 200)

                        } else if (item.isSendGift) {
                            // 已送礼
                            itemView.itemStatus.setImageResource(R.drawable.ic_gift)
                            Color.argb(55, 200, 200, 255)
                        } else {
                            // 未还清
                            itemView.itemStatus.setImageResource(R.drawable.ic_complete)
                            Color.argb(55, 255, 200, 200)
                        }
                    ).intoBackground()

                    // 设置展开状态
                    itemView.itemStatus.rotation = if (item.isRepaid && item.isUnfolding) 180f else 0f

                    // 设置按钮点击事件
                    itemView.itemEdit.setOnClickListener { view ->
                        onSendRecordClick(
                            item, view
                        )
                    }

                    // A long press on the repaid section offers to clear the repayment, not to
                    // delete the record.
                    itemView.itemRepaidLayout.setOnLongClickListener { view ->
                        confirmDeleteRepaid(
                            item, viewHolderPosition, view
                        )
                        true
                    }

                    itemView.itemLayout.setOnClickListener { view ->
                        onRecordItemClick(
                            item, viewHolderPosition, view
                        )
                    }
                    itemView.itemRepay.setOnClickListener { view ->
                        onRepayRecordClick(
                            item, view
                        )
                    }

                    // 显示/隐藏展开内容
                    if (item.isRepaid && item.isUnfolding) {
                        itemView.itemRepaidLayout.visibility = View.VISIBLE
                        itemView.itemRepaidContent.text = item.repaidContent.orEmpty()
                        itemView.itemRepaidRemark.stringAndVisibility(item.repaidRemark)
                        itemView.itemRepaidTime.text = dateFormat.format(item.repaidTime)
                    } else {
                        itemView.itemRepaidLayout.visibility = View.GONE
                    }
                }

                // Opens the record for editing in non-repay mode.
                private fun onSendRecordClick(
                    record: InteractionRecordBean, view: View
                ) {
                    // 编辑往来记录
                    recordDialog(bean, record, false)
                }

                private fun confirmDeleteRecord(
                    record: InteractionRecordBean, position: Int, view: View
                ) {
                    // 弹窗确认是否删除
                    MessageDialog.show(
                        "删除往来记录", "确定删除该往来记录吗？", "确定", "取消"
                    ).setOkButtonClickListener { b, v ->
                        deleteRecordConfirmed(record, position, b, v)
                    }
                }

                // Deletes the record from the database and from the in-memory list, then rebinds
                // the outer row so the count text and the nested list refresh.
                private fun deleteRecordConfirmed(
                    record: InteractionRecordBean, position: Int, b: MessageDialog?, v: View?
                ): Boolean {
                    record.delete()
                    bean.recordList.removeAt(position)
                    adapter?.notifyItemChanged(index)
                    return false
                }

                // A repaid record toggles its repaid details. An unrepaid record needs two taps:
                // the first clears every counter and sets its own to 1 with a hint, and the second
                // (count > 0) opens the repay dialog.
                private fun onRecordItemClick(
                    record: InteractionRecordBean, position: Int, view: View
                ) {
                    if (record.isRepaid) {
                        record.isUnfolding = !record.isUnfolding
                        bean.recordList.forEach {
                            it.count = 0
                        }
                        // This is the nested adapter's notifyItemChanged, so only the tapped
                        // record row is rebound.
                        notifyItemChanged(position)
                    } else {
                        if (record.count > 0) {
                            // 还礼尚往来功能
                            recordDialog(bean, record, true)
                        } else {
                            bean.recordList.forEach {
                                it.count = 0
                            }
                            record.count += 1
                            SToast.toast("再点一次还礼")
                        }
                    }
                }

                // The repay button opens the repay dialog directly, without the two-tap guard.
                private fun onRepayRecordClick(
                    record: InteractionRecordBean, view: View
                ) {
                    // 还礼功能
                    recordDialog(bean, record, true)
                }

                // Resets all repayment fields and saves, which returns the record to the unrepaid
                // state and hides its repaid section.
                private fun cancelRepaid(
                    record: InteractionRecordBean, position: Int, b: MessageDialog?, v: View?
                ): Boolean {
                    record.isRepaid = false
                    record.repaidTime = 0
                    record.repaidRemark = ""
                    record.repaidContent = ""
                    record.save()
                    notifyItemChanged(position)
                    return false
                }

                private fun confirmDeleteRepaid(
                    record: InteractionRecordBean, position: Int, view: View
                ) {
                    // 弹窗确认是否删除
                    MessageDialog.show(
                        "删除还清记录", "确定删除该来往的还清记录吗？", "确定", "取消"
                    ).setOkButtonClickListener { b, v ->
                        cancelRepaid(record, position, b, v)
                    }
                }
            }
        // A custom empty view, with a message and a size argument, is shown for contacts that have
        // no records.
        itemAdapter.setEmptyView(
            EmptyViewFactory.create(
                this, "一屁股勾子的感情,扯都扯不清楚\n所以,不需要礼尚往来", 10
            )
        )
        itemAdapter.setOnItemClickListener { _, _, position ->
            bean.recordList[position]
        }
        itemAdapter.setOnItemLongClickListener { _, _, position ->
            bean.recordList[position]
            true
        }
        // 设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = itemAdapter
    }


    /**
     * 编辑礼尚往来
     */
    private fun editReciprocityAction(
        data: ReciprocityBean,
        label: String
    ): Boolean {
        reciprocityDialog(data)
        return false
    }

    /**
     * 添加礼尚往来记录
     */
    private fun addRecordAction(
        data: ReciprocityBean,
        label: String
    ): Boolean {
        // A null record makes recordDialog create a new record and append it to this contact's
        // list.
        recordDialog(data, null, false)
        return false
    }


    /**
     * 长按删除项目
     */
    private fun deleteReciprocityAction(
        data: ReciprocityBean,
        label: String
    ): Boolean {

        // A contact that still has records cannot be deleted; its records have to be removed
        // first.
        if (data.recordList.isNotEmptyOrNull()) {
            // 还有往来记录，提示不能删除
            MessageDialog.show(
                "警告", "还有${data.recordList.size}条礼尚往来记录，无法直接删除!"
            ).setOkButton("确定") { b, v -> false }
            return false
        }
        MessageDialog.show("警告", "确认删除该条记录?").setOkButton("确定") { b, v ->
            val position = filteredList.indexOf(data)
            // Removing a row above the expanded one shifts it up by one; for example, with 4 open,
            // deleting 2 makes it 3. Removing the expanded row itself collapses it.
            if (position < selectedIndex) selectedIndex-- else if (position == selectedIndex) selectedIndex = -1
            adapter?.notifyItemRemoved(position)
            // The contact is removed from the database, filteredList and the cache, so a refresh
            // without a reload will not bring it back.
            data.delete()
            filteredList.remove(data)
            reciprocities.remove(data)
            SToast.toast("删除成功!")
            false
        }.setCancelButton("取消") { b, v -> false }
        return false
    }

    /**
     * 复制联系方式到剪贴板
     */
    private fun copyContact(item: ReciprocityBean, v: View) {
        item.contact.copyString(v.context)
    }

    /**
     * 显示排序菜单
     */
    private fun showSortMenu(v: View) {
        // The menu hangs from the toolbar divider, and the current order is marked with "•". A
        // choice is persisted and re-sorts the cached data without a database reload.
        KeyFilterBinder.attachKeyFilter(
            page.toolbar.dividerView, mapOf(
                (if (sortType == 0) "•0. 默认排序" else " 0. 默认排序") to MenuAction {
                    sortType = 0
                    KV.put("kv_b_RECIPROCITY_SORT_TYPE", sortType)
                    refreshData(false)
                    false
                }, (if (sortType == 1) "•1. 交情排序" else " 1. 交情排序") to MenuAction {
                    sortType = 1
                    KV.put("kv_b_RECIPROCITY_SORT_TYPE", sortType)
                    refreshData(false)
                    false
                }, (if (sortType == 2) "•2. 往来次数排序" else " 2. 往来次数排序") to MenuAction {
                    sortType = 2
                    KV.put("kv_b_RECIPROCITY_SORT_TYPE", sortType)
                    refreshData(false)
                    false
                }, (if (sortType == 3) "•3. 未还清次数排序" else " 3. 未还清次数排序") to MenuAction {
                    sortType = 3
                    KV.put("kv_b_RECIPROCITY_SORT_TYPE", sortType)
                    refreshData(false)
                    false
                },
            )
        )
    }

    private fun onSortIconLongClick(v: View): Boolean {

        return true
    }

    private fun onSearchClick(v: View) {
        // Clearing the cache makes each search reload from the database.
        keyword = page.searchInput.text.toString()
        reciprocities.clear()
        refreshData(false)
    }

    private fun onAddButtonClick(v: View) {
        reciprocityDialog(null)
    }

}
