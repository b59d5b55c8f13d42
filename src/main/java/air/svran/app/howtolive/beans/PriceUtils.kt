/*
 * Turns free-text package sizes into one number in grams or millilitres, using regex patterns that
 * can be replaced from key-value storage. loadForKv should run before inputUnitText, because
 * rangePattern stays empty until then. inputUnitText strips spaces and lowercases the text. It
 * then tries a combined kg/l-plus-g/ml amount, then a range, then a kg/l amount, then a g/ml
 * amount, scaling kg/l by 1000. If none of these match, the caller is told to price per portion.
 */
package air.svran.app.howtolive.beans

import air.svran.utils.android.LogUtils
import air.svran.utils.android.mmkv.KV
import air.svran.utils.code.ext.ariMul
import air.svran.utils.code.ext.isEmptyOrNull
import air.svran.utils.code.ext.isNotEmptyOrNull
import app.adapter.formatCompact
import java.math.BigDecimal

object PriceUtils {
    val defFilter: (Char) -> Boolean = { it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' || it == '.' || it  == '-' || it == '±'}
    /**
     * Keeps only digits and '.', so "1.5kg" becomes "1.5" before parsing; any sign is dropped.
     */
    private val filter: (Char) -> Boolean = { it in '0'..'9' || it == '.' }


    /**
     * Matches a combined amount such as "1kg+500g" or "1l+250ml".
     */
    const val DEF_AB_PATTERN = """(\d+(\.\d+)?(?:l|kg)\+\d+(\.\d+)?(?:ml|g))"""
    const val DEF_UNIT3_PATTERN = """(\d+(\.\d+)?(?:kg|l))"""
    /**
     * Matches two numbers joined by any single non-space character, followed by a unit, such as
     * "500-600g".
     */
    const val DEF_UNIT_RANGE_PATTERN = """(\d+(\.\d+)?\S\d+(\.\d+)?(?:g|l|kg|ml))"""
    const val DEF_UNIT_PATTERN = """(\d+(\.\d+)?(?:g|ml))"""
    const val DEF_PRICE_PATTERN = """(\d+(\.\d+)?)"""
    /**
     * On "500-600g" this matches "-600", so removing it leaves "500g".
     */
    private var DEF_RANGE_PATTERN = """([~-])\S+\d+(\.\d+)?"""


    var abPattern = DEF_AB_PATTERN
    var unit3Pattern = DEF_UNIT3_PATTERN
    var unitRangePattern = DEF_UNIT_RANGE_PATTERN
    var unitPattern = DEF_UNIT_PATTERN
    var pricePattern = DEF_PRICE_PATTERN

    // 连接符
    var rangePattern: String = ""

    // 获取输入的单位文本中的单位
    // 最终返回的单位文本是以克或者毫升为单位的
    // onPerPortion(true): 没有匹配到重量/容量单位, 按单份计价
    fun inputUnitText(unitText: String?, onPerPortion: (Boolean) -> Unit): String {
        // Null input returns "" without invoking onPerPortion.
        unitText ?: return ""
        // Both ASCII and full-width spaces are removed, and the text is lowercased, so "1 KG" can
        // match "kg".
        var tmpStr = unitText
            .replace(" ", "")
            .replace("　", "")
            .lowercase()


        // Example: "1kg+500g" gives u3 "1kg", which becomes 1 × 1000 = 1000, and u "500g", which
        // becomes 500, for a total of 1500.
        val abItem = abPattern.toRegex().find(tmpStr)?.value
        if (abItem.isNotEmptyOrNull()) {
            val u3Item = unit3Pattern.toRegex().find(abItem ?: "").let {
                it?.value
            }
            if (u3Item.isNotEmptyOrNull()) {
                LogUtils.d("abList -> u3Item: ${u3Item}")
            } else {
                LogUtils.w("abList -> u3Item is empty")
            }

            val uItem = unitPattern.toRegex().find(abItem ?: "").let {
                it?.value
            }
            if (uItem.isNotEmptyOrNull()) {
                LogUtils.d("abList -> uItem: ${uItem}")
            } else {
                LogUtils.w("abList -> uItem is empty")
            }

            val new_u3 = u3Item?.filter(filter)
            val new_u = uItem?.filter(filter)

            val new_u3_decimal = new_u3?.toBigDecimalOrNull()
            // If the kg/l part does not parse, the cleaned text is returned unchanged, and the
            // later patterns are never tried.
            if (new_u3_decimal != null) {
                val new_u3_to_u = new_u3_decimal.ariMul(1000.0)
                if (new_u3_to_u != null) {
                    var uBigDecimal = new_u?.toBigDecimalOrNull()
                    // A missing g/ml part counts as zero, so the total is just the converted kg/l
                    // part.
                    if (uBigDecimal == null) {
                        uBigDecimal = BigDecimal.ZERO
                    }

                    val total = new_u3_to_u.add(uBigDecimal)
                    total?.let {
                        // A null result from formatCompact keeps the cleaned text.
                        tmpStr = formatCompact(total.toDouble())?:tmpStr
                    }
                }
            }

            LogUtils.d("abList: $abItem ==> u3:" + "$new_u3 + u:$new_u = $tmpStr")


            return tmpStr
        }

        LogUtils.w("abList is empty")


        // The range step does not return; it only narrows tmpStr for the steps below. For example,
        // "500-600g" goes on as "500g" and ends as 500.
        val unitRangeList = unitRangePattern.toRegex().find(tmpStr)?.value
        if (unitRangeList.isNotEmptyOrNull()) {
            LogUtils.d("unitRangeList: $unitRangeList")

            val rangeTmp = rangePattern.toRegex().find(unitRangeList ?: "")?.value
            if (rangeTmp.isNotEmptyOrNull()) {
                // replace removes every occurrence of the connector match, not just the first.
                val finalRange = unitRangeList?.replace(rangeTmp ?: "", "")
                if (finalRange.isNotEmptyOrNull()) {
                    tmpStr = finalRange ?: ""
                }
                LogUtils.d("rangeTmp: $rangeTmp , finalRange: $finalRange -> tmpStr:$tmpStr")
            } else {
                LogUtils.w("rangeTmp is empty")
            }

        } else {
            LogUtils.w("unitRangeList is empty")
        }


        // Example: "2l" is filtered to "2", then scaled by 1000 to 2000.
        val unit3List = unit3Pattern.toRegex().find(tmpStr)?.value
        if (unit3List.isNotEmptyOrNull()) {
            val u = unit3List?.filter(filter)
            val uDecimal = u?.toBigDecimalOrNull()
            if (uDecimal != null) {
                val toU = uDecimal.ariMul(1000.0)
                if (toU != null) {
                    tmpStr = formatCompact(toU.toDouble())?:tmpStr
                }
            }
            LogUtils.d("unit3List: $unit3List -> $tmpStr")
            return tmpStr
        } else {
            LogUtils.w("unit3List is empty")
        }

        // Gram and millilitre amounts are taken as they are, without scaling.
        val unitList = unitPattern.toRegex().find(tmpStr)?.value
        if (unitList.isNotEmptyOrNull()) {
            val u = unitList?.filter(filter)
            val uDecimal = u?.toBigDecimalOrNull()
            if (uDecimal != null) {
                tmpStr = formatCompact(uDecimal.toDouble())?:tmpStr
            }
            LogUtils.d("unitList: $unitList -> $tmpStr")
            return tmpStr
        } else {
            LogUtils.w("unitList is empty")
        }

        LogUtils.w("未匹配到任何东西")
        // This is the only call to onPerPortion; the earlier returns never call it, not even with
        // false.
        onPerPortion(true)
        return tmpStr
    }


    /**
     * Each key that is missing or empty falls back to its default; a stored value replaces the
     * default pattern entirely.
     */
    fun loadForKv() {
        val rangeKvs = KV.getString("kv_s_RANGE_PATTERN")
        rangePattern =
            if (rangeKvs.isEmptyOrNull()) DEF_RANGE_PATTERN else rangeKvs

        val abKv = KV.getString("kv_s_AB_PATTERN")
        abPattern = if (abKv.isEmptyOrNull()) DEF_AB_PATTERN else abKv

        val u3Kv = KV.getString("kv_s_UNIT3_PATTERN")
        unit3Pattern = if (u3Kv.isEmptyOrNull()) DEF_UNIT3_PATTERN else u3Kv

        val urKv = KV.getString("kv_s_UNIT_RANGE_PATTERN")
        unitRangePattern = if (urKv.isEmptyOrNull()) DEF_UNIT_RANGE_PATTERN else urKv

        val uKv = KV.getString("kv_s_UNIT_PATTERN")
        unitPattern = if (uKv.isEmptyOrNull()) DEF_UNIT_PATTERN else uKv

        val pKv = KV.getString("kv_s_PRICE_PATTERN")
        pricePattern = if (pKv.isEmptyOrNull()) DEF_PRICE_PATTERN else pKv

    }
}
