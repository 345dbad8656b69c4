package unnamed

class Progress(
        var current: Long = 0L,
        var total: Long = 0L,
        var indeterminate: Boolean = false
){
    fun percent(): Double {
        // Indeterminate progress reports 0 whatever current and total hold.
        if (indeterminate) {
            return 0.0
        }
        return Ratios.percent(current, total)
    }
    
    fun percentText(): String {
        // Uses Double's toString, e.g. 50.0 gives "50.0%".
        return percent().toString() + "%"
    }
}

object Ratios {
    /** [part] of [total] in percent, 0 when the total is not known. */
    fun percent(part: Long, total: Long): Double = if (total <= 0) 0.0 else part * 100.0 / total
}
