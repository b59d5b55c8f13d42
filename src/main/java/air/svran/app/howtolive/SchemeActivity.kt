/*
 * Handles deep-link intents: the URI path picks one of four actions. These are comparing a price
 * against saved products, prefilling the add-product page, saving one temporary product, or saving
 * a JSON batch of them. Missing parameters or an unknown path copy usage text to the clipboard and
 * show a toast. With a data URI, every outcome finishes the activity at once except a valid
 * /compare, whose search coroutine opens a result dialog that finishes the activity on dismissal.
 * Matching has two layers: searchKeyword splits on commas into OR alternatives, and haveKeyword
 * splits on 。 or + into AND terms.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.app.AppApplication
import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.TempProduct
import air.svran.app.howtolive.dialog.ProductListDialogBindView
import air.svran.app.howtolive.page.AddProductActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.litepal.LitePal

/*
* 使用Scheme调用
* ----------------------
* 查询比价: /compare?name=商品名&price=价格&search=搜索关键字(可选,不填默认使用name)
* 转到添加商品页,附带数据: /add?name=商品名&price=价格&mark=备注(可选)
* 添加临时商品: /tmp?name=商品名&price=价格
* 批量添加临时商品: /tmpList?json=[{"name":"商品名1","price":"价格1"},{"name":"商品名2","price":"价格2"}]
* */
class SchemeActivity : AppCompatActivity() {

    /**
     * Matches one search term against a product. A term with 。 or + is an AND of its parts,
     * checked against the name only; any other term may appear in the name or the mark. Example:
     * "蒙牛+牛奶" matches a product named "蒙牛纯牛奶" but not one named "纯牛奶", even if its mark says 蒙牛.
     */
    private fun haveKeyword(item: Product, keywordParams: String): Boolean {
        if (keywordParams.contains("。") || keywordParams.contains("+")) {
            // 。 is folded into + first, so "a。b" and "a+b" split alike. An empty part, as from a
            // trailing "+", is contained in every name and adds no condition.
            val keywords = keywordParams.replace("。", "+")
                .split("\\+".toRegex()).toTypedArray()
            for (keyword in keywords) {
                if (!item.name.contains(keyword)) {
                    return false
                }
            }
            return true
        }
        if (item.name.contains(keywordParams)) {
            return true
        }
        // A null mark counts as no match, since null == true is false.
        return item.mark?.contains(keywordParams) == true
    }

    /**
     * 复制文字到剪贴板
     */
    private fun copyToClipboard(text: String) {
        //获取系统剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建剪贴单元
        val clipData = ClipData.newPlainText("", text)
        //添加进剪贴板
        clipboard.setPrimaryClip(clipData)
    }

    /**
     * Commas of either width split the keyword into OR alternatives, each checked by haveKeyword.
     * A product is added once, at the first alternative it matches.
     */
    private fun searchKeyword(keywordSource: String, productName: String, productPrice: String) {
        // Held in a var because the IO block strips words from it, so the toast below shows the
        // stripped form while the wait dialog shows the original.
        var keyword = keywordSource
        lifecycleScope.launch {
            WaitDialog.show("查询【$keyword】比价中...\n")
            val products = withContext(Dispatchers.IO) {
                // Every word returned by AppApplication.removeWords is deleted from the keyword
                // before any product is compared.
                for (words in AppApplication.removeWords(null)) {
                    keyword = keyword.replace(words, "")
                }
                // All products are loaded and filtered in memory on the IO dispatcher.
                val list = LitePal.findAll(Product::class.java)
                val products: MutableList<Product> = ArrayList<Product>()
                for (product in list) {
                    // Example: "牛奶，面包" becomes ["牛奶","面包"], and a product named "全麦面包" is added
                    // through the second alternative.
                    if (keyword.contains(",") || keyword.contains("，")) {
                        val searchStr = keyword.replace("，", ",")
                        val keywords = searchStr.split(",".toRegex()).toTypedArray()
                        for (key in keywords) {
                            if (haveKeyword(product, key)) {
                                products.add(product)
                                // The break stops a product that matches several alternatives from
                                // being added more than once.
                                break
                            }
                        }
                    } else {
                        if (haveKeyword(product, keyword)) {
                            products.add(product)
                        }
                    }
                }
                products
            }
            // An empty result still opens the dialog, so the dialog's dismissal is what finishes
            // the activity after any search.
            if (products.isEmptyOrNull()) {
                Toast.makeText(this@SchemeActivity, "没有: $keyword", Toast.LENGTH_SHORT).show()
            }
            showProductDialog(products, productPrice, productName)
        }
    }

