package air.svran.app.howtolive

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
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

    /** Presses and releases each key on [activity], then idles. */
    fun type(activity: Activity, vararg keys: Int) {
        for (key in keys) {
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        idle()
    }

    /** [view] and every view below it, in drawing order. */
    fun views(view: View): List<View> = mutableListOf<View>().also { out -> walk(view) { out.add(it) } }

    /** Taps the topmost (last drawn) menu row or clickable text showing [text]; the caller idles. */
    fun tapTopmost(activity: Activity, text: String) {
        val shown = views(activity.window.decorView)
        val menu = shown.filterIsInstance<AdapterView<*>>().lastOrNull { list ->
            (0 until list.count).any { list.getItemAtPosition(it)?.toString() == text }
        }
        if (menu != null) {
            val position = (0 until menu.count).first { menu.getItemAtPosition(it)?.toString() == text }
            menu.performItemClick(null, position, 0)
        } else {
            shown.last { it is TextView && it.text.toString() == text && it.hasOnClickListeners() }.performClick()
        }
    }

    fun walk(view: View, visit: (View) -> Unit) {
        visit(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), visit)
    }
}
