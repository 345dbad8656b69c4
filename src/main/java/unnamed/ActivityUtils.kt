package unnamed

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

object ActivityUtils {

    /**
     * The activity behind a view's context, unwrapping ContextWrappers; null for an application or
     * service context. The app's activities are all FragmentActivities.
     */
    fun findActivity(context: Context): FragmentActivity? {
        var current: Context? = context
        // Ends at the first context that is no ContextWrapper; a plain Activity is unwrapped like
        // any other wrapper.
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }
}
