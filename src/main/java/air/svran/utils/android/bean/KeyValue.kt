/*
 * Holds a key with an untyped value plus optional type, required flag and description, and turns a
 * flat JSON object string into a list of such pairs. Two comparators order pairs by key: one
 * numerically when both keys parse as integers, falling back to string order, the other always by
 * string order. parse runs its result through the numeric comparator only when needSort is set.
 */
package air.svran.utils.android.bean

import java.util.Collections
import java.util.Comparator

import org.json.JSONException
import org.json.JSONObject

/**
 * 键值对实体对象
 */
data class KeyValue(
    var key: String = "",
    var value: Any? = null,
    var valueType: Class<*>? = null,
    var required: Boolean = false,
    var description: String = ""
) {
    override fun toString(): String {
        // Prints the value, not the key, so a pair shown in a list reads as its value; a null
        // value gives an empty string.
        return if (value == null) "" else value.toString()
    }

    /**
     * KeyValue key 升序排序
     */
    class KeyValueIntComparator : Comparator<KeyValue> {
        override fun compare(o1: KeyValue?, o2: KeyValue?): Int {
            if (o1 === o2) {
                return 0
            }
            // A null first item sorts before anything else; two nulls never reach here because the
            // identity check above returns 0.
            val k1 = o1?.key ?: return -1
            val k2 = o2?.key ?: return 1

            return try {
                // Keys "10" and "9" compare as 10 > 9, whereas plain string order would put "10"
                // first; if either key is not an integer, such as "a", toInt throws and the catch
                // uses string order instead.
                k1.toInt().compareTo(k2.toInt())
            } catch (e: Exception) {
                //出现非纯数字，改为普通排序
                k1.compareTo(k2)
            }
        }
    }

    /**
     * KeyValue key 升序排序
     */
    class KeyValueAbcComparator : Comparator<KeyValue> {
        override fun compare(o1: KeyValue?, o2: KeyValue?): Int {
            if (o1 === o2) {
                return 0
            }
            val k1 = o1?.key ?: return -1
            val k2 = o2?.key ?: return 1

            return k1.compareTo(k2)
        }
    }

    companion object {
        /**
         * 生成测试数据
         */
        fun generateData(count: Int = 10): MutableList<KeyValue> {
            val list: MutableList<KeyValue> = ArrayList()
            (1..count).forEach {
                // Keys such as "1 item key" are not integers, so the numeric comparator sorts this
                // data by string order.
                list.add(KeyValue("$it item key", "$it item value", description = "this item create in GenerateData $it"))
            }
            return list
        }

        /**
         * 把 key value Json字符串 进行解析
         */
        fun parse(sbString: String, needSort: Boolean = false): MutableList<KeyValue> {
            val list: MutableList<KeyValue> = ArrayList()
            try {
                val jsonObject = JSONObject(sbString)
                val keys: Iterator<String> = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // getString returns non-string JSON values, such as numbers or nested objects,
                    // in their string form.
                    val value = jsonObject.getString(key)
                    // Inserting at index 0 leaves the list in the reverse of the order the keys
                    // were iterated.
                    list.add(0, KeyValue(key, value))
                }
            } catch (e: JSONException) {
                // A string that is not valid JSON fails in the constructor, so an empty list is
                // returned.
                e.printStackTrace()
            }

            if (needSort) {
                Collections.sort(list, KeyValueIntComparator())
            }
            return list

        }
    }


}
