/*
 * Builds a debug catalogue in which seven entries open dialogs and the rest launch app screens
 * with editable launch parameters. The dialogs save the user's choices to KV under fixed keys:
 * kv_b_OPEN_QS, kv_i_PRICE_HL, kv_b_OPEN_UP_HL and kv_i_PRICE_HL_TYPE. The screen-pick dialog also
 * posts or cancels a notification whose tap starts RobService. Every dialog builder is called from
 * setupContent, so all dialogs, and the product list inside one of them, exist before any entry is
 * chosen. The toolbar's reset action shows a one-item menu, and the run action does nothing.
 */
package air.svran.app.howtolive

import air.svran.app.howtolive.beans.Product
import air.svran.app.howtolive.beans.UpdateDataUtils
import air.svran.app.howtolive.copy.RobService
import air.svran.app.howtolive.dialog.ProductListDialogBindView
import air.svran.app.howtolive.page.AddMenuActivity
import air.svran.app.howtolive.page.AddProductActivity
import air.svran.app.howtolive.page.BuyListActivity
import air.svran.app.howtolive.page.CouponManageActivity
import air.svran.app.howtolive.page.IconSettingActivity
import air.svran.app.howtolive.page.MarketManagerActivity
import air.svran.app.howtolive.page.MenuDetailActivity
import air.svran.app.howtolive.page.MenuManagerActivity
import air.svran.app.howtolive.page.RegularActivity
import air.svran.app.howtolive.page.SelectProductActivity
import air.svran.app.howtolive.page.StockProductActivity
import air.svran.app.howtolive.page.TempProductActivity
import air.svran.utils.android.SToast
import air.svran.utils.android.all.bean.AllActivityData
import air.svran.utils.android.bean.KeyValue
import air.svran.utils.android.mmkv.KV
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.adapter.NotificationHelper
import app.debug.DebugActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopMenu
import org.litepal.LitePal

/**
 * Debug catalogue screen: each AllActivityData either opens the prebuilt dialog given to it or launches
 * the listed activity with its KeyValue entries.
 */
class AllActivity : DebugActivity() {

