/*
 * Decodes a collection through a mutable builder, and can append to an existing collection.
 * decodeInto gets a builder from the previous value or a new one, and reads elements from a
 * composite decoder. It then turns the builder into the result. Subclasses supply every builder
 * operation, including per-element reading and bulk reading. deserialize is decodeInto with no
 * previous value.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract class CollectionSerializer<Element : Any?, Collection : Any?, Builder : Any> : KSerializer<Collection> {

    override fun deserialize(decoder: Decoder): Collection {
        return decodeInto(decoder, null)
    }

    public fun  decodeInto(decoder: Decoder,previous: Collection?): Collection {
        // Elements decoded now are placed after those already in the builder.
        val builder = previous?.let { toBuilder(it) } ?: newBuilder()
        // Offset for decoded indices: if previous held 2 elements, the decoder's element 0 goes to
        // position 2.
        val startIndex = builderSize(builder)
        val compositeDecoder = decoder.beginStructure(descriptor)
        // When the format reads sequentially, the size is read once up front and everything is
        // read in one bulk call; otherwise elements are read one at a time by index until
        // DECODE_DONE.
        if (compositeDecoder.decodeSequentially()) {
            readAll(compositeDecoder, builder, startIndex, readSize(compositeDecoder,builder))
        } else {
            while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(compositeDecoder, startIndex + index, builder)
            }
        }
        // Must follow the last element read so the decoder closes the structure it opened.
        compositeDecoder.endStructure(descriptor)
        return toResult(builder)
    }

    /**
     * Reads the element count and reserves that much room in the builder before a bulk read.
     */
    fun readSize(decoder: CompositeDecoder, builder: Builder): Int {
        val size = decoder.decodeCollectionSize(descriptor)
        ensureCapacity(builder,size)
        return size
    }

    abstract fun readAll(decoder: CompositeDecoder,builder: Builder,startIndex: Int,size: Int)

    abstract fun toResult(builder: Builder) : Collection

    abstract fun iterator(collection: Collection): Iterator<Element>
    abstract fun Collection.collectionSize(): Int
    abstract fun toBuilder(collection: Collection): Builder

    abstract fun newBuilder(): Builder

    abstract fun builderSize(builder: Builder): Int

    abstract fun ensureCapacity(builder: Builder, index: Int)

    abstract fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean = true
    )
}
