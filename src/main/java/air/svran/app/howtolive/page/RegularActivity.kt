/*
 * Shows the price-parsing regex rules in text fields and saves each one separately, and also runs
 * a scratch test of any regex. onCreate binds the layout, calls PriceUtils.loadForKv and then
 * loadPatterns, and wires six buttons to their handlers. Each save reads one field and writes that
 * string to both KV and the matching PriceUtils property. The test button reads only input2 and
 * input3 and never touches the stored rules.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.PriceUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.isEmptyOrNull
import app.adapter.KeyboardHeightHelper
import app.binding.FormGridBinding
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Edits the regex rules held in PriceUtils. Each save button writes one rule to KV, and an
 * empty field saves that rule's built-in default instead.
 */
class RegularActivity : BaseCoroutineActivity() {

    /**
     * Set in onCreate; every handler and setStatusBar reach views through it, so none of them may
     * run before inflation.
     */
    private lateinit var page: FormGridBinding

    private fun onTestClick(view: View?) {
        testPattern()
    }

    private fun onSavePriceClick(view: View?) {
        savePricePattern()
    }
    private fun onSaveAbClick(view: View?) {
        saveAbPattern()
    }
    private fun onSaveUnit3Click(view: View?) {
        saveUnit3Pattern()
    }
    private fun onSaveUnitRangeClick(view: View?) {
        saveUnitRangePattern()
    }
    private fun onSaveUnitClick(view: View?) {
        saveUnitPattern()
    }

    /**
     * Field mapping is input1 price, input7 unit, input6 unit range, input4 unit3 and input5 ab;
     * the save methods read back from these same fields.
     */
    private fun loadPatterns() {
        page.input1.setText(PriceUtils.pricePattern)
        page.input7.setText(PriceUtils.unitPattern)
        page.input6.setText(PriceUtils.unitRangePattern)
        page.input4.setText(PriceUtils.unit3Pattern)
        page.input5.setText(PriceUtils.abPattern)
    }

    /**
     * In both branches KV and PriceUtils get the same string, so the stored rule and the in-memory
     * rule match; only the toast differs.
     */
    private fun savePricePattern() {
        val p = page.input1.text.toString()
        if (p.isEmptyOrNull()) {
            KV.put("kv_s_PRICE_PATTERN", "(\\d+(\\.\\d+)?)")
            SToast.toast("使用默认规则")
            PriceUtils.pricePattern = "(\\d+(\\.\\d+)?)"
        }else {
            KV.put("kv_s_PRICE_PATTERN", p)
            SToast.toast("保存成功")
            PriceUtils.pricePattern = p
        }
    }

    private fun saveUnit3Pattern() {
        val p = page.input4.text.toString()
        if (p.isEmptyOrNull()) {
            KV.put("kv_s_UNIT3_PATTERN", "(\\d+(\\.\\d+)?(?:kg|l))")
            SToast.toast("使用默认规则")
            // The in-memory rule is set along with KV so it takes effect without reloading.
            PriceUtils.unit3Pattern = "(\\d+(\\.\\d+)?(?:kg|l))"
        }else {
            KV.put("kv_s_UNIT3_PATTERN", p)
            SToast.toast("保存成功")
            PriceUtils.unit3Pattern = p
        }
    }
    private fun saveAbPattern() {
        val p = page.input5.text.toString()
        if (p.isEmptyOrNull()) {
            KV.put("kv_s_AB_PATTERN", "(\\d+(\\.\\d+)?(?:l|kg)\\+\\d+(\\.\\d+)?(?:ml|g))")
            SToast.toast("使用默认规则")
            PriceUtils.abPattern = "(\\d+(\\.\\d+)?(?:l|kg)\\+\\d+(\\.\\d+)?(?:ml|g))"
        }else {
            KV.put("kv_s_AB_PATTERN", p)
            SToast.toast("保存成功")
            PriceUtils.abPattern = p
        }
    }
    private fun saveUnitRangePattern() {
        val p = page.input6.text.toString()
        if (p.isEmptyOrNull()) {
            KV.put("kv_s_UNIT_RANGE_PATTERN", "(\\d+(\\.\\d+)?\\S\\d+(\\.\\d+)?(?:g|l|kg|ml))")
            SToast.toast("使用默认规则")
            PriceUtils.unitRangePattern = "(\\d+(\\.\\d+)?\\S\\d+(\\.\\d+)?(?:g|l|kg|ml))"
        }else {
            KV.put("kv_s_UNIT_RANGE_PATTERN", p)
            SToast.toast("保存成功")
            PriceUtils.unitRangePattern = p
        }
    }
    private fun saveUnitPattern() {
        val p = page.input7.text.toString()
        if (p.isEmptyOrNull()) {
            KV.put("kv_s_UNIT_PATTERN", "(\\d+(\\.\\d+)?(?:g|ml))")
            SToast.toast("使用默认规则")
            PriceUtils.unitPattern = "(\\d+(\\.\\d+)?(?:g|ml))"
        }else {
            KV.put("kv_s_UNIT_PATTERN", p)
            SToast.toast("保存成功")
            PriceUtils.unitPattern = p
        }
    }

    /**
     * Finds the first match of the pattern typed in input2 within the text in input3, with
     * fallbacks when either is empty. With both empty, \d+kg finds "200kg" in the sample text, not
     * "20kg", because find stops at the first match.
     */
    private fun testPattern() {
        // 测试按钮：当用户提供自定义规则时，使用自定义规则对测试文本进行匹配并显示结果
        // 默认规则尝试匹配 "xx kg"
        val pattern = page.input2.text.toString()
        val test = page.input3.text.toString()
        val actualTest = if (test.isEmptyOrNull()) "某品牌的菜 200kg+20kg" else test
        val regex = if (pattern.isEmptyOrNull()) Regex("\\d+kg") else Regex(pattern)
        val result = regex.find(actualTest)?.value
        // When nothing matches, result is null and the template shows the text "null".
        page.statusText.text = "${result}"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = FormGridBinding.inflate(layoutInflater)
        setContentView(page.root)
        KeyboardHeightHelper.attach(this)
        back(page.titleBar.startIcon)
        page.titleBar.titleText.text = "匹配规则"
        // Must run before loadPatterns, which copies the PriceUtils properties into the fields.
        PriceUtils.loadForKv()
        loadPatterns()
        // Buttons and inputs are numbered independently: button2 saves input4, button3 saves
        // input5, button4 saves input6 and button5 saves input7.
        page.button6.setOnClickListener{onTestClick(it)}
        page.button1.setOnClickListener{onSavePriceClick(it)}
        page.button3.setOnClickListener{onSaveAbClick(it)}
        page.button2.setOnClickListener{onSaveUnit3Click(it)}
        page.button4.setOnClickListener{onSaveUnitRangeClick(it)}
        page.button5.setOnClickListener{onSaveUnitClick(it)}
    }

    /**
     * With a null config only lightBar runs; otherwise the title bar's spacer view is passed to
     * ImmersionBar as the status bar view before init.
     */
    override fun setStatusBar(config: ImmersionBar?) {
        lightBar()
        config?.statusBarView(page.titleBar.spacerView)?.init()
    }
}
