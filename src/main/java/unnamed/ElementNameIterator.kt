package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Gives the element names in position order and is single-pass, so a new pass needs a new
 * iterator.
 */
internal class ElementNameIterator(val descriptor: SerialDescriptor): Iterator<String> {
    // counts the elements still left; they are returned from the first one on
    private var index = descriptor.elementsCount
    /**
     * With 3 elements, index goes 3, 2, 1, giving positions 0, 1, 2; elementsCount is reread on
     * every call.
     */
    override fun next(): String = descriptor.getElementName(descriptor.elementsCount - index--)
    override fun hasNext(): Boolean = index > 0
}
