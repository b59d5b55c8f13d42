/*
 * Stores a coupon as a LitePal row and holds only fields. Nothing here derives discountedPrice
 * from reducePrice, targetPrice, percentage or factor.
 */
package air.svran.app.howtolive.beans

import org.litepal.crud.LitePalSupport

/**
 * 优惠券. type: 1 折扣券, 2 满减券
 */
class Coupon : LitePalSupport() {
    var id: Long = 0L
    var name: String? = null
    var reducePrice: Double = 0.0
    var targetPrice: Double = 0.0
    var percentage: Double = 0.0
    var factor: Double = 0.0
    var type: Int = 0
    var disable: Boolean = false
    var remark: String? = null
    var discountedPrice: Double = 0.0
}
