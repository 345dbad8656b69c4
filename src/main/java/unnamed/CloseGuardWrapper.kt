/*
 * Looks up the methods of dalvik.system.CloseGuard by reflection and uses them to open a guard for
 * a resource and later have it warn if still open. create resolves get, open and warnIfOpen once;
 * if any lookup fails, all three stay null and both calls do nothing. Callers keep the object
 * returned by open and pass it to warnIfOpen.
 */
package unnamed

import java.lang.reflect.Method

class CloseGuardWrapper(
    // Nullable when the SDK doesn't have CloseGuard (or get/open/warnIfOpen)
    val closeGuardGet: Method?,
    val closeGuardOpen: Method?,
    val closeGuardWarnIfOpen: Method?
) {

    companion object Factory {

        fun create(): CloseGuardWrapper {
            var closeGuardGet: Method? = null
            var closeGuardOpen: Method? = null
            var closeGuardWarnIfOpen: Method? = null

            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                closeGuardGet = closeGuardClass.getMethod("get")
                closeGuardOpen = closeGuardClass.getMethod("open", String::class.java)
                closeGuardWarnIfOpen = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                closeGuardGet = null
                closeGuardOpen = null
                closeGuardWarnIfOpen = null
            }

            return CloseGuardWrapper(closeGuardGet, closeGuardOpen, closeGuardWarnIfOpen)
        }
    }

    fun open(closer: String): Any? {
        var closeGuardInstance: Any? = null
        if (closeGuardGet != null) {
            try {
                // get is static, hence the null receiver; if get or open throws, null is returned
                // and a later warnIfOpen reports false.
                closeGuardInstance = closeGuardGet.invoke(null)
                closeGuardOpen!!.invoke(closeGuardInstance, closer)
            } catch (ignored: Exception) {
                closeGuardInstance = null
            }

        }
        return closeGuardInstance
    }

    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                // Reports true only when the reflective call finishes without throwing.
                closeGuardWarnIfOpen!!.invoke(closeGuardInstance)
                reported = true
            } catch (ignored: Exception) {
            }
        }
        return reported
    }
}
