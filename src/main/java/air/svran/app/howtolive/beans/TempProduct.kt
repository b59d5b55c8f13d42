/*
 * Stores a product name, its price as unparsed text, and a time as a LitePal row.
 */
package air.svran.app.howtolive.beans

import org.litepal.crud.LitePalSupport

/**
 * 临时商品: 名字和价格文本, 以后再加入商品库
 */
class TempProduct : LitePalSupport() {
    var id: Long = 0L
    var name: String? = null
    var price: String? = null
    var time: Long = 0L
}
