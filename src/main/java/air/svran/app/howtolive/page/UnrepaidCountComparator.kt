/*
 * Sorts contacts by number of unrepaid records, most first, filtering both record lists on every
 * comparison.
 */
package air.svran.app.howtolive.page

import air.svran.app.howtolive.beans.ReciprocityBean

/**
 * 按未还清次数降序比较礼尚往来项
 */
class UnrepaidCountComparator : Comparator<ReciprocityBean> {
    override fun compare(o1: ReciprocityBean, o2: ReciprocityBean): Int =
        compareValues(o2.recordList.filter { !it.isRepaid }.size,
            o1.recordList.filter { !it.isRepaid }.size)
}
