/*
 * Data class describing one Activity entry, its launch parameters, extra data and search keyword.
 */
package air.svran.utils.android.all.bean

import air.svran.utils.android.bean.KeyValue

data class AllActivityData(
    val clazz: Class<*>,
    val title: String,
    val description: String,
    //调用Activity传的数据
    val paramsData: List<KeyValue> = mutableListOf(),
    val extData: Any? = null,
    val searchKeyword: String = "",
)
