package unnamed

/**
 * Writes a value of T through an encoder, with its shape given by the descriptor.
 */
interface Serializer<T> {
    val descriptor: Node
    fun serialize(encoder: Encoder, value: T)
}
