/*
 * Builds a full-width centered text view with the logo drawn above the text, for use as a
 * placeholder; create only forwards to createEmptyView with the same defaults.
 */
package app.animation

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import air.svran.app.howtolive.R

object EmptyViewFactory {
    fun create(context: Context, text: CharSequence? = "没任何东东", topPadding: Int = -1): View =
        createEmptyView(context, text, topPadding)

    fun createEmptyView(context: Context, text: CharSequence? = "没任何东东", topPadding: Int = -1): View {
        val emptyView = TextView(context)
        emptyView.text = text
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val padding = context.resources.getDimensionPixelSize(R.dimen.size_padding_normal)
        emptyView.gravity = Gravity.CENTER
        emptyView.setCompoundDrawables(
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_logo)!!.also {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }, null, null
        )
        emptyView.compoundDrawablePadding = padding
        // With topPadding -1 the top is ten times the padding and the bottom equals it, so 16 px
        // gives 160 top and 16 bottom; any other value sets both top and bottom.
        emptyView.setPadding(padding,
            if (topPadding == -1) padding * 10 else topPadding,
            padding,
            if (topPadding == -1) padding else topPadding
        )

        return emptyView
    }
}
