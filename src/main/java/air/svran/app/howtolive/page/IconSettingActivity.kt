/*
 * Lets the user choose which launcher icon and label the app shows by turning one launcher
 * component of the package on and the previously stored one off. onCreate fills `items` with the
 * fixed choices via initData, then setupAdapter binds them to the list. A tap hands the row's
 * class name to switchIcon. switchIcon reads and then overwrites the same KV key, so the stored
 * value must always name the component that is currently enabled; otherwise the wrong component
 * gets disabled on the next switch.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.R
import air.svran.utils.android.base.BaseCoroutineActivity
import air.svran.utils.android.mmkv.KV
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import app.binding.ListHeaderBinding

class IconSettingActivity : BaseCoroutineActivity() {

    private lateinit var binding: ListHeaderBinding
    /**
     * Stays null until the first setupAdapter call creates it; later calls only replace its data.
     */
    private var adapter: IconAdapter? = null
    private val items = mutableListOf<IconItem>()
    /**
     * Filled lazily on the first real switch and reused afterwards.
     */
    private var packageManager: PackageManager? = null

    /**
     * Switches the launcher entry to the component named by className, a fully qualified class name from
     * items. If className is already the stored component, nothing changes.
     */
    private fun switchIcon(className: String) {
        // With nothing stored yet, the first entry of initData is assumed to be the active one, so
        // picking it first only shows the warning.
        val lastIcon = KV.getString("kv_s_ICON_SETTING", "air.svran.app.howtolive.MainActivity")
        if (lastIcon == className) {
            showWarning("当前使用的就是这个图标!")
            return
        }
        if (packageManager == null) {
            packageManager = getPackageManager()
        }
        // Reads the same key as lastIcon; after the equality check above, old and new always
        // differ, so one component is disabled and a different one enabled.
        val oldEnabledComponent = ComponentName(
            baseContext,
            KV.getString("kv_s_ICON_SETTING", "air.svran.app.howtolive.MainActivity")
        )
        //创建另外一个 ComponentName
        val newEnabledComponent = ComponentName(baseContext, className)
        //两者的状态取反
        packageManager?.setComponentEnabledSetting(
            oldEnabledComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        // Enabling after disabling is the order used here; DONT_KILL_APP keeps the process alive
        // while the launcher picks up the change.
        packageManager?.setComponentEnabledSetting(
            newEnabledComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        // Persisted only after both state changes, so the next call disables exactly the component
        // enabled here.
        KV.put("kv_s_ICON_SETTING", className)

        showSuccess("更改成功,退出app\n等桌面刷新即可看到效果")
    }

    /**
     * Must run after initData so the adapter starts with the filled list; a repeat call reuses the
     * existing adapter via setList.
     */
    private fun setupAdapter() {
        if (adapter == null) {
            adapter = IconAdapter(items).apply {
                // The row's `name` is a full class name that becomes a ComponentName in
                // switchIcon.
                setOnItemClickListener { adapter, view, position ->
                    switchIcon(items[position].name)
                }
            }
            binding.recyclerList.adapter = adapter
        } else {
            adapter?.setList(items)
        }
    }


    /**
     * Clearing first keeps a repeated call from doubling the 17 entries. Each `name` must be a
     * component of this package, because switchIcon builds a ComponentName from it; the first
     * entry matches switchIcon's default.
     */
    private fun initData() {
        items.clear()
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity",
                "怎么活啊",
                R.mipmap.icon_ready_ico
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_00",
                "葱葱忙忙",
                R.mipmap.icon_ready_a_00
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_01",
                "蒜了吧",
                R.mipmap.icon_ready_a_01
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_02",
                "想Peach",
                R.mipmap.icon_ready_a_02
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_03",
                "不分梨",
                R.mipmap.icon_ready_a_03
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_04",
                "佯葱",
                R.mipmap.icon_ready_a_04
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_05",
                "我好菜啊",
                R.mipmap.icon_ready_a_05
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_06",
                "我番了",
                R.mipmap.icon_ready_a_06
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_07",
                "夺笋呐",
                R.mipmap.icon_ready_a_07
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_08",
                "花菜了",
                R.mipmap.icon_ready_a_08
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_09",
                "吃藕",
                R.mipmap.icon_ready_a_09
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_10",
                "嚼个萝卜",
                R.mipmap.icon_ready_a_10
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_11",
                "我蔬了",
                R.mipmap.icon_ready_a_11
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_12",
                "我虾了",
                R.mipmap.icon_ready_a_12
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_13",
                "蟹蟹了",
                R.mipmap.icon_ready_a_13
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_14",
                "我辣了",
                R.mipmap.icon_ready_a_14
            )
        )
        items.add(
            IconItem(
                "air.svran.app.howtolive.MainActivity_A_15",
                "蓝瘦香菇",
                R.mipmap.icon_ready_a_15
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before the toolbar, the title and the list below are touched.
        binding = ListHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        back(binding.toolbarInclude.startIcon)
        binding.toolbarInclude.titleText.text = "更改图标和名字"
        initData()
        setupAdapter()
    }

    override fun setStatusBar(statusBarConfig: ImmersionBar?) {
        lightBar()
        // Places the status-bar spacer view from the toolbar include under the system bar.
        statusBarConfig?.statusBarView(binding.toolbarInclude.spacerView)?.init()
    }

    /**
     * Holds one icon choice: the component class name, the label shown in the row and the mipmap
     * drawn next to it.
     */
    internal class IconItem(
        val name: String,
        title: String,
        @DrawableRes iconRes: Int
    ) {
        val title: String
        val iconRes: Int

        /**
         * Copies the constructor arguments into the read-only properties.
         */
        init {
            this.title = title
            this.iconRes = iconRes
        }
    }

    private class IconAdapter constructor(list: MutableList<IconItem>) :
        BaseQuickAdapter<IconItem, BaseViewHolder>(R.layout.item_text_icon_text, list) {

        /**
         * Fills the item_text_icon_text row: `text` gets the label and `icon` gets the drawable.
         */
        protected fun bindItem(holder: BaseViewHolder, item: IconItem) {
            holder.setText(R.id.text, item.title)
                .setImageResource(R.id.icon, item.iconRes)
        }

        override fun convert(holder: BaseViewHolder, item: IconItem) {
            bindItem(holder, item)
        }
    }

}
