package unnamed

public object ShortSerializer : KSerializer<Short> {
    /**
     * All Short values share this one descriptor, so formats see a fixed name and SHORT kind.
     */
    override val descriptor: Node = PrimitiveDescriptor(
        "kotlin.Short",
        PrimitiveKind.SHORT
    )

    override fun serialize(encoder: Encoder, value: Short) = encoder.encodeShort(value)
    override fun deserialize(decoder: Decoder) = decoder.decodeShort()
}
