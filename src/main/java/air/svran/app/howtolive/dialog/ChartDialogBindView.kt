/*
 * Shows a price-history line chart inside a DialogX custom dialog. The library calls onBind with
 * the dialog and its inflated view. onBind stores both in lateinit fields, binds the layout and
 * hands off to setUpView, which styles the MPAndroidChart chart and wires the close button and
 * radio group. setChartData then rebuilds the data sets from priceList for the chosen radio id. It
 * plots each entry's price and/or unit price against its list index, and saves that id in KV so
 * the next dialog opens on the same view.
 */
package air.svran.app.howtolive.dialog

import air.svran.app.howtolive.R
import air.svran.app.howtolive.beans.Price
import air.svran.app.howtolive.databinding.DialogChartBinding
import air.svran.app.howtolive.view.MyMarkerView
import air.svran.utils.android.LogUtils
import air.svran.utils.android.mmkv.KV
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

typealias AddListener = () -> Unit

/**
 * Description:  图表
 */
class ChartDialogBindView(
    private var priceList: List<Price>,
    var price: String? = null,
    var unit: String? = null,
    var added: AddListener? = null
) : OnBindView<CustomDialog>(R.layout.dialog_chart) {

    /**
     * Assigned in onBind; the close listener in setUpView dismisses it, so setUpView must only run
     * after onBind has set it.
     */
    private lateinit var dialog: CustomDialog

    private lateinit var view: DialogChartBinding

    public override fun onBind(dialog: CustomDialog?, v: View?) {
        // Returning the LogUtils.e call exits early without binding, leaving dialog and view
        // uninitialized and setUpView never reached.
        if (dialog == null) return LogUtils.e("dialog null")
        if (v == null) return LogUtils.e("v null")

        this.dialog = dialog
        // ARGB colour with alpha 0x30 over black, giving a lightly dimmed backdrop behind the
        // dialog.
        dialog.setMaskColor(Color.parseColor("#30000000"))

        this.view = DialogChartBinding.bind(v)

        setUpView()
    }

    private fun setUpView() {
        view.dialogClose.setOnClickListener { dialog.dismiss() }

        val chartView = view.chartView

        chartView.setDrawGridBackground(false)
        chartView.description.isEnabled = false
        chartView.setDrawBorders(false)
        val mv = MyMarkerView(chartView.context, R.layout.view_marker)
        mv.chartView = chartView
        chartView.marker = mv
        val leftAxis = chartView.axisLeft
        leftAxis.setDrawAxisLine(true)
        leftAxis.setDrawGridLines(false)
        leftAxis.isEnabled = true
        val rightAxis = chartView.axisRight
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false
        val xAxis = chartView.xAxis
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.isEnabled = false
        // enable touch gestures
        chartView.setTouchEnabled(true)
        // enable scaling and dragging
        chartView.isDragEnabled = true
        chartView.setScaleEnabled(true)
        chartView.setPinchZoom(false)

        chartView.legend.form = Legend.LegendForm.CIRCLE
        chartView.legend.textSize = 10f
        // With Y scaling off, zoom gestures only stretch the x range while the y range stays
        // fitted to the data.
        chartView.isScaleYEnabled = false

        // Draws the last saved radio id (defaulting to both lines) before the listener is
        // attached, so the check() call below does not trigger a second redraw.
        setChartData(KV.getInt("kv_i_CHART_TYPE", R.id.dialogRbAll))
        view.dialogRg.check(KV.getInt("kv_i_CHART_TYPE", R.id.dialogRbAll))
        view.dialogRg.setOnCheckedChangeListener { _, checkedId -> setChartData(checkedId) }
    }

    /**
     * Only the first two colours are reached, since setChartData indexes by i in 0..1.
     */
    private val lineColors = intArrayOf(
        ColorTemplate.VORDIPLOM_COLORS[0],
        ColorTemplate.VORDIPLOM_COLORS[1],
        ColorTemplate.VORDIPLOM_COLORS[2],
    )

    /**
     * showWhat is a radio-button id: dialogRbPrice keeps only i = 0, dialogRbUnitPrice only i = 1,
     * and any other id, including dialogRbAll, keeps both lines. The id is persisted first so the
     * choice survives closing the dialog.
     */
    private fun setChartData(showWhat: Int) {
        LogUtils.d("使用: $showWhat")
        KV.put("kv_i_CHART_TYPE", showWhat)
        val chartView = view.chartView
        val list = ArrayList<LineDataSet>()
        // 0: product price line, 1: unit price line
        for (i in 0..1) {
            when (showWhat) {
                R.id.dialogRbPrice -> if (i != 0) continue
                R.id.dialogRbUnitPrice -> if (i != 1) continue
            }
            priceList.asIterable().let { lst ->
                val values = lst.mapIndexed { index, p ->
                    val num = when (i) {
                        // Price goes through its string form into BigDecimal; an unparsable
                        // unitPrice becomes 0f, so that point plots at zero rather than being
                        // dropped.
                        0 -> p.price.toString().toBigDecimal().toFloat()
                        else -> p.unitPrice.toBigDecimalOrNull()?.toFloat() ?: 0f
                    }
                    // X is the list position, so points are evenly spaced in list order; for
                    // example, the third price sits at x = 2.
                    Entry(index.toFloat(), num)
                }

                val name: String = when (i) {
                    0 -> "商品价"
                    else -> "单位价"
                }
                val set1 = LineDataSet(values.toList(), name)
                set1.lineWidth = 2f
                set1.circleRadius = 3f
                // Product price takes the first colour and unit price the second; the circles
                // reuse the line colour.
                set1.color = lineColors[i % lineColors.size]
                set1.setCircleColor(set1.color)
                set1.setDrawCircleHole(false)
                set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                set1.formLineWidth = 1f
                set1.formLineDashEffect = DashPathEffect(floatArrayOf(4f, 2f), 0f)
                set1.formSize = 15f
                set1.valueTextSize = 8f
                list.add(set1)
            }
        }

        // Every branch keeps at least one data set, each with one entry per price, so list[0]
        // gives the point count.
        val valueCount = list[0].values.size.toFloat()

        // A minimum x zoom of count/5 leaves about five points across the width; for example, 20
        // prices give a 4x minimum scale.
        chartView.setScaleMinima(valueCount / 5, 1f)

        chartView.animateX(400)

        chartView.setData(LineData(list as List<ILineDataSet>))
        chartView.invalidate()

        // Scrolls to the right end so the last entries in priceList are in view after zooming.
        chartView.moveViewToX(valueCount * 1f)
    }
}
