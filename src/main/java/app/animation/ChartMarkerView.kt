/*
 * Acts as a chart marker: each time a point is highlighted, it writes that point's y value,
 * formatted as a price, into the layout's tvContent view. It does this before the base class
 * updates the marker.
 */
package app.animation

import air.svran.app.howtolive.R
import android.content.Context
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.adapter.formatPrice
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * 图表的标记: 显示被点中的值, 布局里需要 tvContent
 */
class ChartMarkerView(context: Context, @LayoutRes layoutResource: Int) : MarkerView(context, layoutResource) {

    /**
     * Looked up once at construction; the layout passed in must contain tvContent, or assigning
     * the missing view to this non-null field throws.
     */
    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null entry passes null to formatPrice.
        tvContent.text = formatPrice(e?.y?.toDouble())
        super.refreshContent(e, highlight)
    }
}
