package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor as Node

/**
 * Each iterator() call starts a new pass, so the result can be iterated more than once.
 */
fun Node.reversedNodes(): Iterable<Node> {
    return object : Iterable<Node> {
        override fun iterator(): Iterator<Node> = ReversedNodeIterator(this@reversedNodes)
    }
}

fun Node.reversedNames(): Iterable<String> {
    return object : Iterable<String> {
        override fun iterator(): Iterator<String> = ReversedNameIterator(this@reversedNames)
    }
}

/** The descriptor's number of elements, read as a call. */
internal fun Node.elementsCount(): Int = elementsCount
