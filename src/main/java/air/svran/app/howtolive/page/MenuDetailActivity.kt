/*
 * Shows one menu loaded from LitePal by the id passed in the launching intent, and lets the user
 * push its ingredients into the shopping list. onCreate inflates the binding and wires the title
 * bar and FAB, then calls loadMenu. loadMenu fetches the MenuBean, parses its three JSON string
 * columns into the bean's temporary lists and has each refresh method bind its list to a
 * RecyclerView. Tapping a required or optional ingredient opens SelectProductActivity for that
 * name. The FAB dialog saves the JSON lists as BuyBean rows through saveProducts.
 */
package air.svran.app.howtolive.page

import app.binding.ProfileOverviewBinding

import air.svran.app.howtolive.beans.BuyBean
import air.svran.app.howtolive.beans.MenuBean
import air.svran.utils.android.base.BaseCoroutineActivity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import air.svran.utils.android.ext.toast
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

import org.json.JSONArray
import org.litepal.LitePal

class MenuDetailActivity : BaseCoroutineActivity() {

  ///////////////////////////////////////////////////////////////////////////
  //                             变量相关                                   //
  ///////////////////////////////////////////////////////////////////////////

  ///────────────────── 视 图 ──────────────────

  private lateinit var binding: ProfileOverviewBinding


  ///────────────────── 适 配 器 ──────────────────

  private var tagAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

  /**
   * Each of the three adapters stays null until its refresh method first builds it; later
   * refreshes reuse it and only replace its data.
   */
  private var productAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null

  private var optionalProductAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null


  /**
   * Starts as an empty bean so the property always has a value. loadMenu replaces it with the
   * stored row, and the dialogs and click handlers read from whichever instance is current.
   */
  private var menu: MenuBean = MenuBean()


  private var categories: List<CharSequence> =
      listOf("主食", "素菜", "荤菜", "汤", "预制", "小吃", "饮料", "糕点", "其他")


  ///////////////////////////////////////////////////////////////////////////
  //                           自 定 义 方 法                                //
  ///////////////////////////////////////////////////////////////////////////

  private fun saveProducts(array: JSONArray) {
    // Saves one BuyBean per array entry in index order, then toasts the count. For example,
    // ["egg","rice"] gives two saves and the toast 成功添加2项, while an empty array saves nothing and
    // still toasts a count of 0.
    array.length().let {
      for (i in 0 until it) {
        saveProduct(array.getString(i))
      }
      "成功添加${it}项".toast()
    }
  }

  private fun saveProduct(name: String) {
    BuyBean.createNew(name).save()
  }


  ///────────────────── 负责 LOADING ──────────────────

  private fun loadMenu() {
    // A missing extra reads as 0, which is treated as no menu: the error is shown and the views
    // and adapters are left unset.
    val longId = intent.getLongExtra("longId", 0)
    if (longId == 0L) {
      showError("错误的菜单")
      return
    }

    // The id extra is bound as the query argument, so the WHERE clause matches the row with that
    // primary key.
    menu = LitePal.where("id = ?", "$longId").findFirst(MenuBean::class.java)


    binding.emailText.text = menu.name
    binding.nameText.text = menu.mark
    binding.statusText.text = menu.type


    // tags, productList and optionalProductList hold JSON array strings; each is parsed and copied
    // into its matching temporary list, which the adapters display. Clearing each list first keeps
    // a repeated load from appending duplicates.
    val tags = JSONArray(menu.tags)
    menu.tagTmpList.clear()
    tags.length().let {
      for (i in 0 until it) {
        menu.tagTmpList.add(tags.getString(i))
      }
    }

    val products = JSONArray(menu.productList)
    menu.productTmpList.clear()
    products.length().let {
      for (i in 0 until it) {
        menu.productTmpList.add(products.getString(i))
      }
    }

    val optionalProducts = JSONArray(menu.optionalProductList)
    menu.optionalProductTmpList.clear()
    optionalProducts.length().let {
      for (i in 0 until it) {
        menu.optionalProductTmpList.add(optionalProducts.getString(i))
      }
    }

    // The lists must be filled before these calls, since each adapter is constructed on the list
    // it is handed.
    refreshTags()
    refreshProducts()
    refreshOptionalProducts()
  }

  private fun refreshOptionalProducts() {
    // An empty or null optional list hides both the section header and its list. Otherwise both
    // are shown, and the adapter is either built once or given the current list.
    if (menu.optionalProductTmpList.isEmptyOrNull()) {
      binding.layoutOne.visibility = View.GONE
      binding.recyclerOne.visibility = View.GONE
    } else {
      binding.layoutOne.visibility = View.VISIBLE
      binding.recyclerOne.visibility = View.VISIBLE
      if (optionalProductAdapter == null) {
        optionalProductAdapter = OptionalProductAdapter(menu.optionalProductTmpList)
        optionalProductAdapter?.setOnItemClickListener(::onOptionalProductClick)
        binding.recyclerOne.layoutManager = LinearLayoutManager(context)
        binding.recyclerOne.adapter = optionalProductAdapter
      } else {
        // setList hands over the current bean's list, which matters once menu has been replaced
        // and the adapter was built on an earlier bean's list.
        optionalProductAdapter?.setList(menu.optionalProductTmpList)
      }
    }
  }

