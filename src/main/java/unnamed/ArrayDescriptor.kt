package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor

internal class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    /**
     * Fixed name for every element type; the element descriptor is passed to the list-like base.
     */
    override val serialName: String get() = "kotlin.Array"
}

/**
 * Describes a list-like collection of [elementDescriptor]s; kotlinx.serialization's list descriptor
 * does the work, a subclass gives the serial name.
 */
@OptIn(ExperimentalSerializationApi::class)
internal abstract class ListLikeDescriptor(val elementDescriptor: SerialDescriptor) :
    SerialDescriptor by listSerialDescriptor(elementDescriptor)
