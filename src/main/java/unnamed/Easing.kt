package unnamed

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

enum class Easing {
    /** Quadratic ease-out, 1 - (1 - t)², which is [DecelerateInterpolator] with factor 1. */
    EASE_OUT_QUAD;

    /**
     * With factor 1 this gives 1 - (1 - t)², e.g. t 0.5 gives 0.75. A new interpolator is made on
     * each call.
     */
    fun interpolator(): Interpolator = DecelerateInterpolator(1f)
}
