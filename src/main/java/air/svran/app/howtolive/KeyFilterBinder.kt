/*
 * Shows a DialogX PopMenu that lists the keys of a label-to-action map, either anchored to a view
 * or on its own, and sends each click back through the same map. The tapped item's text is the
 * lookup key, so labels must match keys exactly. The action's Boolean becomes the click listener's
 * return value.
 */
package air.svran.app.howtolive

import android.view.View
import com.kongzue.dialogx.dialogs.PopMenu

/**
 * A labelled menu action: runs with the tapped label; the result is the PopMenu click listener's.
 */
fun interface MenuAction {
    fun perform(label: String): Boolean
}

object KeyFilterBinder {

    private fun runMappedAction(
        namedKeys: Map<String, MenuAction>,
        dialog: PopMenu,
        text: CharSequence,
        index: Int,
    ): Boolean {
        // getValue throws NoSuchElementException when the text is not a key, but menu items are
        // built from this same key set, so a tapped label resolves.
        val action = namedKeys.getValue(text.toString())

        return action.perform(text.toString())
    }

    private fun runMappedActionAnchored(
        namedKeys: Map<String, MenuAction>,
        dialog: PopMenu,
        text: CharSequence,
        index: Int,
    ): Boolean {
        val action = namedKeys.getValue(text.toString())

        return action.perform(text.toString())
    }


    fun attachKeyFilter(attachView: View, namedKeys: Map<String, MenuAction>) {
        PopMenu.show(attachView, namedKeys.keys.toList()).setOnMenuItemClickListener { dlg, text, index ->
            runMappedActionAnchored(namedKeys, dlg, text, index)
        }
    }
    fun createKeyFilter(namedKeys: Map<String, MenuAction>) {
        PopMenu.show(namedKeys.keys.toList()).setOnMenuItemClickListener { dlg, text, index ->
            runMappedAction(namedKeys, dlg, text, index)
        }
    }
}
