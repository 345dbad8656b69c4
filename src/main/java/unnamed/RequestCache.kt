package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/**
 * Entries are keyed by a list of KType values, so list equality decides hits.
 */
class RequestCache<T> {
    val cache = ConcurrentHashMap<List<KType>, Result<KSerializer<T>>>()
}
