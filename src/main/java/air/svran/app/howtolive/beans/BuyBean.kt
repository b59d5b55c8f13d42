/*
 * Holds one shopping-list entry as a LitePal row; createNew returns an unbought entry with the
 * given name and a price of 0.0.
 */
package air.svran.app.howtolive.beans

import org.litepal.crud.LitePalSupport

/**
 * 采购清单的一项
 */
class BuyBean : LitePalSupport() {
    var id: Long = 0L
    var name: String = ""
    var price: Double = 0.0
    var isBuy: Boolean = false

    companion object {
        @JvmStatic
        fun createNew(name: String): BuyBean = BuyBean().apply { this.name = name }
    }
}
