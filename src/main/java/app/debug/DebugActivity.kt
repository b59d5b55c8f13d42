/*
 * Shows a searchable list of debug entries and opens the chosen one. A dialog object is shown
 * directly. A page is started through an activity-result launcher, but only after a chain of input
 * dialogs has asked for each declared parameter. Subclasses fill `items` in setupContent and
 * supply the reset and run actions, and onCreate renders the list only after both the binding and
 * the subclass content exist. Hardware key-ups build `keyBuffer`, which filters the list, and
 * `dialogShowing` decides whether key feedback goes to the log or to a PopTip. Results from
 * started pages reach the main-looper handler, which toasts the outcome and shows any returned
 * extras.
 */
package app.debug

import air.svran.app.howtolive.R
import air.svran.utils.android.LogUtils
import air.svran.utils.android.SToast
import air.svran.utils.android.all.bean.AllActivityData
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.ext.copyString
import air.svran.utils.android.ext.getColorCompat
import air.svran.utils.android.mmkv.MMKVActivity
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.binding.FabListBinding
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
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
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.util.InputInfo
import com.xuexiang.xutil.system.KeyboardUtils

/**
 * 页面调试控制台
 */
abstract class DebugActivity : BaseCoroutineActivity() {

    /**
     * Assigned in initView, so nothing may read it before onCreate has run initView, including
     * setStatusBar and refreshList.
     */
    lateinit var page: FabListBinding
    /**
     * Built on the first refreshList call and reused by every later call.
     */
    private var adapter: BaseQuickAdapter<AllActivityData, BaseViewHolder>? = null
    /**
     * Full, unfiltered entry list; initView adds one entry first, and subclasses can append more
     * in setupContent before the first refresh.
     */
    val items = mutableListOf<AllActivityData>()
    /**
     * Subset of items matching keyBuffer; the adapter is constructed on this same list, and click
     * positions index into it.
     */
    private val filteredItems = mutableListOf<AllActivityData>()
    /**
     * Index into the current entry's paramsData; openItem resets it to 0, and each confirm, skip
     * or "BEAN" entry advances it.
     */
    private var paramIndex = 0
    /**
     * Intent that collects extras during the parameter chain; openItem creates it fresh for each
     * entry with parameters.
     */
    private var targetIntent: Intent? = null
    /**
     * True while a dialog opened here is on screen; dismiss callbacks clear it, and key handling
     * uses it to send feedback to the log instead of a PopTip.
     */
    private var dialogShowing = false

