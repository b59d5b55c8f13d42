/*
 * Stores one price observation for a product, linked by productId; unitPrice is text and defaults
 * to "0.0", like Product's unit-price fields.
 */
package air.svran.app.howtolive.beans

import org.litepal.crud.LitePalSupport

/**
 * 商品的一条价格记录
 */
class Price : LitePalSupport() {
    var id: Long = 0L
    var productId: Long = 0L
    var price: Double = 0.0
    var unit: String? = null
    var unitPrice: String = "0.0"
    var mark: String? = null
    var marketName: String? = null
    var time: Long = 0L
    var editTime: Long = 0L
}
