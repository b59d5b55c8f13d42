/*
 * Stores a store as a LitePal row; toString gives its name, or an empty string when the name is
 * null.
 */
package air.svran.app.howtolive.beans

import org.litepal.crud.LitePalSupport

/**
 * 商超
 */
class Market : LitePalSupport() {
    var id: Long = 0L
    var name: String? = null
    var disable: Boolean = false

    /** 菜单里显示的名字 */
    override fun toString(): String = name ?: ""
}
