package air.svran.app.howtolive

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Test helpers: find what is on screen (dialogs included) and tap it like a user. */
object ScreenViews {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun texts(activity: Activity): List<String> {
        idle()
        val out = mutableListOf<String>()
        walk(activity.window.decorView) { if (it is TextView && it.isShown) out.add(it.text.toString()) }
        return out
    }

    /** Taps the shown view whose text is [text]: a list row through its AdapterView, else the first clickable view. */
    fun tap(activity: Activity, text: String) {
        idle()
        var found: View? = null
        walk(activity.window.decorView) { if (found == null && it is TextView && it.isShown && it.text.toString() == text) found = it }
        var view: View = found ?: throw AssertionError("no \"$text\" on screen: ${texts(activity)}")
        while (true) {
            val parent = view.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                break
            }
            if (view.isClickable || parent !is View) {
                view.performClick()
                break
            }
            view = parent
        }
        idle()
    }

    fun walk(view: View, visit: (View) -> Unit) {
        visit(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), visit)
    }
}
