package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Entries are keyed by a list of TypeKey values, so list equality decides hits.
 */
class RequestCache<T> {
    val cache = ConcurrentHashMap<List<TypeKey>, CachedResult<CacheValue<T>>>()
}