  private fun onOptionalProductClick(
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int
  ) {
    // position indexes the same list the adapter was built or last set with, so it maps to the
    // tapped name.
    openSelectProduct(menu.optionalProductTmpList[position])
  }


  private fun refreshProducts() {
    // Unlike the tag and optional sections, this list is never hidden, so an empty productList
    // just shows an empty RecyclerView.
    if (productAdapter == null) {
      productAdapter = ProductAdapter(menu.productTmpList)
      productAdapter?.setOnItemClickListener(::onProductClick)
      binding.recyclerTwo.layoutManager = LinearLayoutManager(context)
      binding.recyclerTwo.adapter = productAdapter
    } else {
      productAdapter?.setList(menu.productTmpList)
    }
  }


  private fun onProductClick(
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int
  ) {
    openSelectProduct(menu.productTmpList[position])
  }


  private fun refreshTags() {
    if (menu.tagTmpList.isEmptyOrNull()) {
      binding.layoutTwo.visibility = View.GONE
      binding.recyclerThree.visibility = View.GONE
    } else {
      binding.layoutTwo.visibility = View.VISIBLE
      binding.recyclerThree.visibility = View.VISIBLE
      if (tagAdapter == null) {
        tagAdapter = TagAdapter(menu.tagTmpList)
        tagAdapter?.setOnItemClickListener(::onTagClick)
        // 标签按行排列并自动换行
        binding.recyclerThree.layoutManager =
            FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP).apply {
              setAlignItems(AlignItems.CENTER)
              setJustifyContent(JustifyContent.FLEX_START)
            }
        binding.recyclerThree.adapter = tagAdapter
      } else {
        tagAdapter?.setList(menu.tagTmpList)
      }
    }
  }


  private fun onTagClick(
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int
  ) {
    val s = menu.tagTmpList[position]
  }

  private fun onEmptyClick(v: View?) {

  }

  private fun onEmptyLongClick(v: View?): Boolean {
    return true
  }


  private fun showAddAllDialog(v: View?) {
    // On confirm, the required ingredients are saved first. The second prompt appears only when
    // the optional column is neither null nor empty nor the literal "[]"; for example, ["salt"]
    // triggers it while [] does not.
    MessageDialog.show("提醒", "一键添加当前菜单所有食材到采购清单?", "确定", "取消")
        .setOkButtonClickListener { dialog: MessageDialog?, v2: View? ->

          addRequiredProducts()

          // 还有可选食材时再询问是否一并添加
          if (menu.optionalProductList.isNotEmptyOrNull() && menu.optionalProductList != "[]") {
            MessageDialog.show("提醒", "发现还有可选食材, 是否添加可选食材到采购清单?", "确定", "取消")
                .setOkButtonClickListener { dialog, v -> addOptionalProducts(dialog, v) }
          }

          return@setOkButtonClickListener false
        }
  }

  private fun addOptionalProducts(dialog: MessageDialog?, v: View?): Boolean {
    saveProducts(JSONArray(menu.optionalProductList))
    return false
  }

  private fun addRequiredProducts() {
    saveProducts(JSONArray(menu.productList))
  }


  private fun openSelectProduct(name: String?) {
    // If a SelectProductActivity is already in the task, the activities above it are finished
    // rather than a second copy being stacked. The name extra is never null because a null name
    // becomes an empty string, and selectMode is always false.
    startActivity(Intent(this, SelectProductActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
      putExtra("name", name ?: "")
      putExtra("selectMode", false)
    })
  }


  ///////////////////////////////////////////////////////////////////////////
  //                         OVERRIDE                                       //
  ///////////////////////////////////////////////////////////////////////////
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The binding must exist before loadMenu runs, since loading writes straight into its views.
    binding = ProfileOverviewBinding.inflate(layoutInflater)
    setContentView(binding.root)
    back(binding.titleBar.startIcon)
    binding.titleBar.titleText.text = "菜单详情"
    with(binding.titleBar.dividerView) {
      setOnClickListener(::onEmptyClick)
      setOnLongClickListener(::onEmptyLongClick)
    }

    binding.fab.setOnClickListener(::showAddAllDialog)


    loadMenu()
  }

  ///────────────────── B 状 态 栏 相 关 ──────────────────

  override fun setStatusBar(immersionBar: ImmersionBar?) {
    lightBar()

    // The title bar's spacer view is handed to ImmersionBar as the status-bar placeholder before
    // init applies the settings.
    immersionBar?.statusBarView(binding.titleBar.spacerView)?.init()

  }

  ///────────────────── E 状 态 栏 相 关 ──────────────────


}
