package air.svran.utils.code.ext

import air.svran.utils.code.ListStringUtils

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import java.util.Calendar

/**
 * 判断对象是不是null或者空
 * Object list any array 是否为空和return 写法
 * val a: Object? =1.0/0
 * false
 * val a: Int? = 0
 * false
 * val a: Long? = 0L
 * false
 * val a: String? = "a"
 * false
 * ''
 * true
 * ' '
 * false
 * null
 * true
 * val a = ArrayList<String>()
 * a.add("a")
 * false
 * var aList = listOf<String>()
 * true
 * val a = arrayOf(1)
 * false
 * val a = arrayOf<Int>()
 * true
 * val a = ArrayList<Int>()
 * true
 * val a = mapOf<String, String>()
 * true
 * null as Map<String,String>?
 * true
 * val map =  hashMapOf<String,String>()
 * map["kkk"] = "dd"
 * false
 */
fun Any?.isEmptyOrNull(): Boolean {

    // Null must be handled first, since javaClass below needs a non-null receiver.
    if (this == null) {
        return true
    }

    if (this is String && this.isEmpty()) {
        return true
    }

    // Reflection covers primitive arrays such as IntArray, which are not Array<*> and share no
    // common length property.
    if (javaClass.isArray && java.lang.reflect.Array.getLength(this) <= 0) {
        return true
    }

    if (this is Collection<*> && this.isEmpty()) {
        return true
    }

    if (this is Map<*, *> && this.isEmpty()) {
        return true
    }

    // SparseArray非现有属性不需要使用方法isEmpty()判断,size()为0肯定空
    if (this is SparseArray<*> && this.size() <= 0) {
        return true
    }
    // SparseBooleanArray非现有属性不需要使用方法isEmpty()判断,size()为0肯定空
    if (this is SparseBooleanArray && this.size() <= 0) {
        return true
    }
    // SparseIntArray非现有属性不需要使用方法isEmpty()判断,size()为0肯定空
    if (this is SparseIntArray && this.size() <= 0) {
        return true
    }
    // Any other type counts as non-empty, including numbers such as 0, NaN and a blank " " string.
    return false
}

fun Any?.isNotEmptyOrNull(): Boolean {
    return !this.isEmptyOrNull()
}

/**
 * List转Array
 * */
fun List<*>.toStringArray(): Array<String?> {
    return ListStringUtils.listToStringArr(this)
}

/**
 * 毫秒时间的年/月(0起)/日, 本地时区; 用于 DatePickerDialog
 */
fun yearOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.YEAR)

fun monthOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.MONTH)

fun dayOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.DAY_OF_MONTH)