    /**
     * Each build method below is called here, once, while the list is filled, so every dialog
     * instance is created before the user opens any of them.
     */
    override fun setupContent() {
        items.add(
            AllActivityData(
                Dialog::class.java,
                "📄使用说明", "部分隐藏功能说明和操作方式以及注意事项.",
                extData = buildUsageDialog(),
                searchKeyword = "dialogsysmbfycgnsmhczfsyjzysxbuffybchgsnguomkhecczofhuiyijivuyiuixl"
            )
        )

        // This entry switches the kv_b_OPEN_QS flag and the screen-pick notification together,
        // through its two buttons.
        items.add(
            AllActivityData(
                Dialog::class.java,
                "全局取值", "全局取值通知开启",
                extData = buildGlobalPickDialog(),
                searchKeyword = "dialogqjqzqrjuquvipkmuqucipmqz"
            )
        )

        items.add(
            AllActivityData(
                Dialog::class.java,
                "⬆️升级数据 最新价", "升级所有数据,重新设置最新价格",
                extData = buildUpgradeDialog(),
                searchKeyword = "dialogupdate1sj1"
            )
        )

        items.add(
            AllActivityData(
                Dialog::class.java,
                "⚙️历史商品价高亮设置", "查询的最高价最低价高亮方案设置",
                extData = buildHistoryPriceDialog(),
                searchKeyword = "dialogszuevi"
            )
        )

        // This shares its searchKeyword with the entries around it, so a search that matches one of
        // the three matches all of them.
        items.add(
            AllActivityData(
                Dialog::class.java,
                "⚙️单位价对比高亮设置", "商品名背景高亮的设置开关.",
                extData = buildUnitPriceHlDialog(),
                searchKeyword = "dialogszuevi"
            )
        )

        items.add(
            AllActivityData(
                Dialog::class.java,
                "⚙️单位价对比高亮方案", "商品名背景高亮的方案设置.",
                extData = buildUnitPriceSchemeDialog(),
                searchKeyword = "dialogszuevi"
            )
        )

        // The product list is read from LitePal when this line runs. Products added after the
        // screen was set up do not appear in this entry's dialog until setupContent runs again.
        items.add(
            AllActivityData(
                Dialog::class.java,
                "取词后dialog", "测试屏幕取值后的Dialog.",
                extData = buildProductListDialog(),
                searchKeyword = "dialogpkmuqucipmqc"
            )
        )

        // Each KeyValue pairs an extra's key with its default value, its type and a description.
        // Here selectMode defaults to true and name to an empty search string.
        items.add(
            AllActivityData(
                MenuManagerActivity::class.java,
                "MenuManagerActivity",
                "菜单管理",
                paramsData = arrayListOf(
                    KeyValue("selectMode", true, Boolean::class.java, true, "是否是选择模式,true:是,false:否"),
                    KeyValue("name", "", String::class.java, false, "搜索关键字,多个可用逗号隔开")
                ),
                searchKeyword = ""
            )
        )

        // longId defaults to 0L, so launching without editing it passes menu ID 0.
        items.add(
            AllActivityData(
                MenuDetailActivity::class.java,
                "MenuDetailActivity",
                "菜单详情",
                paramsData = arrayListOf(
                    KeyValue("longId", 0L, Long::class.java, true, "菜单ID")
                ),
                searchKeyword = ""
            )
        )

        items.add(
            AllActivityData(
                BuyListActivity::class.java,
                "BuyListActivity", "采购清单",
                searchKeyword = ""
            )
        )


        items.add(
            AllActivityData(
                AddMenuActivity::class.java,
                "AddMenuActivity", "添加菜单",
                searchKeyword = ""
            )
        )

        items.add(
            AllActivityData(
                RegularActivity::class.java,
                "RegularActivity", "匹配规则",
                searchKeyword = "pipwgvzeppgz"
            )
        )
        items.add(
            AllActivityData(
                StockProductActivity::class.java,
                "StockProductActivity", "库存",
                searchKeyword = "kycykc"
            )
        )
        items.add(
            AllActivityData(
                AddProductActivity::class.java,
                "AddProductActivity", "添加商品/价格",
                searchKeyword = "tjspjgtmjxuhpbjxge"
            )
        )
        items.add(
            AllActivityData(
                IconSettingActivity::class.java,
                "IconSettingActivity", "更改App图标和名字",
                searchKeyword = "ggapptbhmzgggdapptubnhemkzi"
            )
        )
        items.add(
            AllActivityData(
                CouponManageActivity::class.java,
                "CouponManageActivity", "折券计算,优惠券比价",
                searchKeyword = "zjjsyhqbjveqrjisryzhvqrbijx"
            )
        )
        items.add(
            AllActivityData(
                TempProductActivity::class.java,
                "TempProductActivity", "临时添加商品",
                searchKeyword = "lstjsplbuitmjxuhpb"
            )
        )
        items.add(
            AllActivityData(
                MarketManagerActivity::class.java,
                "MarketManagerActivity", "商超管理",
                searchKeyword = "scgluhicgrli"
            )
        )
        // This entry uses the same selectMode and name keys as the menu manager entry, plus
        // selectMultiple, which also defaults to true.
        items.add(
            AllActivityData(
                SelectProductActivity::class.java,
                "SelectProductActivity", "选择/搜索商品",
                paramsData = arrayListOf(
                    KeyValue("selectMode", true, Boolean::class.java, true, "是否是选择模式,true:是,false:否"),
                    KeyValue("selectMultiple", true, Boolean::class.java, true, "是否多选模式模式,true:是,false:否"),
                    KeyValue("name", "", String::class.java, false, "搜索关键字,多个可用逗号隔开")
                ),
                searchKeyword = "xzspssspxrzeuhpbszsouhpb"
            )
        )

    }

    /**
     * Menu clicks are matched by index in onResetAction, so reordering this array also means
     * changing its when branches.
     */
    private fun getDebugItems() = arrayOf("0. 启用数据库查看器(debug)")

    override fun onResetAction() {
        // The popup menu is anchored to the toolbar's end icon and built from getDebugItems.
        PopMenu.show(page.toolbarInclude.endIcon, getDebugItems()).setOnMenuItemClickListener { baseDialog, text, position ->
            when (position) {
                // Position 0 only shows a toast; nothing is started.
                0 -> SToast.toast("调试功能,当前不可用")
            }
            // Returning false does not intercept the click, so DialogX closes the menu as usual.
            false
        }
    }

    /**
     * This is left empty, so the run action does nothing on this screen.
     */
    override fun onRunAction() {}

