/*
 * Sorts contacts by number of interaction records, most first; equal counts compare as zero.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.ReciprocityBean

/**
 * 按往来次数降序比较礼尚往来项
 */
class RecordCountComparator : Comparator<ReciprocityBean> {
    override fun compare(o1: ReciprocityBean, o2: ReciprocityBean): Int =
        compareValues(o2.recordList.size, o1.recordList.size)
}
