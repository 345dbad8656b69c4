package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor as Node

internal class ReversedNameIterator(val node: Node): Iterator<String> {
    // counts the elements still left; they are returned from the first one on
    private var index = node.elementsCount()
    /**
     * With 3 elements, index goes 3, 2, 1, giving positions 0, 1, 2; elementsCount() is reread on
     * every call.
     */
    override fun next(): String = node.getElementName(node.elementsCount() - index--)
    override fun hasNext(): Boolean = index > 0
}
