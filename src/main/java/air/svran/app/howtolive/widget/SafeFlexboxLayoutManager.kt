/*
 * A FlexboxLayoutManager subclass that passes its two constructors straight to the parent and
 * turns any incoming layout params into flexbox's own type.
 */
package air.svran.app.howtolive.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager : FlexboxLayoutManager {

    /**
     * Programmatic constructor that takes the direction and wrap settings.
     */
    constructor(
        context: Context,
        flexDirection: Int,
        flexWrap: Int
    ) : super(context, flexDirection, flexWrap)

    /**
     * Constructor for inflating from XML attributes.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    // Always hand out flexbox layout params so children never get a foreign params type
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return LayoutParams(lp)
    }
}
