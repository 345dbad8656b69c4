/*
 * Discards every value written to it: each primitive, enum, null and generic encode method has an
 * empty body, so a serializer can walk an object without producing output.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

public object NoOpEncoder : AbstractEncoder() {
    /**
     * An empty module means no contextual or polymorphic serializers are available.
     */
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeChar(value: Char) {}

    override fun encodeString(value: String) {}

    override fun encodeDouble(value: Double) {}

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {}

    override fun encodeBoolean(value: Boolean) {}

    override fun encodeInt(value: Int) {}

    override fun encodeByte(value: Byte) {}

    override fun encodeFloat(value: Float) {}

    override fun encodeShort(value: Short) {}

    override fun encodeLong(value: Long) {}

    override fun encodeNull() {}

    override fun encodeValue(value: Any) {}
}
