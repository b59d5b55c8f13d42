package air.svran.utils.code.ext

import java.math.BigDecimal

/** 默认除法运算精度 */
private const val DEF_DIV_SCALE = 20

/*
 本类解决浮点运算路径的时候对精度问题的计算
 Double类型和String类型和BigDecimal之间的转换原则上能少就少 尽量只在最初和最后的时候使用

 使用BigDecimal.valueOf()或new BigDecimal(String)否则大数后边会多出看不懂的小尾巴0.000000000013213
 *
 * */

/**
 * 提供精确的加法运算。double加double
 * @return Double 两个参数的和
 * */
fun Double.ariAdd(v2: Double): Double {
    // Converting through toString uses the shortest decimal that prints the double, so 0.1 becomes
    // exactly 0.1: 0.1.ariAdd(0.2) gives 0.3 where 0.1 + 0.2 gives 0.30000000000000004. NaN or
    // infinite input makes the BigDecimal constructor throw NumberFormatException.
    val b1 = BigDecimal(this.toString())
    val b2 = BigDecimal(v2.toString())
    return b1.add(b2).toDouble()
}

/**
 * 提供精确的减法运算。double减double
 *
 * @return Double 两个参数的差
 * */
fun Double.ariSub(v2: Double): Double {
    val b1 = BigDecimal(this.toString())
    val b2 = BigDecimal(v2.toString())
    return b1.subtract(b2).toDouble()
}

/**
 * 提供精确的乘法运算。double乘double
 *
 * @return Double 两个参数的积
 * */
fun Double.ariMul(v2: Double): Double {
    val b1 = BigDecimal(this.toString())
    val b2 = BigDecimal(v2.toString())
    return b1.multiply(b2).toDouble()
}

/**
 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
 * double除double
 *
 * @param scale 表示需要精确到小数点以后几位(大于等于0)。
 *
 * @return Double 两个参数的商
 * */
fun Double.ariDiv(v2: Double, scale: Int = DEF_DIV_SCALE): Double {
    // A zero divisor is not checked here; divide then throws ArithmeticException.
    if (scale < 0) {
        throw IllegalArgumentException("The scale must be a positive integer or zero")
    }
    val b1 = BigDecimal(this.toString())
    // Digits past scale round half up: 2.0.ariDiv(3.0, 2) gives 0.67, and 1.0.ariDiv(8.0, 2) gives
    // 0.13.
    val b2 = BigDecimal(v2.toString())
    // BigDecimal.ROUND_HALF_UP 被弃用
    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
}

/**
 * 提供（相对）精确的四舍五入运算。double四舍五入
 *
 * @return Double
 * */
fun Double.ariRound(scale: Int): Double {
    if (scale < 0) {
        throw IllegalArgumentException("The scale must be a positive integer or zero")
    }
    val b1 = BigDecimal(this.toString())
    // Dividing by one only rescales: 2.345.ariRound(2) gives 2.35, and (-2.345).ariRound(2) gives
    // -2.35 because half up rounds away from zero.
    val b2 = BigDecimal("1")
    // BigDecimal.ROUND_HALF_UP 被弃用
    return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
}

// ------------------

/**
 * 提供精确的加法运算。bigDecimal加double
 *
 * @return Double 两个参数的和
 * */
fun BigDecimal.ariAdd(v2: Double): Double {
    // Like ariAdd(BigDecimal) and unlike the other BigDecimal overloads, this returns Double, so
    // further chained calls start from a double again.
    val b2 = BigDecimal(v2.toString())
    return this.add(b2).toDouble()
}

/**
 * 提供精确的减法运算。bigDecimal减double
 *
 * @return BigDecimal 两个参数的差
 * */
fun BigDecimal.ariSub(v2: Double): BigDecimal {
    val b2 = BigDecimal(v2.toString())
    return this.subtract(b2)
}

/**
 * 提供精确的乘法运算。bigDecimal乘double
 *
 * @return BigDecimal 两个参数的积
 * */
fun BigDecimal.ariMul(v2: Double): BigDecimal {
    val b2 = BigDecimal(v2.toString())
    return this.multiply(b2)
}

/**
 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
 * bigDecimal除double
 *
 * @param scale 表示需要精确到小数点以后几位(大于等于0)。
 *
 * @return BigDecimal 两个参数的商
 * */
fun BigDecimal.ariDiv(v2: Double, scale: Int = DEF_DIV_SCALE): BigDecimal {
    if (scale < 0) {
        throw IllegalArgumentException("The scale must be a positive integer or zero")
    }
    val b2 = BigDecimal(v2.toString())
    // BigDecimal.ROUND_HALF_UP 被弃用
    return this.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
}

/**
 * 提供（相对）精确的四舍五入运算。bigDecimal四舍五入
 *
 * @return BigDecimal
 * */
