/*
 * Describes a write-only kotlinx.serialization contract: a descriptor plus encoding of one value.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

interface Serializer<T> {
    val descriptor: SerialDescriptor
    fun serialize(encoder: Encoder, value: T)
}
