/*
 * Edits an existing menu or creates a new one. loadMenu picks the row and copies its JSON text
 * fields into the menu's in-memory lists. The three adapters show those same lists, and typed tags
 * and picked products are added to them with duplicates skipped. Product names come back from
 * SelectProductActivity as a JSON array and are merged in. The save happens only after a type is
 * chosen in the bottom menu: the lists are written back as JSON text, the row is saved and the
 * page closes.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.MenuBean
import air.svran.app.howtolive.widget.SafeFlexboxLayoutManager
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.code.ext.isEmptyOrNull
import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.PhotoSearchBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.BottomMenu
import org.json.JSONArray
import org.litepal.LitePal

/**
 * 添加/修改菜单. With EDIT_MODE and longId it edits that menu, otherwise it creates one; a save
 * ends with RESULT_OK.
 */
class AddMenuActivity : BaseCoroutineActivity() {

    private lateinit var page: PhotoSearchBinding

    /**
     * Starts as a blank menu. loadMenu may replace it, so it has to run before the adapters take
     * this menu's lists.
     */
    private var menu: MenuBean = MenuBean()

    /**
     * These are the bottom-menu choices in commit; the picked text becomes menu.type.
     */
    private val categories: List<CharSequence> =
        listOf("主食", "素菜", "荤菜", "汤", "预制", "小吃", "饮料", "糕点", "其他")

    private lateinit var tagAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var productAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var optionalProductAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /** Names picked in SelectProduct come back as a JSON array string under "nameList". */
    private val productLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Any other result, such as backing out of the picker, leaves the list unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            // A missing extra is treated as an empty array, so nothing is added.
            addNames(menu.productTmpList, it.data?.getStringExtra("nameList") ?: "[]")
            // Refreshes the product list view after the merge.
            productAdapter.setList(menu.productTmpList)
        }
    }

    /**
     * Works like productLauncher, but the names go into the optional-product list.
     */
    private val optionalLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            addNames(menu.optionalProductTmpList, it.data?.getStringExtra("nameList") ?: "[]")
            optionalProductAdapter.setList(menu.optionalProductTmpList)
        }
    }

    /**
     * Appends each string of the array in order and skips names already present. For example, list
     * [rice] with json ["egg","rice","egg"] becomes [rice, egg]: egg is added, then rice and the
     * second egg are skipped.
     */
    private fun addNames(list: MutableList<String>, json: String) {
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val name = array.getString(i)
            if (!list.contains(name)) list.add(name)
        }
    }

    /**
     * Clears first, so the list ends up holding exactly the distinct names of the text, in the
     * order they first appear.
     */
    private fun fill(list: MutableList<String>, json: String) {
        list.clear()
        addNames(list, json)
    }

    private fun loadMenu() {
        // A missing extra reads as 0, which counts as no id.
        val longId = intent.getLongExtra("longId", 0)
        if (intent.getBooleanExtra("EDIT_MODE", false) && longId != 0L) {
            // An id with no matching row also falls back to a blank menu, so the later save
            // inserts a new row.
            menu = LitePal.find(MenuBean::class.java, longId) ?: MenuBean()
        }
        // A new menu has "[]" in each field, so its lists come out empty.
        fill(menu.tagTmpList, menu.tags)
        fill(menu.productTmpList, menu.productList)
        fill(menu.optionalProductTmpList, menu.optionalProductList)
        // bodyInput holds the menu name and titleInput the mark; commit reads them back from the
        // same views.
        page.bodyInput.setText(menu.name)
        page.titleInput.setText(menu.mark)
    }

    private fun addTag() {
        val tag = page.searchInput.text.toString().trim()
        // The text is trimmed first, so input made only of spaces is rejected too.
        if (tag.isEmptyOrNull()) {
            SToast.toast("你是不是得输入点什么?")
            return
        }
        // A duplicate tag is not added again, but the input is cleared in both cases.
        if (!menu.tagTmpList.contains(tag)) {
            menu.tagTmpList.add(tag)
            tagAdapter.setList(menu.tagTmpList)
        }
        page.searchInput.setText("")
    }

    /** The type is picked last; picking it saves the menu. */
    private fun commit() {
        // Only the name is required; the mark may be empty.
        val name = page.bodyInput.text.toString().trim()
        if (name.isEmptyOrNull()) {
            SToast.toast("菜名不能为空")
            return
        }
        // Nothing is written until a type is picked, so dismissing the menu leaves the stored row
        // as it was.
        BottomMenu.show(categories)
            .setTitle("菜单类型")
            .setOnMenuItemClickListener { _, text, _ ->
                menu.name = name
                // The mark is saved untrimmed, unlike the name.
                menu.mark = page.titleInput.text.toString()
                menu.type = text.toString()
                // Turns each in-memory list back into JSON array text; for example, a tag list
                // [spicy, quick] becomes ["spicy","quick"].
                menu.tags = JSONArray(menu.tagTmpList).toString()
                menu.productList = JSONArray(menu.productTmpList).toString()
                menu.optionalProductList = JSONArray(menu.optionalProductTmpList).toString()
                // LitePal inserts the object if it was never saved and updates the loaded row
                // otherwise.
                menu.save()
                closeIfActive(true)
                false
            }
    }

    /** Tapping an entry takes it off its list. */
    private fun bindList(
        adapter: BaseQuickAdapter<String, BaseViewHolder>
    ): BaseQuickAdapter<String, BaseViewHolder> {
        // The adapter's data is the menu's own list, so this removes the entry from it.
        adapter.setOnItemClickListener { _, _, position -> adapter.removeAt(position) }
        return adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = PhotoSearchBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.toolbarInclude.startIcon)
        // Only the title uses this flag. loadMenu reads the extras again and also needs a non-zero
        // longId before it edits.
        val editMode = intent.getBooleanExtra("EDIT_MODE", false)
        page.toolbarInclude.titleText.text = if (editMode) "修改菜单" else "添加菜单"

        // Must run before the adapters below are built, because they are given the lists of the
        // menu this leaves in the field.
        loadMenu()

        tagAdapter = bindList(TagAdapter(menu.tagTmpList))
        // Tags flow left to right in wrapping rows, centered vertically and packed to the start of
        // each row.
        page.resultList.layoutManager = SafeFlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP).apply {
            setAlignItems(AlignItems.CENTER)
            setJustifyContent(JustifyContent.FLEX_START)
        }
        page.resultList.adapter = tagAdapter
        productAdapter = bindList(ProductAdapter(menu.productTmpList))
        page.listTwo.adapter = productAdapter
        optionalProductAdapter =
            bindList(OptionalProductAdapter(menu.optionalProductTmpList))
        page.listOne.adapter = optionalProductAdapter

        page.thumbView.setOnClickListener { addTag() }
        // Both pickers open the same selection page with the same flag; only the launcher decides
        // which list gets the result.
        page.coverView.setOnClickListener {
            productLauncher.launch(SelectProductActivity.createIntent(this, true))
        }
        page.avatarView.setOnClickListener {
            optionalLauncher.launch(SelectProductActivity.createIntent(this, true))
        }
        page.addButton.setOnClickListener { commit() }
    }

    override fun setStatusBar(immersionBar: ImmersionBar?) {
        lightBar()
        immersionBar?.statusBarView(page.toolbarInclude.spacerView)?.init()
    }
}
