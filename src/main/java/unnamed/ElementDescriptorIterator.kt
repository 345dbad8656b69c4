package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Walks a descriptor's element descriptors in their declared order.
 */
internal class ElementDescriptorIterator(val descriptor: SerialDescriptor): Iterator<SerialDescriptor> {
    // counts the elements still left; they are returned from the first one on
    private var index = descriptor.elementsCount
    /**
     * With 3 elements, index goes 3, 2, 1, giving positions 0, 1, 2; elementsCount is reread on
     * every call.
     */
    override fun next(): SerialDescriptor = descriptor.getElementDescriptor(descriptor.elementsCount - index--)
    /**
     * index reaches 0 after the last element. A next call past that point asks for position
     * elementsCount.
     */
    override fun hasNext(): Boolean = index > 0
}
