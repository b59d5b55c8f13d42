package app.debug

import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.MMKVActivity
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import logging.Logger
import logging.TipUtils
import model.ItemInfo
import util.ClipboardUtil
import check.EmptyUtils
import m.d_2
import settings.SettingsUtil

/**
 * 页面调试控制台
 */
abstract class DebugActivity : BaseCoroutineActivity() {

    lateinit var page: FabListBinding
    private var adapter: p0.c_2? = null
    val items = mutableListOf<ItemInfo>()
    private val filteredItems = mutableListOf<ItemInfo>()
    private var paramIndex = 0
    private var targetIntent: Intent? = null
    private var dialogShowing = false

    /**
     * Every activity result is funnelled through this main-looper handler, so handleResultMessage
     * always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        return@Handler handleResultMessage(it)
    }
    private var keyBuffer: String = ""

    /**
     * The result travels as the message object with what = 0; handleResultMessage reads it back
     * from msg.obj.
     */
    private val launcher = registerForActivityResult(d_2(), { result ->
        handler.sendMessage(handler.obtainMessage(0, result))
    })

    private class ItemAdapter(data: MutableList<ItemInfo>) :
        p0.c_2(android.R.layout.simple_list_item_2, data) {
        override fun H(holder: BaseViewHolder, item: Any?) {
            bindItem(holder, item as ItemInfo)
        }

        protected fun bindItem(holder: BaseViewHolder, item: ItemInfo) {
            // The prefix shows how an item opens: 💬 for a dialog, 📱 for launch with no parameters,
            // 📲 for launch after parameter input.
            val title =
                if (item.activityClass == Dialog::class.java) "💬 - ${item.title}" else if (EmptyUtils.isEmpty(item.params)) "📱 - ${item.title}" else "📲 - ${item.title}"
            holder.setText(android.R.id.text1, title)
                .setText(android.R.id.text2, item.description)
        }

    }

    private fun refreshList() {
        filteredItems.clear()
        if (EmptyUtils.isNotEmpty(keyBuffer)) {
            items.forEach {
                // Matching ignores case on all three fields. Typed letters are buffered in upper
                // case, so "A" still matches "mmkv".
                if (it.title.contains(keyBuffer, true)
                    || it.description.contains(keyBuffer, true)
                    || it.keyword.contains(keyBuffer, true)
                ) {
                    filteredItems.add(it)
                }
            }

        } else {
            filteredItems.addAll(items)
        }

        // The adapter is built only once and is bound to the same filteredItems list, so later
        // calls only refill that list and hand it back.
        if (adapter == null) {
            adapter = ItemAdapter(filteredItems)
            adapter!!.setOnItemClickListener(this::onItemClick)
            adapter!!.setOnItemLongClickListener(this::onItemLongClick)
            val itemDecoration =
                androidx.recyclerview.widget.d_2(
                    this, 1
                )
            page.recyclerList.h(itemDecoration)
            page.recyclerList.setAdapter(adapter)
        } else {
            adapter!!.j0(filteredItems)
        }
    }

    private fun onItemClick(adapter: p0.c_2, view: View, position: Int) {
        // The position indexes filteredItems, because that is the list the adapter shows.
        openItem(filteredItems.get(position), false)
    }

    private fun onItemLongClick(adapter: p0.c_2, view: View, position: Int): Boolean {
        // A long press opens the item like a click. Returning true consumes the long press.
        openItem(filteredItems.get(position), false)
        return true
    }

    private fun openItem(item: ItemInfo, canDefault: Boolean) {
        if (item.activityClass == Dialog::class.java) {
            showDialog(item.dialog)
        } else {
            if (EmptyUtils.isNotEmpty(item.params)) {
                paramIndex = 0
                // Each item starts from a fresh intent and from the first parameter, so values
                // from an earlier item never carry over.
                targetIntent = Intent(activity, item.activityClass)
                inputParams(item, canDefault)
            } else {
                launcher.launch(Intent(activity, item.activityClass))
            }
        }
    }

