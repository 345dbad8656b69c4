package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Result of a runtime permission request made through [PermissionUtils]. */
interface OnPermissionCallback {
    /** [all] is true when every requested permission was granted. */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /** [never] is true when a denied permission may no longer be asked for ("don't ask again"). */
    fun onDenied(permissions: MutableList<String>, never: Boolean) {}
}

/**
 * Runtime permissions over Android's own APIs: `with(context).permission(p).request(callback)`
 * asks through a headless fragment of the activity; already granted permissions answer at once.
 */
object PermissionUtils {

    fun with(context: Context) = Request(context)

    fun hasPermission(context: Context, permission: String): Boolean {
        // This is not a runtime permission, so checkSelfPermission does not report it. Below
        // Android R it is always false.
        if (permission == "android.permission.MANAGE_EXTERNAL_STORAGE") {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** Opens the app's system settings page, where the user can grant permissions by hand. */
    fun gotoSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        // A non-activity context needs a new task to start an activity.
        if (ActivityUtils.findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Keeps the permissions in the order added; duplicates are kept too.
     */
    class Request(private val context: Context) {
        private val permissions = ArrayList<String>()

        fun permission(vararg permission: String) = apply { permissions.addAll(permission) }

        fun request(callback: OnPermissionCallback) {
            // Only the missing permissions decide whether to ask. The fragment still gets the full
            // list and reports the held ones as granted.
            val missing = permissions.filterNot { hasPermission(context, it) }
            if (missing.isEmpty()) {
                // The callback gets a copy, so it may change the list.
                callback.onGranted(ArrayList(permissions), true)
                return
            }
            val activity = ActivityUtils.findActivity(context) as? FragmentActivity
            if (activity == null) {
                // Without a FragmentActivity nothing is asked: the missing ones are reported
                // denied with never = false.
                callback.onDenied(ArrayList(missing), false)
                return
            }
            val fragment = PermissionFragment()
            fragment.permissions = ArrayList(permissions)
            fragment.callback = callback
            // Adding after onSaveInstanceState would throw with commit(); here the request simply
            // goes ahead.
            activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionFragment").commitAllowingStateLoss()
        }
    }

    /** Asks for the permissions once it is started, answers the callback and removes itself. */
    class PermissionFragment : Fragment() {
        /**
         * Set before the fragment is added and not saved. A fragment the system recreates has a
         * null callback, which onCreate handles.
         */
        var permissions = ArrayList<String>()
        var callback: OnPermissionCallback? = null
        private var requested = false

        /**
         * Registered as a field initializer, so it happens before the fragment is created, as the
         * API requires.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = permissions.filter { result[it] == true || hasPermission(requireContext(), it) }
            val denied = permissions - granted.toSet()
            // A partly granted request calls both: onGranted with all = false, then onDenied.
            if (granted.isNotEmpty()) callback?.onGranted(granted.toMutableList(), denied.isEmpty())
            if (denied.isNotEmpty()) {
                // Right after a denial, a false rationale means the system will not show the
                // dialog again.
                val never = denied.any { !shouldShowRequestPermissionRationale(it) }
                callback?.onDenied(denied.toMutableList(), never)
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated by the system without its request: nothing to answer.
            if (callback == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onStart() {
            super.onStart()
            // The requested flag keeps a later onStart, after returning from the background, from
            // asking twice.
            if (!requested && callback != null) {
                requested = true
                launcher.launch(permissions.toTypedArray())
            }
        }
    }
}

/** The special permissions the charging animation needs: drawing over other apps and running
 * without battery optimisation. */
object PermissionHelper {

    fun isIgnoringBatteryOptimizations(): Boolean {
        // Below Android M there is no battery optimisation to be exempt from.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val context = AppContextProvider.appContext()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** Opens the system dialog that exempts the app from battery optimisation. */
    fun requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // Starting from the current activity avoids a new task; the application context is the
        // fallback.
        val context = ActivityTracker.currentActivity() ?: AppContextProvider.appContext()
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        if (ActivityUtils.findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A device without this settings screen throws here; the failure is only logged.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.log("requestIgnoreBatteryOptimizations $e")
        }
    }

    /** Whether the app may draw over other apps (the charging animation window). */
    fun hasFloatingPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Opens the overlay permission settings; when the user comes back to [context]'s screen,
     * [onGranted] or [onDenied] runs for what was chosen.
     */
    fun requestFloatingPermission(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        // Already granted: onGranted runs at once and no settings page opens.
        if (hasFloatingPermission(context)) {
            onGranted()
            return
        }
        val activity = ActivityUtils.findActivity(context)
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.log("requestFloatingPermission $e")
            // No overlay settings screen on this device: onDenied runs at once.
            onDenied()
            return
        }
        // Without a LifecycleOwner activity, neither callback runs after the settings page.
        val owner = activity as? LifecycleOwner ?: return
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // addObserver replays onResume at once when the activity is already resumed. The left
            // flag makes that first call a no-op, so only a real return is checked.
            private var left = false

            override fun onPause(owner: LifecycleOwner) {
                left = true
            }

            override fun onResume(owner: LifecycleOwner) {
                if (!left) return
                // Removed on the first return, so exactly one callback runs.
                owner.lifecycle.removeObserver(this)
                if (hasFloatingPermission(context)) onGranted() else onDenied()
            }
        })
    }
}
