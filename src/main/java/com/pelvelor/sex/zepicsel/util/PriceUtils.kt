package com.pelvelor.sex.zepicsel.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Price sums without binary rounding errors. */
object PriceUtils {
    /** a - b, rounded half up to the given number of decimals. */
    @JvmStatic
    fun subtract(a: Double, b: Double, scale: Int): Float =
        BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).toFloat()

    /** The price without trailing zeros: 10.0 -> "10", 9.90 -> "9.9". */
    @JvmStatic
    fun format(price: Float): String = BigDecimal(price.toString()).stripTrailingZeros().toPlainString()
}
