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
