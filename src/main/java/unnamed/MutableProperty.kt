package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * Represents a mutable property. Provides a way to get and set the value of the property.
 *
 * @param T the type of object which owns the property.
 * @param V the type of the property value.
 */
interface MutableProperty<T, V>: KProperty1<T, V>, KProperty<V> {
    /**
     * Invoking the setter takes the owning object and the new value, so it writes that owner's
     * property.
     */
    interface Setter<T, V>: KMutableProperty.Setter<V>, Function2<T, V, Unit>
    /**
     * Returns the setter of this property.
     */
    val setter: MutableProperty.Setter<T, V>
}
