/*
 * Serializes Float as a primitive FLOAT under the serial name "kotlin.Float", passing values
 * straight to the encoder and decoder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object FloatSerializer : KSerializer<Float> {
    /**
     * The suppression at the top permits this internal descriptor factory.
     */
    override val descriptor: SerialDescriptor =
        kotlinx.serialization.internal.PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT)
    override fun deserialize(decoder: Decoder): Float = decoder.decodeFloat()
    override fun serialize(encoder: Encoder, value: Float) = encoder.encodeFloat(value)
}