    /**
     * 全局取值通知
     */
    private fun buildGlobalPickDialog(): MessageDialog {
        // The flag is stored as true before the accessibility check. It therefore stays on even
        // when the user is sent to settings and no notification is posted yet; tapping 开启 again
        // after enabling the service posts it.
        return MessageDialog.build()
            .setTitle("展示全局取值")
            .setMessage("开启全局屏幕取值通知")
            .setOkButton("开启") { _: MessageDialog, _: View ->
                KV.put("kv_b_OPEN_QS", true)
                //判断是否开启无障碍权限服务
                if (!RobService.isAccessibilitySettingsOn(activity)) {
                    // When the accessibility service is off, this opens system settings and
                    // returns early, so no notification is shown on this tap.
                    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    return@setOkButton false
                }

                // 66129 is the notification ID. The close button cancels by the same number, so
                // the two must stay equal.
                val helper = NotificationHelper(activity, 66129)
                val intent = Intent(activity, RobService::class.java)
                // The COPY extra, with value 2, reaches RobService when the notification is
                // tapped.
                intent.putExtra("COPY", 2)

                // getService makes a tap on the notification start RobService rather than an
                // activity. FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent
                // with request code 4133, and FLAG_IMMUTABLE is required for PendingIntents on
                // Android 12 and later.
                helper.showNotification(
                    PendingIntent.getService(
                        activity,
                        4133,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    ),
                    R.drawable.i_line,
                    "屏幕取值",
                    "怎么活啊屏幕取值",
                    "点击此消息,可以屏幕取值.(怎么活啊)",
                    true,
                    true,
                    false
                )


                // In DialogX, a false return does not block dismissal, so the dialog closes after
                // this button. The same holds for every button listener in this file.
                false
            }
            .setCancelButton("关闭") { _: MessageDialog, _: View ->

                //关闭notify
                val nm = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
                // The safe cast and ?. skip the cancel if the lookup does not yield a
                // NotificationManager. The flag below is cleared either way.
                nm?.cancel(66129)

                KV.put("kv_b_OPEN_QS", false)

                false
            }
    }

    private fun buildUpgradeDialog(): MessageDialog {
        // Pressing 开始 calls UpdateDataUtils.update1 straight from the click listener. The cancel
        // button uses the platform's localized cancel text.
        return MessageDialog.build()
            .setTitle("升级1")
            .setMessage("计算最新价")
            .setCancelButton(android.R.string.cancel)
            .setOkButton("开始") { _: MessageDialog, _: View ->
                UpdateDataUtils.update1()
                false
            }
    }

    private fun buildProductListDialog(): CustomDialog {
        // The bind view gets every stored Product, or an empty list when findAll returns null. It
        // also gets two fixed literal strings and a callback that only shows a toast.
        return CustomDialog.build(
            ProductListDialogBindView(
                LitePal.findAll(Product::class.java) ?: arrayListOf(), "10.10", "1.1"
            ) {
                Toast.makeText(context, "已经快速添加", Toast.LENGTH_SHORT).show()
            }
        )
    }