    private fun showProductDialog(
        products: MutableList<Product>,
        productPrice: String,
        productName: String
    ) {
        val dialogBindView = ProductListDialogBindView(products, productPrice, productName) { }
        val dialog = CustomDialog.show(dialogBindView)
        dialog.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
            // A shown compare dialog finishes the activity when it closes.
            override fun onDismiss(dialog: CustomDialog) {
                super.onDismiss(dialog)
                finish()
            }

            override fun onShow(dialog: CustomDialog) {
                super.onShow(dialog)
                // The wait dialog opened in searchKeyword is closed only here, once the result
                // dialog is on screen.
                WaitDialog.dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets both system bars to fully transparent (ARGB 0).
        window.statusBarColor = 0
        window.navigationBarColor = 0
        val uri = intent.data
        if (uri != null) {
            val type = uri.path
            val name = uri.getQueryParameter("name")
            val price = uri.getQueryParameter("price")
            val mark = uri.getQueryParameter("mark")
            val jsonArrayString = uri.getQueryParameter("json")
            // 用于搜索的关键字, 不加会默认使用商品名字
            var keyword = uri.getQueryParameter("search")
            val usage =
                "查询比价: htl://howtolive.example/compare?name=商品名&price=价格&search=搜索关键字(可选,不填默认使用name)\n"
            val addProductUsage =
                "转到添加商品页,附带数据: htl://howtolive.example/add?name=商品名&price=价格&mark=备注(可选)\n"
            val tmpProductUsage = "添加临时商品: htl://howtolive.example/tmp?name=商品名&price=价格\n"
            val tmpProductListUsage =
                "批量添加临时商品: htl://howtolive.example/tmpList?json=[{\"name\":\"商品名1\",\"price\":\"价格1\"},{\"name\":\"商品名2\",\"price\":\"价格3\"}]"
            if (type != null) {
                when (type) {
                    "/compare" -> {
                        if (name.isEmptyOrNull() || price.isEmptyOrNull()) {
                            Toast.makeText(this, "name和price必须有, 参数说明复制到剪贴板了", Toast.LENGTH_SHORT)
                                .show()
                            copyToClipboard("查询比价: htl://howtolive.example/compare?name=商品名&price=价格&search=搜索关键字(可选)\n")
                            finish()
                        } else {
                            // Only an absent search parameter falls back to the name. "search="
                            // with an empty value passes "" through, and because every name
                            // contains "", every product would match.
                            if (keyword == null) {
                                keyword = name!!
                            }
                            // The non-null assertions rely on the check above having rejected a
                            // missing name or price.
                            searchKeyword(keyword, name!!, price!!)
                        }
                    }

                    "/add" -> {
                        if (name.isEmptyOrNull() || price.isEmptyOrNull()) {
                            Toast.makeText(this, "name和price必须有, 参数说明复制到剪贴板了", Toast.LENGTH_SHORT)
                                .show()
                            copyToClipboard("转到添加商品页,附带数据: htl://howtolive.example/add?name=商品名&price=价格&mark=备注(可选)\n")
                        } else {
                            // Data goes to AddProductActivity through these KV keys rather
                            // than intent extras, so that page must read the same keys.
                            KV.put("kv_s_PRODUCT_NAME", name)
                            KV.put("kv_s_PRICE", price)
                            KV.put("kv_s_UNIT", name)
                            KV.put("kv_s_MARK", mark)
                            // CLEAR_TOP closes any activities above an AddProductActivity already
                            // in the task instead of stacking another on top of them.
                            val intent = Intent(this, AddProductActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }
                        // Finishes whether or not the parameters were valid.
                        finish()
                    }

                    "/tmp" -> {
                        if (name.isEmptyOrNull() || price.isEmptyOrNull()) {
                            Toast.makeText(this, "name和price必须有, 参数说明复制到剪贴板了", Toast.LENGTH_LONG)
                                .show()
                            copyToClipboard(tmpProductUsage)
                        } else {
                            val tmpProduct = TempProduct()
                            tmpProduct.name = name
                            tmpProduct.price = price
                            tmpProduct.time = System.currentTimeMillis()
                            tmpProduct.save()
                            Toast.makeText(this, "已添加临时商品\n$name", Toast.LENGTH_LONG).show()
                        }
                        finish()
                    }

                    "/tmpList" -> {
                        if (jsonArrayString.isEmptyOrNull()) {
                            copyToClipboard(tmpProductListUsage)
                            Toast.makeText(this, "json必须有, 参数说明复制到剪贴板了", Toast.LENGTH_LONG)
                                .show()
                        } else {
                            try {
                                // Parsing and getString throw on malformed JSON or a missing name
                                // or price key. Items saved before the failing one stay saved.
                                // Example: with three objects where the third lacks price, two are
                                // stored and the error toast is shown.
                                val jsonArray = JSONArray(jsonArrayString)
                                for (i in 0..<jsonArray.length()) {
                                    val jsonObject = jsonArray.getJSONObject(i)
                                    // getString converts non-string values, so a numeric price
                                    // such as 9.9 is stored as "9.9".
                                    val productName = jsonObject.getString("name")
                                    val productPrice = jsonObject.getString("price")
                                    val tmpProduct = TempProduct()
                                    tmpProduct.name = productName
                                    tmpProduct.price = productPrice
                                    tmpProduct.time = System.currentTimeMillis()
                                    tmpProduct.save()
                                }
                                Toast.makeText(
                                    this,
                                    "已添加【" + jsonArray.length() + "】条 临时商品",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {
                                copyToClipboard(tmpProductListUsage)
                                Toast.makeText(this, "jsonArray格式错误, 参数说明复制到剪贴板了", Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                        finish()
                    }

                    else -> {
                        // An unknown path copies all four usage texts joined together.
                        copyToClipboard(usage + addProductUsage + tmpProductUsage + tmpProductListUsage)
                        Toast.makeText(this, "Scheme使用文档已经复制到剪贴板", Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                }
            } else {
                copyToClipboard(usage + addProductUsage + tmpProductUsage + tmpProductListUsage)
                Toast.makeText(this, "Scheme使用文档已经复制到剪贴板", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
        // Runs on every path, also after finish() was called, since finish only schedules the
        // activity's end.
        AppApplication.setupActivity(this, true)
    }
}
