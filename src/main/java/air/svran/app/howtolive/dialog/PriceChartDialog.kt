package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import android.widget.RadioGroup
import app.animation.ChartMarkerView
import app.binding.ChartOptionsBinding
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import log.Logger
import callback.ChartCallback
import palette.ChartColors
import storage.KvStore
import java.math.BigDecimal
import kotlin.collections.ArrayList
import chartdata.LineChartData

class PriceChartDialog(
    private var prices: List<Price>, private var label: String? = null, private var hint: String? = null, private var callback: ChartCallback? = null
) : OnBindView<CustomDialog>(R.layout.dialog_chart_options) {

    /**
     * Assigned only after setupDialog receives a non-null dialog and view. dismissDialog depends
     * on it.
     */
    private lateinit var dialog: CustomDialog
    private lateinit var binding: ChartOptionsBinding
    private val colors: IntArray = intArrayOf(ChartColors.colors[0], ChartColors.colors[1], ChartColors.colors[2])

    override fun onBind(dialog: CustomDialog?, v: View?) {
        setupDialog(dialog,v)
    }

    fun setupDialog(dialog: CustomDialog?, v: View?) {
        if(dialog==null){
            Logger.error("dialog null")
            return
        }
        if(v==null){
            Logger.error("v null")
            return
        }
        this.dialog = dialog
        dialog.j1(Color.parseColor("#30000000"))
        binding = ChartOptionsBinding.bind(v)
        initViews()
    }


    private fun refreshChart(checkedId: Int) {
        Logger.info("使用: " + checkedId)
        // The key must match the two reads in initViews so that the next opening restores this
        // choice.
        KvStore.store.putInt("kv_i_CHART_TYPE", checkedId)
        val chart = binding.chart
        val dataSets = ArrayList<LineDataSet>()
        // Index 0 is the item price and index 1 is the unit price. Any checked id other than price
        // or unit_price keeps both series.
        for (arrayIndex in 0 until 2) {
            // 与布局对应：0 商品价 1 单位价，跳过不需要显示的数据
            when (checkedId) {
                R.id.price -> if (arrayIndex != 0) continue
                R.id.unit_price -> if (arrayIndex != 1) continue
                else -> {}
            }
            // X is the position in prices, so points are evenly spaced. A unitPrice that does not
            // parse as a number is plotted as 0.
            val values = prices.mapIndexed { index, it ->
                Entry(
                        index.toFloat(), if (arrayIndex == 0) {
                    BigDecimal(it.price.toString()).toFloat()
                } else {
                    it.unitPrice.toBigDecimalOrNull()?.toFloat() ?: 0f
                })
            }.toMutableList()
            val set1 = LineDataSet(values, if (arrayIndex == 0) "商品价" else "单位价")
            set1.n0(2f)
            set1.q0(3f)
            // The colour follows the series index, not the number of series shown. Unit price gets
            // the second colour even when it is drawn alone.
            set1.b0(colors[arrayIndex % colors.size])
            set1.p0(set1.y())
            set1.r0(false)
            set1.s0(LineDataSet.Mode.CUBIC_BEZIER)
            set1.d0(1f)
            set1.c0(DashPathEffect(floatArrayOf(4f, 2f), 0f))
            set1.e0(15f)
            set1.f0(8f)
            dataSets.add(set1)
        }
        // There is always at least one set, and every set has prices.size entries. Reading set 0
        // gives the point count for any choice.
        val size = dataSets[0].l0().size.toFloat()

        // With 20 prices, the first argument is 4.
        chart.Q(size/5, 1f)
        chart.c(400)
        val data = LineChartData(dataSets)
        chart.setData(data)
        chart.invalidate()
        chart.N(1f * size)
    }

    private fun initViews() {
        // 关闭
        binding.iconView.setOnClickListener { dismissDialog(it) }


        // 配置折线图
        val chart = binding.chart

        //不绘制网格背景
        chart.setDrawGridBackground(false)

        chart.description.g(false)


        //不显示边框
        chart.setDrawBorders(false)

        val mv = ChartMarkerView(chart.context, R.layout.custom_marker_view)
        mv.setChartView(chart)

        chart.setMarker(mv)

        val leftAxis = chart.axisLeft
        leftAxis.D(true)
        leftAxis.E(false)
        leftAxis.g(true)
        val rightAxis = chart.axisRight
        rightAxis.D(false)
        rightAxis.E(false)
        rightAxis.g(false)
        val xAxis = chart.xAxis
        xAxis.D(true)
        xAxis.E(false)
        xAxis.g(false)

        chart.setTouchEnabled(true)

        //设置可拖拽
        chart.setDragEnabled(true)
        //设置可缩放
        chart.setScaleEnabled(true)
        //禁止双指同时缩放
        chart.setPinchZoom(false)

        //获取图表的图例
        val legend = chart.legend;

        //设置图例前的形状
        legend.G(Legend.LegendForm.CIRCLE)
        legend.h(10f);
        //禁止Y轴方向缩放
        chart.setScaleYEnabled(false)


        // 读取上次选择的折线类型
        refreshChart(KvStore.store.getInt("kv_i_CHART_TYPE", R.id.all_price))
        binding.optionGroup.check(KvStore.store.getInt("kv_i_CHART_TYPE", R.id.all_price))
        // 监听选择
        binding.optionGroup.setOnCheckedChangeListener { group, checkedId ->
            onChartTypeChanged(
                group,
                checkedId
            )
        }
    }

    /**
     * 销毁弹窗
     */
    private fun dismissDialog(v: View?) {
        dialog.U0()
    }

    private fun onChartTypeChanged(group: RadioGroup, checkedId: Int) {
        refreshChart(checkedId)
    }
}
