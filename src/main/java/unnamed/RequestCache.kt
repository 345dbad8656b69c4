package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.Result as CachedResult
import kotlin.reflect.KType as TypeKey
import kotlinx.serialization.KSerializer as CacheValue

/**
 * Entries are keyed by a list of TypeKey values, so list equality decides hits.
 */
class RequestCache<T> {
    val cache = ConcurrentHashMap<List<TypeKey>, CachedResult<CacheValue<T>>>()
}
