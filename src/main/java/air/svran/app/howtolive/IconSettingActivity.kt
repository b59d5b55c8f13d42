/*
 * Shows a fixed grid of icon and name choices and switches the app's launcher entry to the one
 * tapped. Each HaMoHa holds a component class name, a title and an image resource; initData fills
 * the shared data list, and loadAdapter binds that list to the grid. A tap passes the entry's
 * class name to changeActivity. If that name differs from the one KV.getString returns under
 * kv_s_ICON_SETTING, the stored component is disabled, the chosen one is enabled, and the new name
 * is saved with KV.put.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.databinding.ActivityIconSettingBinding
import air.svran.utils.android.base.BaseActivityKotlin
import air.svran.utils.android.mmkv.KV

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar

class IconSettingActivity : BaseActivityKotlin() {

    private lateinit var page:ActivityIconSettingBinding
    /**
     * The adapter is given this same list, so initData must run before loadAdapter in onCreate or
     * the grid starts empty.
     */
    private val data:MutableList<HaMoHa> = mutableListOf()
    private var adapter:BaseQuickAdapter<HaMoHa, BaseViewHolder>? = null

    /**
     * Taken from packageManager the first time changeActivity switches components.
     */
    private var pm:PackageManager? = null

    companion object{
        /**
         * Used when nothing is stored under kv_s_ICON_SETTING, and it matches the first entry in
         * initData.
         */
        const val DEFAULT_ACTIVITY = "air.svran.app.howtolive.MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = ActivityIconSettingBinding.inflate(layoutInflater)
        setContentView(page.root)
        back(page.includeTitleLayout.titleLeftIcon)
        page.includeTitleLayout.titleText.text = "更改图标和名字"
        initData()
        loadAdapter()
    }

    private fun loadAdapter() {
        // The first call builds and attaches the adapter; later calls only push data into the
        // existing one.
        if (adapter == null){
            adapter = object : BaseQuickAdapter<HaMoHa, BaseViewHolder>(air.svran.app.howtolive.R.layout.item_app_icon_name,data){
                override fun convert(holder: BaseViewHolder, item: HaMoHa) {
                    holder.setText(air.svran.app.howtolive.R.id.itemTitle,item.title).setImageResource(air.svran.app.howtolive.R.id.itemImg,item.resID)
                }
            }


            adapter!!.apply {
                setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // position indexes data directly, so the grid order must match the list
                        // order.
                        changeActivity(showName = data[position].name)
                    }
                })
            }
            page.iconSettingGrid.adapter = adapter
        }else{
            adapter!!.setList(data)
        }
    }

    private fun initData() {
        data.clear()
        // This entry's name equals DEFAULT_ACTIVITY, so it counts as current when no choice has
        // been stored.
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity","怎么活啊",R.mipmap.ic_launcher))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_00","葱葱忙忙",R.mipmap.ic_launcher_00))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_01","蒜了吧",R.mipmap.ic_launcher_01))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_02","想Peach",R.mipmap.ic_launcher_02))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_03","不分梨",R.mipmap.ic_launcher_03))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_04","佯葱",R.mipmap.ic_launcher_04))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_05","我好菜啊",R.mipmap.ic_launcher_05))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_06","我番了",R.mipmap.ic_launcher_06))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_07","夺笋呐",R.mipmap.ic_launcher_07))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_08","花菜了",R.mipmap.ic_launcher_08))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_09","吃藕",R.mipmap.ic_launcher_09))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_10","嚼个萝卜",R.mipmap.ic_launcher_10))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_11","我蔬了",R.mipmap.ic_launcher_11))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_12","我虾了",R.mipmap.ic_launcher_12))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_13","蟹蟹了",R.mipmap.ic_launcher_13))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_14","我辣了",R.mipmap.ic_launcher_14))
        data.add(HaMoHa("air.svran.app.howtolive.MainActivity_A_15","蓝瘦香菇",R.mipmap.ic_launcher_15))
    }

    private fun changeActivity(showName:String){
        // Tapping the current choice only shows a warning and changes no component.
        if (KV.getString("kv_s_ICON_SETTING", DEFAULT_ACTIVITY) == showName){
            showWarning("当前使用的就是这个图标!")
        }else{
            if (pm == null){
                pm = packageManager
            }
            // The component to disable is rebuilt from the stored name rather than from any field,
            // so it follows the last successful switch.
            val comNameCur = ComponentName(baseContext,KV.getString("kv_s_ICON_SETTING", DEFAULT_ACTIVITY))
            val comNameNext = ComponentName(baseContext,showName)
            // The old component is disabled before the new one is enabled. DONT_KILL_APP keeps the
            // process running through both changes.
            pm?.setComponentEnabledSetting(comNameCur,PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP)
            pm?.setComponentEnabledSetting(comNameNext,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP)
            // Saved only after both changes, so the next comparison and disable use this name.
            KV.put("kv_s_ICON_SETTING",showName)
            showSuccess("更改成功,退出app\n等桌面刷新即可看到效果")
        }
    }

    override fun setStatusBar(ib: ImmersionBar?) {
        lightBar()
        ib?.apply {
            statusBarView(page.includeTitleLayout.titleBarView)?.init()
        }
    }

    /**
     * name must be a component class name within this package, because changeActivity passes it to
     * ComponentName.
     */
    class HaMoHa(var name:String,var title:String,var resID:Int)
}
