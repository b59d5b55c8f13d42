/*
 * Stores a person one exchanges gifts with as a LitePal row; recordList is not stored and starts
 * empty, so callers fill it with that person's records.
 */
package air.svran.app.howtolive.beans

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 往来人. 往来记录见 [InteractionRecordBean] (reciprocityId)
 */
class ReciprocityBean : LitePalSupport() {
    var id: Long = 0L
    var name: String? = null
    var contact: String? = null
    var relationship: String? = null

    // 亲密度 0-100
    var friendship: Int = 0

    @Column(ignore = true)
    var recordList: MutableList<InteractionRecordBean> = ArrayList()
}
