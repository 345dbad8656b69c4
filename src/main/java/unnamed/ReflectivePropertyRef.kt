/*
 * Builds mutable references to a zero-argument property on top of the Kotlin runtime's
 * MutablePropertyReference0, either bound to a receiver or with none.
 */
package unnamed

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer

open class ReflectivePropertyRef : MutablePropertyReference0 {
    constructor(c: Class<*>, name: String, signature: String, flags: Int) : super(CallableReference.NO_RECEIVER, c, name, signature, flags)

    /**
     * The container must be class-based or the cast throws; flags is 1 when the container is not a
     * KClass and 0 when it is.
     */
    constructor(container: KDeclarationContainer, name: String, signature: String) : super(CallableReference.NO_RECEIVER, (container as ClassBasedDeclarationContainer).jClass, name, signature, if (container !is KClass<*>) 1 else 0)

    constructor(receiver: Any?, c: Class<*>, name: String, signature: String, flags: Int) : super(receiver, c, name, signature, flags)

    override fun get(): Any? {
        getter
        throw NullPointerException()
    }

    override fun set(value: Any?) {
        setter
        throw NullPointerException()
    }
}
