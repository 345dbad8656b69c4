package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ListLikeDescriptor

internal class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    /**
     * Fixed name for every element type; the element descriptor is passed to the list-like base.
     */
    override val serialName: String get() = "kotlin.Array"
}
