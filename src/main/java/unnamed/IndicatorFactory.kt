package unnamed

object IndicatorFactory {
    fun createIndicator(indicatorOptions: IndicatorOptions): Indicator {
        // Only types 2 and 4 get their own indicator; every other value falls back to
        // DefaultIndicator.
        return when (indicatorOptions.type) {
            2 -> WormIndicator(indicatorOptions)
            4 -> ScaleIndicator(indicatorOptions)
            else -> DefaultIndicator(indicatorOptions)

        }
    }
}

/** Settings of a page indicator; [type] picks its style (2 worm, 4 scale, else default). */
class IndicatorOptions {
    var type = 0
}

/** A page-indicator style built from its [options]. */
open class Indicator(val options: IndicatorOptions)

class WormIndicator(options: IndicatorOptions) : Indicator(options)

class ScaleIndicator(options: IndicatorOptions) : Indicator(options)

class DefaultIndicator(options: IndicatorOptions) : Indicator(options)
