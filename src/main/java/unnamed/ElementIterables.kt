/*
 * Lets a descriptor's elements or names be looped over lazily; each iterator call makes a fresh
 * iterator, so the Iterable can be walked more than once.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

fun SerialDescriptor.elementDescriptors(): Iterable<SerialDescriptor> {
    return object : Iterable<SerialDescriptor> {
        override fun iterator(): Iterator<SerialDescriptor> = ElementDescriptorIterator(this@elementDescriptors)
    }
}

fun SerialDescriptor.elementNames(): Iterable<String> {
    return object : Iterable<String> {
        override fun iterator(): Iterator<String> = ElementNameIterator(this@elementNames)
    }
}
