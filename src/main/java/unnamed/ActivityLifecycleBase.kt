package unnamed

import android.app.Activity

/**
 * Subclasses attach through bindActivity and free resources in release.
 */
abstract class ActivityLifecycleBase : BaseComponent() {

    abstract fun bindActivity(activity: Activity)

    abstract fun release()
}

/** Base of the app's lifecycle-bound components. */
abstract class BaseComponent
