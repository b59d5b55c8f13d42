package air.svran.app.howtolive

import android.view.View
import kotlin.collections.k_2
import popup.SelectDialog

object KeyFilterBinder {

    private fun matchesMappedKey(
        namedKeys: Map<String, MenuItemAction>,
        dialog: SelectDialog<*>,
        text: CharSequence,
        index: Int,
    ): Boolean {
        // The clicked text must equal one of the namedKeys keys, or getValue throws
        // NoSuchElementException.
        val action = namedKeys.getValue(text.toString())

        return action.perform(text.toString())
    }

    private fun matchesMappedKeyAlt(
        namedKeys: Map<String, MenuItemAction>,
        dialog: SelectDialog<*>,
        text: CharSequence,
        index: Int,
    ): Boolean {
        val action = namedKeys.getValue(text.toString())

        return action.perform(text.toString())
    }


    /**
     * This shows the list anchored at attachView; createKeyFilter shows it without an anchor. Both
     * return the mapped action's result.
     */
    fun attachKeyFilter(attachView: View, namedKeys: Map<String, MenuItemAction>) {
        SelectDialog.showAt(attachView, k_2.A(namedKeys.keys)).setOnItemClickListener { dlg, text, index ->
            matchesMappedKeyAlt(namedKeys, dlg, text, index)
        }
    }
    fun createKeyFilter(namedKeys: Map<String, MenuItemAction>) {
        SelectDialog.show(k_2.A(namedKeys.keys)).setOnItemClickListener { dlg, text, index ->
            matchesMappedKey(namedKeys, dlg, text, index)
        }
    }
}