    /**
     * Each extra becomes one "key: value" line. A null or empty bundle gives "", which suppresses
     * the result dialog.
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

    private fun handleResultMessage(msg: Message): Boolean {
        var result = msg.obj as? ActivityResult
        Logger.log("界面返回 ${Thread.currentThread().name}")
        // Only RESULT_OK counts as confirmed. A missing result or any other code is reported as
        // cancelled.
        if (result != null && result.resultCode == RESULT_OK) {
            TipUtils.showInfo("页面 已确认")
        } else {
            TipUtils.showInfo("页面 已取消")
        }
        val returnString = bundleToString(result?.data?.getExtras())
        if (EmptyUtils.isNotEmpty(returnString)) {
            j2.b_2.j2("返回数据", returnString).Z1(android.R.string.ok)
                .g2("复制") { dialog, view ->
                    copyBundleString(returnString)
                }
            Logger.log("返回数据: $returnString")
        } else {
            Logger.log("未返回任何数据")
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false
    }

    private fun copyBundleString(returnString: String): Boolean {
        ClipboardUtil.copy(this, returnString)
        return false
    }

    abstract fun setupContent()

    /**
     * The order matters. page must exist before subclasses add content, and setupContent must run
     * before refreshList so that its items appear in the first list.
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
        backPress(page.toolbarInclude.ivBack)
        page.toolbarInclude.tvTitle.setText("页面调试控制台");
        page.toolbarInclude.tvTitle.setOnClickListener(this::onSettingsClick)

        page.toolbarInclude.ivAction.setVisibility(View.VISIBLE)
        page.toolbarInclude.ivAction.setImageResource(R.drawable.ic_reset)
        page.toolbarInclude.ivAction.setImageTintList(
            ColorStateList.valueOf(
                ClipboardUtil.getColor(
                    this, R.color.colorWarning
                )
            )
        )
        page.toolbarInclude.ivAction.setOnClickListener(this::onBackClick)

        page.fab.setOnClickListener(this::onRunClick)

        // This entry is added before setupContent, so it is always the first item.
        items.add(
            ItemInfo(
                MMKVActivity::class.java,
                this@DebugActivity.resources.getString(R.string.mmkvjsnr),
                "dp10: getDimension=${
                    this@DebugActivity.resources.getDimension(R.dimen.dp10)
                }, displayMetrics=${this@DebugActivity.resources.displayMetrics}",
                keyword = "mmkvspjzd"
            )
        )
    }

    private fun onSettingsClick(v: View) {
        SettingsUtil.open(activity);
    }

    private fun onBackClick(v: View) {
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
    private fun inputParams(item: ItemInfo, canDefault: Boolean = false) {
        // With canDefault set, all input is skipped and the intent is launched with whatever
        // extras it already holds. Both click handlers pass false.
        if (paramIndex < item.params.size && !canDefault) {
            val info = item.params.get(paramIndex)
            // A "BEAN" parameter cannot be typed in. Its value must be Parcelable, otherwise the
            // cast throws.
            if (info.key == "BEAN") {
                paramIndex++
                targetIntent?.putExtra(info.key, info.value as Parcelable)
                TipUtils.showWarning("参数类型为Bean 无法输入,跳过 " + paramIndex)
                Logger.warn("类型为Bean 无法输入,跳过 " + paramIndex)
                // Parameters are walked by recursion: each step advances paramIndex and calls back
                // in. The last call launches the intent. Recursive calls drop canDefault to false.
                inputParams(item)
            } else {
                val typeSimpleName = info.type?.getSimpleName()?.lowercase();

                val message = "类型: ${typeSimpleName} \n描述: ${info.description}"
                val inputDialog = j2.a_2("输入参数", message, "确认")
                inputDialog.X1(
                    object : com.kongzue.dialogx.interfaces.c_2<j2.b_2>() {
                        override fun a(dialog: j2.b_2) {
                            dialogShowing = false
                            super.a(dialog)
                        }
                    })
                inputDialog.n2(false)
                inputDialog.W1(false)
                inputDialog.u2(info.value.toString())
                if (inputDialog.l2() == null) {
                    inputDialog.t2(m2.f_2())
                }

                // Types are matched by lowercased simple name, e.g. "Int" becomes "int". A type
                // whose name matches none of these falls through to the String branch.
                val intName = Int::class.simpleName?.lowercase()
                val stringName = String::class.simpleName?.lowercase()
                val floatName = Float::class.simpleName?.lowercase()
                val longName = Long::class.simpleName?.lowercase()
                val doubleName = Double::class.simpleName?.lowercase()
                val booleanName = Boolean::class.simpleName?.lowercase()
                if (typeSimpleName == stringName) {
                    inputDialog.l2().j(true)
                }

                inputDialog.y2("确定") { dialog, v, s ->
                    val typeSimpleName =
                        info.type?.getSimpleName()?.lowercase()
                    if (typeSimpleName == intName || typeSimpleName == longName
                    ) {
                        inputDialog.l2().i(InputType.TYPE_NUMBER_FLAG_SIGNED)
                        val value = if (intName == typeSimpleName) {
                            // Input that does not parse is stored as 0 (or 0L), not rejected.
                            s.toIntOrNull() ?: 0
                        } else {
                            s.toLongOrNull() ?: 0L
                        }
                        targetIntent?.putExtra(
                            info.key, value
                        )
                    } else if (typeSimpleName == booleanName) {
                        inputDialog.l2().i(InputType.TYPE_CLASS_TEXT)
                        // Only "true" (any case) or exactly "1" gives true. Everything else,
                        // including empty input, gives false.
                        val value = s.equals("true", true) || s.equals("1")
                        targetIntent?.putExtra(info.key, value)
                    } else if (typeSimpleName == stringName) {
                        inputDialog.l2().i(InputType.TYPE_CLASS_TEXT)
                        val value = s.toString()
                        targetIntent?.putExtra(info.key, value)
                    } else if (typeSimpleName == doubleName || typeSimpleName == floatName) {
                        inputDialog.l2()
                            .i(InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        val value = if (floatName == typeSimpleName) {
                            s.toFloatOrNull() ?: 0.0f
                        } else {
                            // Parsed via BigDecimal, then converted. Unparseable input becomes
                            // 0.0.
                            s.toBigDecimalOrNull()?.toDouble() ?: 0.0
                        }
                        targetIntent?.putExtra(
                            info.key, value
                        )
                    } else {
                        val value = s.toString()
                        targetIntent?.putExtra(info.key, value)
                    }
                    paramIndex++
                    inputParams(item)
                    false
                }
                // Optional parameters get a skip button, which advances without putting any extra
                // for that key.
                if (!info.required) {
                    inputDialog.C2("跳过") { dialog, v, s ->
                        paramIndex++
                        inputParams(item)
                        false
                    }
                }

                inputDialog.U1("取消").j0()
                // This is set after the dialog is shown. The dismiss callback clears it again.
                dialogShowing = true
            }
        } else {
            if (canDefault) {
                Logger.warn("使用默认值跳转")
            }
            Logger.log("添加参数后, 启动")
            launcher.launch(targetIntent)
            // Reached once every parameter is handled or skipped, or at once when canDefault is
            // set.
            dialogShowing = false
        }
    }

    // 用键盘输入关键字筛选列表: 回车/空格搜索, 删除键回退, 返回键清空
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The "KEYCODE_" prefix is stripped, so KEYCODE_A gives "A" and a null event gives
        // "UNKNOWN". Only one-character names are buffered as search text.
        val keyName =
            KeyEvent.keyCodeToString(event?.keyCode ?: 0).removePrefix("KEYCODE_")
        // Only key-up events are handled. Key-down events always go straight to super.
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Back clears an active search and is not passed to super. With an empty
                    // buffer it falls through to normal back handling.
                    if (EmptyUtils.isNotEmpty(keyBuffer)) {
                        keyBuffer = ""
                        page.toolbarInclude.tvTitle.setText("页面调试控制台")
                        refreshList()
                        // While a dialog is open, key feedback is only logged and nothing else is
                        // shown.
                        if (dialogShowing) {
                            Logger.log(keyName)
                        } else {
                            j2.d_2.k1(keyName)
                        }
                        return false
                    }
                }

                KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    // Removes the last character. An empty buffer stays empty.
                    keyBuffer =
                        if (EmptyUtils.isNotEmpty(keyBuffer)) keyBuffer.removeRange(keyBuffer.length - 1, keyBuffer.length) else ""
                    if (dialogShowing) {
                        Logger.log("$keyName : $keyBuffer")
                    } else {
                        j2.d_2.k1("$keyName : $keyBuffer")
                    }
                    return false
                }

                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Typing alone does not filter. The list is only refreshed here, or when back
                    // clears the search.
                    page.toolbarInclude.tvTitle.setText("页面调试控制台 搜索: $keyBuffer")
                    refreshList()
                    if (dialogShowing) {
                        Logger.log("$keyName : $keyBuffer")
                    } else {
                        j2.d_2.k1("$keyName : $keyBuffer")
                    }
                    return false
                }

                else -> {
                    // Multi-character names such as "SHIFT_LEFT" are passed on without touching
                    // the buffer.
                    if (keyName.length > 1) {
                        if (dialogShowing) {
                            Logger.log("$keyBuffer > $keyName")
                        } else {
                            j2.d_2.k1("$keyBuffer > $keyName")
                        }
                        return super.dispatchKeyEvent(event)
                    } else
                        keyBuffer += keyName
                    if (dialogShowing) {
                        Logger.log(keyBuffer)
                    } else {
                        BaseDialog.g()
                        j2.d_2.k1(keyBuffer)
                    }
                    return super.dispatchKeyEvent(event)
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each branch shows the dialog and clears dialogShowing when it is dismissed.
     */
    private fun showDialog(obj: Any?) {
        if (obj is com.kongzue.dialogx.dialogs.a_2) {
            obj.j0()
            obj.o1(object :
                com.kongzue.dialogx.interfaces.c_2<com.kongzue.dialogx.dialogs.a_2>() {
                override fun a(dialog: com.kongzue.dialogx.dialogs.a_2) {
                    dialogShowing = false
                    super.a(dialog)
                }
            })
        } else if (obj is CustomDialog) {
            obj.j0()
            obj.i1(object : com.kongzue.dialogx.interfaces.c_2<CustomDialog>() {
                override fun a(dialog: CustomDialog) {
                    dialogShowing = false
                    super.a(dialog!!)

                }

            })
        } else if (obj is j2.a_2) {
            obj.j0()
            obj.X1(object : com.kongzue.dialogx.interfaces.c_2<j2.b_2>() {
                override fun a(dialog: j2.b_2) {
                    dialogShowing = false
                    super.a(dialog)

                }

            })
        } else if (obj is j2.b_2) {
            obj.j0()
            obj.X1(object : com.kongzue.dialogx.interfaces.c_2<j2.b_2>() {
                override fun a(dialog: j2.b_2) {
                    dialogShowing = false
                    super.a(dialog!!)
                }
            })
        } else if (obj is j2.c_2) {
            obj.j0()
            obj.D1(object : com.kongzue.dialogx.interfaces.c_2<j2.c_2>() {
                override fun a(dialog: j2.c_2) {
                    dialogShowing = false
                    super.a(dialog)
                }
            })
        } else if (obj is j2.d_2) {
            obj.j0()
            obj.h1(object : com.kongzue.dialogx.interfaces.c_2<j2.d_2>() {
                override fun a(dialog: j2.d_2) {
                    dialogShowing = false
                    super.a(dialog)
                }
            })
        } else if (obj is WaitDialog) {
            obj.j0()
            obj.C1(object : com.kongzue.dialogx.interfaces.c_2<WaitDialog>() {
                override fun a(dialog: WaitDialog) {
                    dialogShowing = false
                    super.a(dialog!!)
                }

            })
        } else if (obj is androidx.appcompat.app.c_2) {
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
        // This runs after every branch, including when obj matches none of the types above.
        dialogShowing = true
    }

    override fun setStatusBar(config: com.gyf.immersionbar.m_2?) {
        lightBar()
        config?.j(true)
            ?.j0(page.toolbarInclude.titleBar)
            ?.E();
    }
}
