/*
 * Shows a line chart of a list of Price entries, with radio options to plot the item price, the
 * unit price or both. setupDialog keeps the dialog and binding and calls initViews, which styles
 * the chart once, draws it using the last option saved in KV and then listens for option changes.
 * refreshChart rebuilds the data sets on each change and stores the chosen radio id, so the next
 * dialog opens on that option.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import android.widget.RadioGroup
import air.svran.utils.android.LogUtils
import air.svran.utils.android.mmkv.KV
import app.animation.ChartMarkerView
import app.binding.ChartOptionsBinding
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.math.BigDecimal
import kotlin.collections.ArrayList

/**
 * Each Price becomes one point, and its list index is the x value.
 */
class PriceChartDialog(
    private var prices: List<Price>, private var label: String? = null, private var hint: String? = null, private var callback: (() -> Unit)? = null
) : OnBindView<CustomDialog>(R.layout.dialog_chart_options) {

    private lateinit var dialog: CustomDialog
    private lateinit var binding: ChartOptionsBinding
    /**
     * Only the first two colours are reached, because refreshChart builds data sets with indexes 0
     * and 1 only.
     */
    private val colors: IntArray = intArrayOf(ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1], ColorTemplate.VORDIPLOM_COLORS[2])

    override fun onBind(dialog: CustomDialog?, v: View?) {
        setupDialog(dialog,v)
    }

    fun setupDialog(dialog: CustomDialog?, v: View?) {
        if(dialog==null){
            LogUtils.e("dialog null")
            return
        }
        if(v==null){
            LogUtils.e("v null")
            return
        }
        this.dialog = dialog
        dialog.setMaskColor(Color.parseColor("#30000000"))
        binding = ChartOptionsBinding.bind(v)
        initViews()
    }


    private fun refreshChart(checkedId: Int) {
        LogUtils.i("使用: " + checkedId)
        // The radio button's view id is stored as it is, and initViews later passes it back both
        // to refreshChart and to the radio group.
        KV.put("kv_i_CHART_TYPE", checkedId)
        val chart = binding.chart
        val dataSets = ArrayList<LineDataSet>()
        // Index 0 is the item price and index 1 the unit price. For example, dialogRbUnitPrice
        // skips index 0 and builds only the unit price set, while any other id, such as
        // dialogRbAll, builds both.
        for (arrayIndex in 0 until 2) {
            // 与布局对应：0 商品价 1 单位价，跳过不需要显示的数据
            when (checkedId) {
                R.id.dialogRbPrice -> if (arrayIndex != 0) continue
                R.id.dialogRbUnitPrice -> if (arrayIndex != 1) continue
                else -> {}
            }
            val values = prices.mapIndexed { index, it ->
                Entry(
                        index.toFloat(), if (arrayIndex == 0) {
                    // The price goes through its string form into BigDecimal before toFloat.
                    BigDecimal(it.price.toString()).toFloat()
                } else {
                    // A unit price string that does not parse is plotted as 0.
                    it.unitPrice.toBigDecimalOrNull()?.toFloat() ?: 0f
                })
            }.toMutableList()
            val set1 = LineDataSet(values, if (arrayIndex == 0) "商品价" else "单位价")
            set1.lineWidth = 2f
            set1.circleRadius = 3f
            set1.color = colors[arrayIndex % colors.size]
            set1.setCircleColor(set1.color)
            set1.setDrawCircleHole(false)
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(4f, 2f), 0f)
            set1.formSize = 15f
            set1.valueTextSize = 8f
            dataSets.add(set1)
        }
        // The loop always adds at least one set, so index 0 exists; its size is the number of
        // prices.
        val size = dataSets[0].values.size.toFloat()

        // A minimum horizontal scale of size/5 keeps about five points on screen; for example, 20
        // prices give a minimum scale of 4.
        chart.setScaleMinima(size/5, 1f)
        chart.animateX(400)
        val data = LineData(dataSets as List<ILineDataSet>)
        chart.setData(data)
        chart.invalidate()
        // Scrolls to the right end so the last prices in the list are in view.
        chart.moveViewToX(1f * size)
    }

    private fun initViews() {
        // 关闭
        binding.iconView.setOnClickListener { dismissDialog(it) }


        // 配置折线图
        val chart = binding.chart

        //不绘制网格背景
        chart.setDrawGridBackground(false)

        chart.description.isEnabled = false


        //不显示边框
        chart.setDrawBorders(false)

        // The marker is drawn at a point the user touches, using the custom_marker_view layout.
        val mv = ChartMarkerView(chart.context, R.layout.custom_marker_view)
        mv.setChartView(chart)

        chart.setMarker(mv)

        val leftAxis = chart.axisLeft
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(false)
        leftAxis.isEnabled = true
        val rightAxis = chart.axisRight
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false
        val xAxis = chart.xAxis
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        // The x axis is hidden because the x values are only list positions.
        xAxis.isEnabled = false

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
        legend.form = Legend.LegendForm.CIRCLE
        legend.textSize = 10f;
        //禁止Y轴方向缩放
        chart.setScaleYEnabled(false)


        // 读取上次选择的折线类型
        refreshChart(KV.getInt("kv_i_CHART_TYPE", R.id.dialogRbAll))
        // The group is checked before its listener is attached, so this check does not start a
        // second refreshChart; without a saved value, both lines are shown.
        binding.optionGroup.check(KV.getInt("kv_i_CHART_TYPE", R.id.dialogRbAll))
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
        dialog.dismiss()
    }

    /**
     * Each option change redraws the chart and saves the new choice through refreshChart.
     */
    private fun onChartTypeChanged(group: RadioGroup, checkedId: Int) {
        refreshChart(checkedId)
    }
}
