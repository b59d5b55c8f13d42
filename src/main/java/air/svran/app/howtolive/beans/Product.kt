/*
 * Stores a product as a LitePal row with summary price fields, stock fields and in-memory state.
 * Its price history lives in Price rows whose productId equals this id. findAllPrice fetches those
 * rows on first use and caches them.
 */
package air.svran.app.howtolive.beans

import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 商品. 价格记录在 [Price] 里, 以 productId 关联
 */
class Product : LitePalSupport() {
    var id: Long = 0L
    var name: String = ""
    var mark: String? = null
    var time: Long = 0L
    var editTime: Long = 0L

    var lowestPrice: Double = 0.0
    var highestPrice: Double = 0.0
    var newestPrice: Double = 0.0

    // 单位价(每500g/ml), 文本
    var lowestUnitPrice: String = "0.0"
    var highestUnitPrice: String = "0.0"
    var newestUnitPrice: String = "0.0"

    // 下架
    var isDelete: Boolean = false

    // 库存
    var purchase: Int = 0
    var purchaseCount: Long = 0L
    var purchaseTimeCount: Long = 0L
    var purchaseTime: Long = 0L
    var expiredTime: Long = 0L

    @Column(ignore = true)
    var isChecked: Boolean = false

    // 库存临时计数
    @Column(ignore = true)
    var tmp: Int = 0

    /**
     * Null means the price rows have not been loaded yet; LitePal ignores this field, so the cache
     * is never stored.
     */
    @Column(ignore = true)
    private var priceList: MutableList<Price>? = null

    /**
     * 此商品的全部价格记录. 第一次查库后缓存, reload 为 true 时重新查
     */
    @JvmOverloads
    fun findAllPrice(reload: Boolean = false): MutableList<Price> {
        val list = priceList
        // A null cache or reload=true runs the query by id and keeps the result. Later calls
        // without reload return that same list, so Price rows changed after the first call stay
        // unseen until reload is passed.
        if (reload || list == null) {
            return LitePal.where("productId = ?", id.toString()).find(Price::class.java).toMutableList()
                .also { priceList = it }
        }
        return list
    }
}