    /**
     * Runs on the main looper; returning false from the callback also lets Handler.handleMessage
     * run, which does nothing by default.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        return@Handler handleResultMessage(it)
    }
    /**
     * Keyword typed through hardware keys; an empty value means no filtering.
     */
    private var keyBuffer: String = ""

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the activity is started; each result is wrapped in a message with what 0 and handed
     * to the handler.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), { result ->
        handler.sendMessage(handler.obtainMessage(0, result))
    })

    /**
     * Renders each entry in the platform two-line item, with the prefixed title on top and the
     * description below.
     */
    private class ItemAdapter(data: MutableList<AllActivityData>) :
        BaseQuickAdapter<AllActivityData, BaseViewHolder>(android.R.layout.simple_list_item_2, data) {
        override fun convert(holder: BaseViewHolder, item: AllActivityData) {
            bindItem(holder, item)
        }

        protected fun bindItem(holder: BaseViewHolder, item: AllActivityData) {
            // The prefix marks the kind: 💬 when clazz is Dialog, 📱 for a page without parameters,
            // 📲 for a page that needs parameters.
            val title =
                if (item.clazz == Dialog::class.java) "💬 - ${item.title}" else if (item.paramsData.isEmptyOrNull()) "📱 - ${item.title}" else "📲 - ${item.title}"
            holder.setText(android.R.id.text1, title)
                .setText(android.R.id.text2, item.description)
        }

    }

    /**
     * Rebuilds filteredItems with a case-insensitive match on title, description or searchKeyword.
     * For example, keyBuffer "MMKV" keeps the initView entry, because its searchKeyword
     * "mmkvspjzd" contains "mmkv" when case is ignored.
     */
    private fun refreshList() {
        filteredItems.clear()
        if (keyBuffer.isNotEmptyOrNull()) {
            items.forEach {
                if (it.title.contains(keyBuffer, true)
                    || it.description.contains(keyBuffer, true)
                    || it.searchKeyword.contains(keyBuffer, true)
                ) {
                    filteredItems.add(it)
                }
            }

        } else {
            filteredItems.addAll(items)
        }

        // The listeners and divider are attached only on this first pass, so later refreshes do
        // not stack extra dividers.
        if (adapter == null) {
            adapter = ItemAdapter(filteredItems)
            adapter!!.setOnItemClickListener(this::onItemClick)
            adapter!!.setOnItemLongClickListener(this::onItemLongClick)
            val itemDecoration =
                DividerItemDecoration(
                    this, DividerItemDecoration.VERTICAL
                )
            page.recyclerList.addItemDecoration(itemDecoration)
            page.recyclerList.setAdapter(adapter)
        } else {
            adapter!!.setList(filteredItems)
        }
    }

    /**
     * Position refers to filteredItems, the list the adapter shows, not to items.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openItem(filteredItems.get(position), false)
    }

    /**
     * Returns true so the long press is consumed and not also treated as a click.
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        openItem(filteredItems.get(position), false)
        return true
    }

    /**
     * A Dialog entry carries its dialog object in extData. A page with parameters enters the input
     * chain at index 0, and other pages launch at once. With canDefault true, every input dialog
     * is skipped and the bare intent is launched.
     */
    private fun openItem(item: AllActivityData, canDefault: Boolean) {
        if (item.clazz == Dialog::class.java) {
            showDialog(item.extData)
        } else {
            if (item.paramsData.isNotEmptyOrNull()) {
                paramIndex = 0
                targetIntent = Intent(activity, item.clazz)
                inputParams(item, canDefault)
            } else {
                launcher.launch(Intent(activity, item.clazz))
            }
        }
    }

    /**
     * Writes each extra as "key: value" on its own line, so a bundle holding id=3 gives "id: 3\n".
     * A null or empty bundle gives an empty string.
     */
    private fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return ""
        }
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            sb.append("$key: ${bundle.get(key)}\n")
        }
        return sb.toString()
    }

    /**
     * Any result code other than RESULT_OK, or a message without an ActivityResult, is reported as
     * cancelled. Extras are shown in a dialog with a copy button; when there are none, only a log
     * line is written.
     */
    private fun handleResultMessage(msg: Message): Boolean {
        val result = msg.obj as? ActivityResult
        LogUtils.d("界面返回 ${Thread.currentThread().name}")
        if (result != null && result.resultCode == RESULT_OK) {
            SToast.info("页面 已确认")
        } else {
            SToast.info("页面 已取消")
        }
        val returnString = bundleToString(result?.data?.getExtras())
        if (returnString.isNotEmptyOrNull()) {
            MessageDialog.show("返回数据", returnString).setOkButton(android.R.string.ok)
                .setOtherButton("复制") { dialog, view ->
                    copyBundleString(returnString)
                }
            LogUtils.d("返回数据: $returnString")
        } else {
            LogUtils.d("未返回任何数据")
        }
        return false
    }

    /**
     * Passes the text to the copyString extension; the Boolean becomes the return value of the
     * copy button's listener.
     */
    private fun copyBundleString(returnString: String): Boolean {
        copyString(returnString)
        return false
    }

    /**
     * Subclass hook, called after the binding exists and before the first refresh, so entries it
     * adds to items appear immediately.
     */
    abstract fun setupContent()

    /**
     * Order matters: initView assigns page, which both setupContent and refreshList rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setupContent()
        refreshList()
    }

    private fun initView() {
        page = FabListBinding.inflate(layoutInflater)
        setContentView(page.root)
        backPress(page.toolbarInclude.startIcon)
        page.toolbarInclude.titleText.setText("页面调试控制台")
        // Tapping the title brings up the soft keyboard, so a filter keyword can be typed.
        page.toolbarInclude.titleText.setOnClickListener(this::onTitleClick)

        page.toolbarInclude.endIcon.setVisibility(View.VISIBLE)
        page.toolbarInclude.endIcon.setImageResource(R.drawable.ic_reset)
        page.toolbarInclude.endIcon.setImageTintList(
            ColorStateList.valueOf(
                getColorCompat(
                    R.color.colorWarning
                )
            )
        )
        // The end icon and the fab only forward to the abstract reset and run hooks.
        page.toolbarInclude.endIcon.setOnClickListener(this::onResetClick)

        page.fab.setOnClickListener(this::onRunClick)

        // This entry always comes first. Its description shows the dp10 dimension as a pixel
        // value, together with the display metrics.
        items.add(
            AllActivityData(
                MMKVActivity::class.java,
                this@DebugActivity.resources.getString(R.string.mmkvjsnr),
                "dp10: getDimension=${
                    this@DebugActivity.resources.getDimension(R.dimen.dp10)
                }, displayMetrics=${this@DebugActivity.resources.displayMetrics}",
                searchKeyword = "mmkvspjzd"
            )
        )
    }

    private fun onTitleClick(v: View) {
        KeyboardUtils.showSoftInput(activity)
    }

    private fun onResetClick(v: View) {
        onResetAction()
    }

    abstract fun onResetAction()

    abstract fun onRunAction()

    private fun onRunClick(v: View) {
        onRunAction()
    }

    /**
     * 逐个弹窗输入目标页面的参数, 全部处理后启动页面
     */
    private fun inputParams(item: AllActivityData, canDefault: Boolean = false) {
        // Recursive chain: each confirm or skip advances paramIndex and calls again, until the
        // index passes the last parameter and the intent is launched. With canDefault true, this
        // branch is skipped entirely.
        if (paramIndex < item.paramsData.size && !canDefault) {
            val info = item.paramsData.get(paramIndex)
            // Entries keyed "BEAN" are stored as a Parcelable without a dialog, and the chain
            // moves straight on.
            if (info.key == "BEAN") {
                paramIndex++
                targetIntent?.putExtra(info.key, info.value as Parcelable)
                SToast.warning("参数类型为Bean 无法输入,跳过 " + paramIndex)
                LogUtils.w("类型为Bean 无法输入,跳过 " + paramIndex)
                inputParams(item)
            } else {
                // The type is matched by its lowercased simple name, against names such as "int"
                // and "string" built below.
                val typeSimpleName = info.valueType?.getSimpleName()?.lowercase()

                val message = "类型: ${typeSimpleName} \n描述: ${info.description}"
                val inputDialog = InputDialog("输入参数", message, "确认")
                // Clears dialogShowing when this input dialog closes for any reason.
                inputDialog.setDialogLifecycleCallback(
                    object : DialogLifecycleCallback<MessageDialog>() {
                        override fun onDismiss(dialog: MessageDialog) {
                            dialogShowing = false
                            super.onDismiss(dialog)
                        }
                    })
                inputDialog.setAutoShowInputKeyboard(false)
                // Only the buttons can end the dialog. The cancel button does not advance
                // paramIndex, so the chain stops and the target page is not launched.
                inputDialog.setCancelable(false)
                // Pre-fills the box with the parameter's value as text, so confirming without
                // edits keeps that value.
                inputDialog.setInputText(info.value.toString())
                if (inputDialog.getInputInfo() == null) {
                    inputDialog.setInputInfo(InputInfo())
                }

                val intName = Int::class.simpleName?.lowercase()
                val stringName = String::class.simpleName?.lowercase()
                val floatName = Float::class.simpleName?.lowercase()
                val longName = Long::class.simpleName?.lowercase()
                val doubleName = Double::class.simpleName?.lowercase()
                val booleanName = Boolean::class.simpleName?.lowercase()
                // String parameters get a multi-line input box.
                if (typeSimpleName == stringName) {
                    inputDialog.getInputInfo().setMultipleLines(true)
                }

                // Parses s according to the type, stores it under info.key, then moves on to the
                // next parameter. Numbers that fail to parse fall back to zero, so "12a" for an
                // Int stores 0.
                inputDialog.setOkButton("确定") { dialog, v, s ->
                    val typeSimpleName =
                        info.valueType?.getSimpleName()?.lowercase()
                    if (typeSimpleName == intName || typeSimpleName == longName
                    ) {
                        inputDialog.getInputInfo().setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED)
                        val value = if (intName == typeSimpleName) {
                            s.toIntOrNull() ?: 0
                        } else {
                            s.toLongOrNull() ?: 0L
                        }
                        targetIntent?.putExtra(
                            info.key, value
                        )
                    } else if (typeSimpleName == booleanName) {
                        inputDialog.getInputInfo().setInputType(InputType.TYPE_CLASS_TEXT)
                        // "true" in any case, or "1", gives true; anything else, such as "yes",
                        // gives false.
                        val value = s.equals("true", true) || s.equals("1")
                        targetIntent?.putExtra(info.key, value)
                    } else if (typeSimpleName == stringName) {
                        inputDialog.getInputInfo().setInputType(InputType.TYPE_CLASS_TEXT)
                        val value = s.toString()
                        targetIntent?.putExtra(info.key, value)
                    } else if (typeSimpleName == doubleName || typeSimpleName == floatName) {
                        inputDialog.getInputInfo()
                            .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        val value = if (floatName == typeSimpleName) {
                            s.toFloatOrNull() ?: 0.0f
                        } else {
                            // Doubles are parsed through BigDecimal, so "2.5" gives 2.5 and "1e3"
                            // gives 1000.0; invalid text gives 0.0.
                            s.toBigDecimalOrNull()?.toDouble() ?: 0.0
                        }
                        targetIntent?.putExtra(
                            info.key, value
                        )
                    } else {
                        // Any other type is stored as plain text.
                        val value = s.toString()
                        targetIntent?.putExtra(info.key, value)
                    }
                    paramIndex++
                    inputParams(item)
                    false
                }
                // Optional parameters get a skip button, which leaves their key out of the intent.
                if (!info.required) {
                    inputDialog.setOtherButton("跳过") { dialog, v, s ->
                        paramIndex++
                        inputParams(item)
                        false
                    }
                }

                inputDialog.setCancelButton("取消").show()
                // Set after show; the lifecycle callback above resets it on dismiss.
                dialogShowing = true
            }
        } else {
            // Reached once paramIndex has passed the last parameter, or right away when canDefault
            // is set.
            if (canDefault) {
                LogUtils.w("使用默认值跳转")
            }
            LogUtils.d("添加参数后, 启动")
            // openItem always creates targetIntent before entering the chain, so it is non-null
            // here.
            launcher.launch(targetIntent!!)
            dialogShowing = false
        }
    }

    // 用键盘输入关键字筛选列表: 回车/空格搜索, 删除键回退, 返回键清空
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyName =
            KeyEvent.keyCodeToString(event?.keyCode ?: 0).removePrefix("KEYCODE_")
        // Only key-up events are handled here; key-down and other actions go straight to super.
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                // With a pending keyword, Back clears it and restores the full list. This up event
                // is then not passed to super, so it does not act as a normal Back. With an empty
                // keyword, it falls through to super.
                KeyEvent.KEYCODE_BACK -> {
                    if (keyBuffer.isNotEmptyOrNull()) {
                        keyBuffer = ""
                        page.toolbarInclude.titleText.setText("页面调试控制台")
                        refreshList()
                        if (dialogShowing) {
                            LogUtils.d(keyName)
                        } else {
                            PopTip.show(keyName)
                        }
                        return false
                    }
                }

                KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    // Drops the last character, so "MMK" becomes "MM", and an empty buffer stays
                    // empty. The list is not refreshed until Space or Enter.
                    keyBuffer =
                        if (keyBuffer.isNotEmptyOrNull()) keyBuffer.removeRange(keyBuffer.length - 1, keyBuffer.length) else ""
                    if (dialogShowing) {
                        LogUtils.d("$keyName : $keyBuffer")
                    } else {
                        PopTip.show("$keyName : $keyBuffer")
                    }
                    return false
                }

                // Space and Enter apply the current keyword and show it in the title.
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    page.toolbarInclude.titleText.setText("页面调试控制台 搜索: $keyBuffer")
                    refreshList()
                    if (dialogShowing) {
                        LogUtils.d("$keyName : $keyBuffer")
                    } else {
                        PopTip.show("$keyName : $keyBuffer")
                    }
                    return false
                }

                else -> {
                    // Removing the prefix leaves one character for letters and digits, such as "A"
                    // or "7", and longer names for other keys, such as "SHIFT_LEFT". Only single
                    // characters are appended, so M, M, K, V and then Enter filters on "MMKV".
                    if (keyName.length > 1) {
                        if (dialogShowing) {
                            LogUtils.d("$keyBuffer > $keyName")
                        } else {
                            PopTip.show("$keyBuffer > $keyName")
                        }
                        return super.dispatchKeyEvent(event)
                    } else
                        keyBuffer += keyName
                    if (dialogShowing) {
                        LogUtils.d(keyBuffer)
                    } else {
                        // BaseDialog.cleanAll runs before each typed-character tip, but only when
                        // no dialog from this page is open.
                        BaseDialog.cleanAll()
                        PopTip.show(keyBuffer)
                    }
                    return super.dispatchKeyEvent(event)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each branch shows obj and attaches a dismiss hook that clears dialogShowing. InputDialog is
     * tested before MessageDialog, and AlertDialog before Dialog, because the later types are
     * supertypes and would otherwise match first.
     */
    private fun showDialog(obj: Any?) {
        if (obj is BottomDialog) {
            obj.show()
            obj.setDialogLifecycleCallback(object :
                DialogLifecycleCallback<BottomDialog>() {
                override fun onDismiss(dialog: BottomDialog) {
                    dialogShowing = false
                    super.onDismiss(dialog)
                }
            })
        } else if (obj is CustomDialog) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<CustomDialog>() {
                override fun onDismiss(dialog: CustomDialog) {
                    dialogShowing = false
                    super.onDismiss(dialog)

                }

            })
        } else if (obj is InputDialog) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                override fun onDismiss(dialog: MessageDialog) {
                    dialogShowing = false
                    super.onDismiss(dialog)

                }

            })
        } else if (obj is MessageDialog) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<MessageDialog>() {
                override fun onDismiss(dialog: MessageDialog) {
                    dialogShowing = false
                    super.onDismiss(dialog)
                }
            })
        } else if (obj is PopMenu) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<PopMenu>() {
                override fun onDismiss(dialog: PopMenu) {
                    dialogShowing = false
                    super.onDismiss(dialog)
                }
            })
        } else if (obj is PopTip) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<PopTip>() {
                override fun onDismiss(dialog: PopTip) {
                    dialogShowing = false
                    super.onDismiss(dialog)
                }
            })
        } else if (obj is WaitDialog) {
            obj.show()
            obj.setDialogLifecycleCallback(object : DialogLifecycleCallback<WaitDialog>() {
                override fun onDismiss(dialog: WaitDialog) {
                    dialogShowing = false
                    super.onDismiss(dialog)
                }

            })
        } else if (obj is AlertDialog) {
            obj.show()
            obj.setOnDismissListener { di ->
                dialogShowing = false
            }
        } else if (obj is Dialog) {
            obj.show()
            obj.setOnDismissListener { di ->
                dialogShowing = false
            }
        }
        // Set after whichever branch ran, so it becomes true even if obj matched none of the
        // types.
        dialogShowing = true
    }

    /**
     * Uses light status bar styling and the toolbar's spacer view as the status-bar placeholder;
     * it reads page, so it depends on initView having run.
     */
    override fun setStatusBar(config: ImmersionBar?) {
        lightBar()
        config?.fitsSystemWindows(true)
            ?.statusBarView(page.toolbarInclude.spacerView)
            ?.init()
    }
}
