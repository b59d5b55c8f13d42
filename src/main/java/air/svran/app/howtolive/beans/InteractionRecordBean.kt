/*
 * Stores one gift exchange as a LitePal row, linked to its person through reciprocityId. The
 * repaid fields hold the optional return gift.
 */
package air.svran.app.howtolive.beans

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 一条往来记录(送礼/收礼) 及其回礼
 */
class InteractionRecordBean : LitePalSupport() {
    var id: Long = 0L
    var reciprocityId: Long = 0L
    var reciprocityName: String? = null
    var content: String? = null
    var remark: String? = null
    var time: Long = 0L
    var isSendGift: Boolean = false

    // 回礼
    var isRepaid: Boolean = false
    var repaidContent: String? = null
    var repaidRemark: String? = null
    var repaidTime: Long = 0L

    // 连点计数
    @Column(ignore = true)
    var count: Int = 0

    /**
     * Like count, this field is ignored by LitePal and never stored, so it starts false on every
     * new object.
     */
    @Column(ignore = true)
    var isUnfolding: Boolean = false
}
