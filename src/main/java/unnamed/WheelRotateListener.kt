package unnamed

import android.animation.ValueAnimator

/**
 * Events of a spinning lucky-draw wheel.
 */
interface WheelRotateListener {

    /** The wheel stopped with segment [position] (1-based) under the pointer; [des] is its text. */
    fun onRotateEnd(position: Int, des: String)

    /**
     * Called while the wheel turns, with the animator that turns it.
     */
    fun onRotating(animator: ValueAnimator)
}
