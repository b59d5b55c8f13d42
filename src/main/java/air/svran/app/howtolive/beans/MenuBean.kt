/*
 * Stores a menu as a LitePal row whose list fields hold JSON array text, with in-memory lists
 * beside them. AddMenuActivity fills the tmp lists from the text and writes them back as JSON
 * before it saves.
 */
package air.svran.app.howtolive.beans

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 菜单. tags / productList / optionalProductList 都是字符串的 json 数组, "[]" 为空
 */
class MenuBean : LitePalSupport() {
    var id: Long = 0L
    var name: String? = null
    var mark: String? = null
    var type: String? = null
    var tags: String = "[]"
    var productList: String = "[]"
    var optionalProductList: String = "[]"

    /**
     * Ignored columns are not stored, so the checked state and the three tmp lists exist only
     * while this object lives.
     */
    @Column(ignore = true)
    var isChecked: Boolean = false

    @Column(ignore = true)
    var tagTmpList: MutableList<String> = ArrayList()

    @Column(ignore = true)
    var productTmpList: MutableList<String> = ArrayList()

    @Column(ignore = true)
    var optionalProductTmpList: MutableList<String> = ArrayList()
}