fun BigDecimal.ariRound(scale: Int): BigDecimal {
    if (scale < 0) {
        throw IllegalArgumentException("The scale must be a positive integer or zero")
    }
    val b2 = BigDecimal("1")
    // BigDecimal.ROUND_HALF_UP 被弃用
    return this.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
}

// ------------------

/**
 * 提供精确的加法运算。bigDecimal加bigDecimal
 *
 * @return Double 两个参数的和
 * */
fun BigDecimal.ariAdd(v2: BigDecimal): Double {
    return this.add(v2).toDouble()
}

/**
 * 提供精确的减法运算。bigDecimal减bigDecimal
 *
 * @return BigDecimal 两个参数的差
 * */
fun BigDecimal.ariSub(v2: BigDecimal): BigDecimal {
    return this.subtract(v2)
}

/**
 * 提供精确的乘法运算。bigDecimal乘bigDecimal
 *
 * @return BigDecimal 两个参数的积
 * */
fun BigDecimal.ariMul(v2: BigDecimal): BigDecimal {
    return this.multiply(v2)
}

/**
 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
 * bigDecimal除bigDecimal
 *
 * @param scale 表示需要精确到小数点以后几位(大于等于0)。
 *
 * @return BigDecimal 两个参数的商
 * */
fun BigDecimal.ariDiv(v2: BigDecimal, scale: Int = DEF_DIV_SCALE): BigDecimal {
    if (scale < 0) {
        throw IllegalArgumentException("The scale must be a positive integer or zero")
    }
    // BigDecimal.ROUND_HALF_UP 被弃用
    return this.divide(v2, scale, BigDecimal.ROUND_HALF_UP)
}

/**
 * Double 转 Float，经由 BigDecimal 转换
 */
fun Double.ariToFloat(): Float {
    return BigDecimal(this.toString()).toFloat()
}

/**
 * Double 转 Int，经由 BigDecimal 转换 (舍去小数部分)
 */
fun Double.ariToInt(): Int {
    // toInt drops the fraction toward zero, so -2.7 gives -2; values outside the Int range keep
    // only the low 32 bits rather than clamping.
    return BigDecimal(this.toString()).toInt()
}

/**
 * Double 转 Long，经由 BigDecimal 转换 (舍去小数部分)
 */
fun Double.ariToLong(): Long {
    return BigDecimal(this.toString()).toLong()
}

/**
 * 返回两个值之间的较大值。
 * 如果两个参数相等，则结果两者都是选择值。
 * Double 返回两个值之间的较大值
 * */
fun Double.ariMax(v2: Double): Double {
    return BigDecimal(this.toString()).max(BigDecimal(v2.toString())).toDouble()
}

/**
 * 返回两个值之间的较小值。
 * 如果两个参数相等，则结果两者都是选择值。
 * Double 返回两个值之间的较小值
 * */
fun Double.ariMin(v2: Double): Double {
    return BigDecimal(this.toString()).min(BigDecimal(v2.toString())).toDouble()
}

/**
 * 比较两个BigDecimal对象的大小
 * 在BigDecimal包装类中，提供了compareTo()方法，可用于比较两个BigDecimal类型对象的大小
 *
 * bigDecimal1 > bigDecimal2，返回1
 * bigDecimal1 = bigDecimal2，返回0
 * bigDecimal1 < bigDecimal2，返回-1
 * */
fun Double.ariCompareTo(v2: Double): Int {
    return BigDecimal(this.toString()).compareTo(BigDecimal(v2.toString()))
}

/**
 * Double 与 String 值 比较两个BigDecimal对象的大小
 * */
fun Double.ariCompareTo(v2: String): Int {
    // compareTo ignores scale, so 2.0 and "2.00" compare as equal and return 0.
    return BigDecimal(this.toString()).compareTo(BigDecimal(v2))
}

/**
 * String 与 String 值 比较两个BigDecimal对象的大小
 * */
fun String.ariCompareTo(v2: String): Int {
    // Either string not in BigDecimal's decimal format throws NumberFormatException.
    return BigDecimal(this).compareTo(BigDecimal(v2))
}

/**
 * BigDecimal 与 String 值 比较两个BigDecimal对象的大小
 * */
fun BigDecimal.ariCompareTo(v2: String): Int {
    return this.compareTo(BigDecimal(v2))
}

/**
 * Float 转 Double 的安全方式
 * 直接 toDouble 如 (1.58f.toDouble()) 等于1.5800000429153442
 */
fun Float.ariToDouble(): Double {
    return BigDecimal(this.toString()).toDouble()
}

/**
 * Int 转 Double，经由 BigDecimal 转换
 */
fun Int.ariToDouble(): Double {
    return BigDecimal(this.toString()).toDouble()
}

/**
 * Int 转 Float，经由 BigDecimal 转换
 */
fun Int.ariToFloat(): Float {
    return BigDecimal(this.toString()).toFloat()
}