    /**
     * 历史商品价高亮设置
     */
    private fun buildHistoryPriceDialog(): MessageDialog {
        // The option numbers shown are one higher than the stored values: 设置1 writes 0 and 设置2
        // writes 1 to kv_i_PRICE_HL. The two choices sit on the cancel and OK buttons, and the
        // other button is the plain cancel, which writes nothing.
        return MessageDialog.build()
            .setTitle("历史商品价高亮设置")
            .setMessage("查询的最高价最低价高亮方案设置:\n 1:查询价做参考(默认). \n 2:历史最高最低价做参考.")
            .setCancelButton("设置1") { _: MessageDialog, _: View ->
                KV.put("kv_i_PRICE_HL", 0)
                Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOkButton("设置2") { _: MessageDialog, _: View ->
                KV.put("kv_i_PRICE_HL", 1)
                Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOtherButton(android.R.string.cancel)
    }

    /**
     * 单位价更低 背景高亮设置
     */
    private fun buildUnitPriceHlDialog(): MessageDialog {
        // The cancel button is labelled 关闭 and the OK button 开启, and each writes a boolean to
        // kv_b_OPEN_UP_HL. The third button leaves the flag as it is.
        return MessageDialog.build()
            .setTitle("单位价对比高亮开关")
            .setMessage("查询到的单位价与最新单位价做判断,对商品名背景高亮的设置开关(默认开启).")
            .setCancelButton("关闭") { _: MessageDialog, _: View ->
                KV.put("kv_b_OPEN_UP_HL", false)
                Toast.makeText(context, "关闭成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOkButton("开启") { _: MessageDialog, _: View ->
                KV.put("kv_b_OPEN_UP_HL", true)
                Toast.makeText(context, "开启成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOtherButton(android.R.string.cancel)
    }

    private fun buildUnitPriceSchemeDialog(): MessageDialog {
        // The layout matches the history dialog: 设置1 (red) stores 0 and 设置2 (green) stores 1 under
        // kv_i_PRICE_HL_TYPE.
        return MessageDialog.build()
            .setTitle("单位价对比高亮方案设置")
            .setMessage("商品名背景高亮方案设置:\n单位价(现价>查询价)列表商品背景标记颜色选择.\n 1:标红(默认). \n 2:标绿.")
            .setCancelButton("设置1") { _: MessageDialog, _: View ->
                KV.put("kv_i_PRICE_HL_TYPE", 0)
                Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOkButton("设置2") { _: MessageDialog, _: View ->
                KV.put("kv_i_PRICE_HL_TYPE", 1)
                Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show()
                false
            }
            .setOtherButton(android.R.string.cancel)
    }

    private fun buildUsageDialog(): MessageDialog {
        // The message is fixed text describing search syntax, quick-add and external entry points.
        // For example, "玉米,青椒" is described as matching either term, while a plus sign requires
        // both. Nothing here is derived from the code that implements these features, so the text
        // must be edited by hand when they change.
        return MessageDialog.build()
            .setTitle("说明和操作")
            .setMessage(
                "1.添加:\n" +
                        "    【商品备注】用于搜索的时候作为辅助,例如添加了\"西红柿\",但是搜索\"番茄\"也应该出现该项。\n" +
                        "    【长按整理】自动获取商品名的数字，计算每500g价格。\n" +
                        "2.搜索:\n" +
                        "    【逗号,】例如 搜索\"玉米,青椒\", 那么名字或者商品备注中带有\"玉米\"或者\"青椒\"就会命中。 \n" +
                        "    【加号+】例如 搜索\"番茄+鸡蛋,青椒\", 那么名字或者商品备注中带有\"番茄\"并且带有\"鸡蛋\"才会命中,加号和逗号可同时用。 \n" +
                        "    【长按顶部复选框】全选、取消全选。\n" +
                        "3.屏幕取值：\n" +
                        "    【快速添加】当选择有两个项目， 第一个是商品名，第二个是商品价格，那就会自动存到添加页面去。\n" +
                        "    【长按最低单位价排序】当前查询结果使用最新单位价从低到高排序。\n" +
                        "    【长按计算按钮】功能同“添加”页面的“计算”’选择“单份”。\n" +
                        "4.注意事项：\n" +
                        "    【添加】价格当使用屏幕取值快速添加的时候， 如果带有数字和小数点以外其他符号直接保存的时候， 会存为0.0 。\n" +
                        "    【单位价格】尽量数据添加完全，把单位价格计填一下，排序还是有点用处。\n" +
                        "5.支持外部接口调用：\n" +
                        "    【查询比价】htl://howtolive.example/compare?name=商品名&price=价格&search=搜索关键字(可选,不填默认使用name)\n" +
                        "    【转到添加商品页】htl://howtolive.example/add?name=商品名&price=价格&mark=备注(可选)\n" +
                        "    【添加临时商品】 htl://howtolive.example/tmp?name=商品名&price=价格\n" +
                        "    【批量添加临时商品】 htl://howtolive.example/tmpList?json=[{\\\"name\\\":\\\"商品名1\\\",\\\"price\\\":\\\"价格1\\\"},{\\\"name\\\":\\\"商品名2\\\",\\\"price\\\":\\\"价格3\\\"}]\n" +
                        "6.Kiwo制作:\n" +
                        "    【TG】 https://t.me/kiwo_dev"
            )
            .setCancelButton(android.R.string.cancel)
            .setOkButton("我知道了") { _: MessageDialog, _: View ->
                Toast.makeText(context, "知不知道关我屁事", Toast.LENGTH_LONG).show()
                // The OK button only shows a toast before the dialog closes.
                false
            }
    }

}
