/*
 * Runs a debug console screen that lists target screens and dialogs, filters them by a keyword
 * typed on a hardware keyboard, and opens the chosen entry. onCreate builds the view, lets the
 * subclass fill dataPage through loadData, then adapterLoad copies matching entries into the list
 * the adapter shows. Clicking an entry either shows its stored dialog, or launches its activity,
 * first asking for each declared parameter in a chain of input dialogs when it has any. Results
 * come back through activityLauncher, are posted to a main-looper handler, and have their extras
 * shown in a message dialog. The isNeedInput flag, set while a dialog or prompt is up, sends key
 * feedback to the log instead of PopTip.
 */
package air.svran.utils.android.all

import air.svran.app.howtolive.R
import air.svran.app.howtolive.databinding.ActivityAllBinding
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.all.bean.AllActivityData
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.android.bean.KeyValue
import air.svran.utils.android.ext.copyString
import air.svran.utils.android.ext.getColorCompat
import air.svran.utils.android.mmkv.MMKVActivity
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.InputType
import android.view.KeyEvent
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.util.InputInfo
import com.xuexiang.xutil.system.KeyboardUtils

/**
 * 说明: 测试页面 所有Activity
 */
abstract class BaseAllActivity : BaseActivityKotlin() {
    /**
     * Set by initView; anything reading it before onCreate has run initView fails as an
     * uninitialized lateinit.
     */
    lateinit var page: ActivityAllBinding
    /**
     * Full catalogue of entries. initView adds one entry before loadData runs, so that entry comes
     * first and subclasses append after it.
     */
    var dataPage: MutableList<AllActivityData> = mutableListOf()
    /**
     * Filtered entries actually on screen. This same instance is handed to the adapter, and click
     * positions index into it, so it must always hold what the list displays.
     */
    private val dataPateList: MutableList<AllActivityData> = mutableListOf()
    /**
     * Result handling runs here rather than in the launcher callback, because the callback only
     * posts a message to this main-looper handler. A null or non-ActivityResult obj is treated as
     * cancelled and as having no extras.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        val result = it.obj as? ActivityResult
        LogUtils.d("界面返回 ${Thread.currentThread().name}")
        if (result?.resultCode == RESULT_OK) {
            SToast.toast("页面 已确认")
        } else {
            SToast.toast("页面 已取消")
        }
        // Extras are flattened to text by getBundleData; no data intent, no extras or an empty
        // bundle all give an empty string and take the "no data returned" log branch.
        val bundle: Bundle? = result?.data?.extras
        val bundleData = getBundleData(bundle)
        if (bundleData.isNotEmptyOrNull()) {
            MessageDialog.show("返回数据", bundleData)
                .setOkButton(android.R.string.ok)
                .setOtherButton("复制"){_,_->
                    copyString(bundleData)
                    false}
            LogUtils.d("返回数据: $bundleData")
        } else {
            LogUtils.d("未返回任何数据")
        }
        false
    }
    /**
     * Null until the first adapterLoad call, which creates it once; later calls reuse it.
     */
    private var adapter: BaseQuickAdapter<AllActivityData, BaseViewHolder>? = null
    /**
     * Search text built key by key in dispatchKeyEvent; empty means no filtering.
     */
    private var keyword = ""
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the result API requires. The callback forwards each result to handler
     * with what = 0.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handler.sendMessage(handler.obtainMessage(0, result))
        }

    /**
     * Order matters: initView must create page before adapterLoad touches page.list, and loadData
     * must fill dataPage before adapterLoad does the first filtering pass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadData()
        adapterLoad()
    }


    /**
     * Subclasses append their AllActivityData entries to dataPage here; it is called once from
     * onCreate.
     */
    abstract fun loadData()

    private fun initView() {
        page = ActivityAllBinding.inflate(layoutInflater)
        setContentView(page.root)

        backPress(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "页面调试控制台"
        // Tapping the title opens the soft keyboard.
        page.includeTitleLayout.titleText.setOnClickListener {
            KeyboardUtils.showSoftInput(activity)
        }

        // The settings icon is always shown and forwards taps to the overridable titleRightIcon
        // hook.
        page.includeTitleLayout.apply {
            titleRightIcon.visibility = View.VISIBLE
            titleRightIcon.setImageResource(R.drawable.ic_baseline_settings_24)
            titleRightIcon.imageTintList =
                ColorStateList.valueOf(getColorCompat(R.color.colorC))
            titleRightIcon.setOnClickListener { titleRightIcon() }
        }
        page.fab.setOnClickListener { fab() }


        // Built-in entry leading to MMKVActivity; its description reports the dp_10 dimension in
        // pixels and the current display metrics, so its text depends on the device.
        val title = resources.getString(R.string.dimens)
        val description =
            "dp10: getDimension=${resources.getDimension(com.chad.library.R.dimen.dp_10)}" +
                    ", displayMetrics=${resources.displayMetrics}"
        dataPage.add(
            AllActivityData(
                MMKVActivity::class.java,
                title,
                description,
                searchKeyword = "mmkvspjzd"
            )
        )
    }


    ///////////////////////////////////////////////// 适配器

    private fun adapterLoad() {
        // Rebuilds the shown list from scratch each call. A non-empty keyword keeps entries whose
        // title, description or searchKeyword contains it ignoring case, e.g. keyword "MM" keeps
        // the built-in entry via its searchKeyword "mmkvspjzd"; an empty keyword keeps everything.
        dataPateList.clear()
        if (keyword.isNotEmptyOrNull()) {
            dataPage.forEach { data ->
                if (data.title.contains(keyword, true) ||
                    data.description.contains(keyword, true) ||
                    data.searchKeyword.contains(keyword, true)
                ) {
                    dataPateList.add(data)
                }
            }
        } else {
            dataPateList.addAll(dataPage)
        }

        // First call only: create the adapter, wire clicks, and add the divider, so repeated
        // filtering does not stack extra dividers.
        var listAdapter = adapter
        if (listAdapter == null) {
            listAdapter =
                object : BaseQuickAdapter<AllActivityData, BaseViewHolder>(
                    android.R.layout.simple_list_item_2, dataPateList
                ) {
                    // Binds into the platform two-line item layout: text1 gets a prefixed title,
                    // text2 the description.
                    override fun convert(holder: BaseViewHolder, item: AllActivityData) {
                        // Prefix chosen by entry kind: one marker for dialog entries, one for
                        // activities without parameters, another for activities that will prompt
                        // for parameters.
                        val title = if (item.clazz == Dialog::class.java) {
                            "\uD83D\uDCAC - ${item.title}"
                        } else {
                            val icon =
                                if (item.paramsData.isEmptyOrNull()) "\uD83D\uDCF1 - " else "\uD83D\uDCF2 - "
                            "${icon}${item.title}"
                        }
                        holder.setText(
                            android.R.id.text1,
                            title
                        ).setText(android.R.id.text2, item.description)
                    }
                }

            this.adapter = listAdapter

            // Position is read from dataPateList, which matches the adapter's data because both
            // are the same list.
            listAdapter.setOnItemClickListener { _, _, position ->
                clickItem(dataPateList[position])
            }

            // Long-press behaves like a click and returns true to consume the event.
            listAdapter.setOnItemLongClickListener { _, _, position ->
                clickItem(dataPateList[position])
                true
            }
            page.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
            page.list.adapter = listAdapter
        } else {
            // Later calls only hand the refilled list to the existing adapter.
            listAdapter.setList(dataPateList)
        }
    }


    /**
     * Entries whose clazz is exactly Dialog::class.java carry a ready dialog in extData instead of
     * a screen to launch; skipParam is forwarded to inputParams as useDefault.
     */
    private fun clickItem(item: AllActivityData, skipParam: Boolean = false) {

        if (item.clazz == Dialog::class.java) {
            showKzDialog(item.extData)
            return
        }

        // Starts the parameter chain: reset the cursor to the first parameter and create the
        // target intent that each prompt adds an extra to before the final launch.
        if (item.paramsData.isNotEmptyOrNull()) {
            inputItem = 0
            intentTo = Intent(activity, item.clazz)
            inputParams(item, skipParam)
        } else {
            activityLauncher.launch(Intent(activity, item.clazz))
        }
    }

    /**
     * Hook for the floating button; does nothing unless a subclass overrides it.
     */
    open fun fab() {}

    /**
     * Hook for the title bar settings icon; does nothing unless overridden.
     */
    open fun titleRightIcon() {}


    /////////////////////////////////////////////////////////// 输入类参数及对话框等

    private fun showKzDialog(extData: Any?) {
        // Shows whatever dialog object the entry stores and registers a dismiss callback that
        // clears isNeedInput. Each branch calls show before registering the callback.
        if (extData is BottomDialog) {
            (extData as BottomDialog).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<BottomDialog>() {
                    override fun onDismiss(dialog: BottomDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is CustomDialog) {
            (extData as CustomDialog).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                    override fun onDismiss(dialog: CustomDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is FullScreenDialog) {
            (extData as FullScreenDialog).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<FullScreenDialog>() {
                    override fun onDismiss(dialog: FullScreenDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is InputDialog) {
            (extData as InputDialog).apply {
                show()
                // InputDialog is tested ahead of MessageDialog and registers a MessageDialog-typed
                // callback.
                setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                    override fun onDismiss(dialog: MessageDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is MessageDialog) {
            (extData as MessageDialog).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                    override fun onDismiss(dialog: MessageDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is PopMenu) {
            (extData as PopMenu).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<PopMenu>() {
                    override fun onDismiss(dialog: PopMenu?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is PopTip) {
            (extData as PopTip).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<PopTip>() {
                    override fun onDismiss(dialog: PopTip?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is TipDialog) {
            (extData as TipDialog).apply {
                show()
                // TipDialog is tested ahead of WaitDialog and registers a WaitDialog-typed
                // callback.
                setDialogLifecycleCallback(object : DialogLifecycleCallback<WaitDialog>() {
                    override fun onDismiss(dialog: WaitDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is WaitDialog) {
            (extData as WaitDialog).apply {
                show()
                setDialogLifecycleCallback(object : DialogLifecycleCallback<WaitDialog>() {
                    override fun onDismiss(dialog: WaitDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
            }
        } else if (extData is AlertDialog) {
            (extData as AlertDialog).apply {
                show()
                setOnDismissListener { isNeedInput = false }
            }
        } else if (extData is Dialog) {
            (extData as Dialog).apply {
                show()
                setOnDismissListener { isNeedInput = false }
            }
        }
        // Runs after every branch, including when extData is null or matches no listed type, in
        // which case nothing is shown yet isNeedInput still becomes true.
        isNeedInput = true
    }

    /**
     * Index of the next parameter to prompt for in the current entry's paramsData.
     */
    private var inputItem = 0
    /**
     * Intent being filled by the parameter chain; created in clickItem and launched once the chain
     * ends.
     */
    private var intentTo: Intent? = null
    /**
     * True while a dialog or prompt is open; dispatchKeyEvent then logs key feedback instead of
     * popping tips over it.
     */
    private var isNeedInput = false
    /**
     * Recursive step: handle paramsData[inputItem], advance, and call itself again; when the index
     * passes the end, or useDefault is true, it launches intentTo. Each paramsData element is cast
     * to KeyValue, so any other element type throws here.
     */
    private fun inputParams(item: AllActivityData, useDefault: Boolean = false) {
        if (inputItem < item.paramsData.size && !useDefault) {
            val value = item.paramsData[inputItem] as KeyValue
            // Entries keyed "BEAN" cannot be typed in, so their value is cast to Parcelable, put
            // as is, and the chain moves on without a dialog.
            if (value.key == "BEAN") {
                inputItem++
                intentTo?.putExtra(value.key, (value.value as Parcelable))
                SToast.warning("参数类型为Bean 无法输入,跳过 $inputItem")
                LogUtils.i("类型为Bean 无法输入,跳过 $inputItem")
                inputParams(item)
            } else {
                /// 输入框
                val dialog =
                    InputDialog(
                        "输入参数",
                        "类型: ${
                            value.valueType?.simpleName?.lowercase()
                        } \n描述: ${value.description}",
                        "确认"
                    )
                dialog.setDialogLifecycleCallback(object :
                    DialogLifecycleCallback<MessageDialog>() {
                    override fun onDismiss(dialog: MessageDialog?) {
                        isNeedInput = false
                        super.onDismiss(dialog)
                    }
                })
                dialog.setAutoShowInputKeyboard(false)
                dialog.setCancelable(false)
                // Prefills the field with the current value's text, so confirming unchanged keeps
                // it (a null value shows as "null").
                dialog.setInputText("${value.value}")
                //多行输入
                if (dialog.inputInfo == null) {
                    dialog.setInputInfo(InputInfo())
                }
                // Multi-line input only when the declared type's simple name lowercased is
                // "string".
                if (value.valueType?.simpleName?.lowercase() == String::class.simpleName?.lowercase()) {
                    dialog.inputInfo.setMultipleLines(true)
                }
                // Parses the typed text by the declared type's lowercased simple name. Unparseable
                // numbers fall back to zero, e.g. "abc" for an Int gives 0; Boolean is true only
                // for "true" in any case or "1", so "yes" gives false; unknown types are stored as
                // the raw string.
                dialog.setOkButton("确定") { _, _, str ->
                    val valueType = value.valueType?.simpleName?.lowercase()
                    val valueTypeInt = Int::class.simpleName?.lowercase()
                    val valueTypeBoolean = Boolean::class.simpleName?.lowercase()
                    val valueTypeString = String::class.simpleName?.lowercase()
                    val valueTypeDouble = Double::class.simpleName?.lowercase()
                    val valueTypeFloat = Float::class.simpleName?.lowercase()
                    val valueTypeLong = Long::class.simpleName?.lowercase()

                    when (valueType) {
                        valueTypeInt, valueTypeLong -> {
                            dialog.inputInfo.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED)
                            val numberValue: Number = if (valueTypeInt == valueType) {
                                str.toIntOrNull() ?: 0
                            } else {
                                str.toLongOrNull() ?: 0L
                            }
                            intentTo?.putExtra(value.key, numberValue)
                        }

                        valueTypeBoolean -> {
                            dialog.inputInfo.setInputType(InputType.TYPE_CLASS_TEXT)
                            val booleanValue = str.equals("true", true) || str == "1"
                            intentTo?.putExtra(value.key, booleanValue)
                        }

                        valueTypeString -> {
                            dialog.inputInfo.setInputType(InputType.TYPE_CLASS_TEXT)
                            intentTo?.putExtra(value.key, str)
                        }

                        valueTypeDouble, valueTypeFloat -> {
                            dialog.inputInfo.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            val doubleValue: Number = if (valueTypeFloat == valueType) {
                                str.toFloatOrNull() ?: 0f
                            } else {
                                // Doubles go through BigDecimal, so "1e3" gives 1000.0 and "x"
                                // gives 0.0.
                                str.toBigDecimalOrNull()?.toDouble() ?: 0.0
                            }
                            intentTo?.putExtra(value.key, doubleValue)
                        }

                        else -> {
                            intentTo?.putExtra(value.key, str)
                        }
                    }
                    // Only after the extra is stored does the cursor move on and the next prompt
                    // open.
                    inputItem++
                    inputParams(item)
                    false
                }
                // Optional parameters get a skip button that advances without adding an extra;
                // required ones can only be confirmed or cancelled.
                if (!value.required) {
                    dialog.setOtherButton("跳过") { _, _, _ ->
                        inputItem++
                        inputParams(item)
                        false
                    }
                }
                // Cancel does not recurse, so the chain stops and nothing is launched; the next
                // click restarts it with a fresh intent.
                dialog.setCancelButton("取消").show()
                isNeedInput = true
            }
        } else {
            // End of the chain: every parameter was handled, or the caller asked to skip
            // prompting, so the filled intent is launched.
            if (useDefault) {
                LogUtils.i("使用默认值跳转")
            }
            LogUtils.d("添加参数后, 启动")
            activityLauncher.launch(intentTo)
            isNeedInput = false
        }
    }

    /**
     * Flattens a bundle into one "key: value" line per key, e.g. extras {id=5} give "id: 5\n";
     * null gives an empty string.
     */
    private fun getBundleData(data: Bundle?): String {
        if (data == null) return ""
        val stringBuilder = StringBuilder()
        val keys = data.keySet()
        for (key in keys) {
            stringBuilder.append("$key: ${data[key]}\n")
        }
        return stringBuilder.toString()
    }

    // 键盘输入搜索关键字: 回车/空格 搜索, 删除键 退格, 返回键 清空
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Key name without its prefix, e.g. KEYCODE_A gives "A" and KEYCODE_7 gives "7"; a null
        // event reads as code 0.
        val keyCode = KeyEvent.keyCodeToString(event?.keyCode ?: 0).removePrefix("KEYCODE_")
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {}
            // Only key-up events change the keyword; key-down and other actions fall through to
            // the default handling.
            KeyEvent.ACTION_UP -> {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // With a keyword present, Back clears it, restores the title and list, and
                        // returns without calling super, so that key-up gets no default handling;
                        // with no keyword it falls through.
                        if (keyword.isNotEmptyOrNull()) {
                            keyword = ""
                            page.includeTitleLayout.titleText.text = "页面调试控制台"
                            adapterLoad()
                            if (isNeedInput) {
                                LogUtils.d(keyCode)
                            } else {
                                PopTip.show(keyCode)
                            }
                            return false
                        }
                    }

                    KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_FORWARD_DEL -> {
                        if (keyword.isNotEmptyOrNull()) {
                            // Drops the last character, e.g. "AB" becomes "A"; on an empty keyword
                            // it only reports.
                            keyword = keyword.removeRange(keyword.length - 1, keyword.length)
                        }
                        if (isNeedInput) {
                            LogUtils.d("$keyCode : $keyword")
                        } else {
                            PopTip.show("$keyCode : $keyword")
                        }
                        return false
                    }

                    // Enter or Space applies the current keyword to the list and shows it in the
                    // title.
                    KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_SPACE -> {
                        page.includeTitleLayout.titleText.text = "页面调试控制台 搜索: $keyword"
                        adapterLoad()
                        if (isNeedInput) {
                            LogUtils.d("$keyCode : $keyword")
                        } else {
                            PopTip.show("$keyCode : $keyword")
                        }
                        return false
                    }

                    else -> {
                        // Names longer than one character, such as "SHIFT_LEFT" or "DPAD_UP", are
                        // not typed characters and go to default handling unchanged.
                        if (keyCode.length > 1) {
                            if (isNeedInput) {
                                LogUtils.d("$keyword > $keyCode")
                            } else {
                                PopTip.show("$keyword > $keyCode")
                            }
                            return super.dispatchKeyEvent(event)
                        }
                        // Single-character names are appended, so typing A, B, 1 yields "AB1"; the
                        // list is only filtered when Enter or Space is pressed.
                        keyword += keyCode
                        if (isNeedInput) {
                            LogUtils.d(keyword)
                        } else {
                            PopTip.cleanAll()
                            PopTip.show(keyword)
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Uses page, so it only works once initView has inflated the binding; the title layout root
     * becomes the status bar view for ImmersionBar.
     */
    override fun setStatusBar(ib: ImmersionBar?) {
        lightBar()
        ib?.fitsSystemWindows(true)?.statusBarView(page.includeTitleLayout.includeTitleLayoutRoot)?.init()
    }
}
