/*
 * Keeps one instance per known module id, each created reflectively through its no-argument
 * constructor when the manager is built. Callers initialize modules by id group with a Context or
 * an Activity. tryHandleActivity then shows the first available module and passes its callback
 * codes to the registered listeners. Listeners should be set before a module reports, since a code
 * arriving while a listener is null is dropped.
 */
package unnamed

import android.app.Activity
import android.content.Context
import kotlin.reflect.KClass

class ModuleManager {
    /**
     * Insertion follows the order of classNames, so tryHandleActivity checks id 10 before id 0.
     */
    val modules by lazy { LinkedHashMap<Int, AdManager?>() }
    private var resultListener: OnResultListener? = null
    private var completeListener: OnCompleteListener? = null

    companion object {
        /**
         * Synchronized lazy initialization gives every thread the same single manager.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ModuleManager() }
        private val classNames: Map<Int, KClass<*>> by lazy {
            mapOf(
                10 to ActivityAdManager::class,
                0 to ContextAdManager::class,
            )
        }
        private val contextIds: List<Int> by lazy {
            listOf(0)
        }
        private val activityIds: List<Int> by lazy {
            listOf(10)
        }
    }

    init {
        classNames.forEach { entry ->
            getOrCreateModule(modules, entry.key)
        }
    }

    private fun getOrCreateModule(map: MutableMap<Int, AdManager?>, id: Int): AdManager? {
        // getOrPut treats a stored null as absent, so an id whose lookup gave null is retried on
        // every call.
        return map.getOrPut(id) {
            val name = classNames[id]?.qualifiedName
            if (name.isNullOrEmpty()) {
                null
            } else {
                // Throws if the class has no public no-argument constructor; the safe cast gives
                // null when the instance is not an AdManager.
                Class.forName(name).getConstructor().newInstance() as? AdManager
            }
        }
    }

    fun initModule(context: Context, id: Int) {
        val module = getOrCreateModule(modules, id)
        module?.init(context)
    }

    fun initContextModules(context: Context) {
        // Every id here and in activityIds must be a key of classNames; otherwise the module is
        // null and init is skipped.
        contextIds.forEach {
            initModule(context, it)
        }
    }

    fun initActivityModules(activity: Activity) {
        activityIds.forEach {
            initModule(activity, it)
        }
    }

    fun setOnResultListener(listener: OnResultListener) {
        resultListener = listener
    }

    fun setOnCompleteListener(listener: OnCompleteListener) {
        completeListener = listener
    }

    fun tryHandleActivity(activity: Activity): Boolean {
        // Scans in insertion order for the first module whose isAvailable() is true; null entries
        // never match.
        val module = modules.values.firstOrNull { it?.isAvailable() == true }
        if (module != null) {
            bindModule(module, activity)
            return true
        }
        return false
    }

    private fun bindModule(adManager: AdManager, activity: Activity) {
        // Code 201 calls the complete listener and 202 calls the result listener with the module's
        // resultId(); any other code is ignored.
        adManager.setCallback {
            when (it) {
                201 -> {
                    completeListener?.onComplete()
                }

                202 -> {
                    resultListener?.onResult(adManager.resultId())
                }
            }
        }
        adManager.show(activity)
    }

    fun interface OnResultListener {
        fun onResult(ads: String)
    }

    fun interface OnCompleteListener {
        fun onComplete()
    }
}
