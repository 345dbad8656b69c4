package unnamed

import java.lang.reflect.Field
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The app's one JSON helper, on Android's org.json. Beans are read and written by their field
 * names, as Gson does: a key that is missing keeps the value the no-argument constructor gave (or
 * null / 0 when the class has none), and null fields are left out when writing.
 */
object JsonParser {

    /**
     * A plain Class carries no type arguments, so lists and maps read their elements as natural
     * values.
     */
    fun <T> fromJson(json: String, classOfT: Class<T>): T = fromJson<T>(json, classOfT as Type)

    /**
     * @throws JSONException when the text is not JSON or does not fit the type
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String, type: Type): T {
        // nextValue reads one value only; any text after it is ignored.
        val value = JSONTokener(json).nextValue()
        // A top-level JSON null throws instead of returning null.
        return convert(value, type, emptyMap()) as T? ?: throw JSONException("no value for $type")
    }

    fun toJson(any: Any?): String = when (val value = wrap(any)) {
        // A top-level string is quoted and escaped; numbers, booleans, objects and arrays print
        // through toString.
        null -> "null"
        is String -> JSONObject.quote(value)
        else -> value.toString()
    }

    /**
     * Null map values and null fields are dropped, null list items become JSONObject.NULL, and
     * chars and enums become strings.
     */
    private fun wrap(any: Any?): Any? = when (any) {
        null -> null
        is String, is Number, is Boolean -> any
        is Char, is Enum<*> -> any.toString()
        is Map<*, *> -> JSONObject().apply { any.forEach { (k, v) -> wrap(v)?.let { put(k.toString(), it) } } }
        is Collection<*> -> JSONArray().apply { any.forEach { put(wrap(it) ?: JSONObject.NULL) } }
        is Array<*> -> wrap(any.toList())
        else -> JSONObject().apply {
            // A superclass field sharing a name with a subclass field is written later, so its
            // value replaces the subclass's.
            fieldsOf(any.javaClass).forEach { field -> wrap(field.get(any))?.let { put(field.name, it) } }
        }
    }

    private fun convert(value: Any?, type: Type, vars: Map<String, Type>): Any? {
        // JSON null gives null whatever the target type.
        if (value == null || value == JSONObject.NULL) return null
        return when (type) {
            is Class<*> -> convertTo(value, type, emptyList(), vars)
            is ParameterizedType -> convertTo(value, type.rawType as Class<*>, type.actualTypeArguments.toList(), vars)
            is TypeVariable<*> -> vars[type.name]?.let { convert(value, it, vars) } ?: natural(value)
            is WildcardType -> convert(value, type.upperBounds.first(), vars)
            is GenericArrayType -> convert(value, List::class.java, vars)
            else -> natural(value)
        }
    }

    private fun convertTo(value: Any, cls: Class<*>, args: List<Type>, vars: Map<String, Type>): Any? {
        // Boxing lets int and Integer share one branch.
        val boxed = cls.kotlin.javaObjectType
        return when {
            boxed == String::class.java -> value.toString()
            // Numbers convert by truncation, e.g. 3.9 gives 3 for an Int; numeric strings such as
            // "12" are accepted as well.
            boxed == Int::class.javaObjectType -> number(value).toInt()
            boxed == Long::class.javaObjectType -> number(value).toLong()
            boxed == Double::class.javaObjectType -> number(value).toDouble()
            boxed == Float::class.javaObjectType -> number(value).toFloat()
            boxed == Short::class.javaObjectType -> number(value).toShort()
            boxed == Byte::class.javaObjectType -> number(value).toByte()
            // Any other value is true only when its text is "true", ignoring case.
            boxed == Boolean::class.javaObjectType -> value as? Boolean ?: value.toString().toBoolean()
            cls == Any::class.java -> natural(value)
            // Every collection is built as an ArrayList; without a type argument its elements read
            // as natural values.
            Collection::class.java.isAssignableFrom(cls) -> {
                val array = value as? JSONArray ?: throw JSONException("expected an array for $cls")
                val element = args.firstOrNull() ?: Any::class.java
                (0 until array.length()).mapTo(ArrayList()) { convert(array.opt(it), element, vars) }
            }
            Map::class.java.isAssignableFrom(cls) -> {
                val obj = value as? JSONObject ?: throw JSONException("expected an object for $cls")
                // Values use the second type argument; keys stay the JSON strings in their order.
                val element = args.getOrNull(1) ?: Any::class.java
                obj.keys().asSequence().associateWithTo(LinkedHashMap()) { convert(obj.opt(it), element, vars) }
            }
            else -> {
                val obj = value as? JSONObject ?: throw JSONException("expected an object for $cls")
                // Binds the class's own type parameters by position, e.g. Page<T> read as
                // Page<User> maps T to User; missing arguments become Any.
                val own = cls.typeParameters.mapIndexed { i, v -> v.name to resolve(args.getOrElse(i) { Any::class.java }, vars) }
                bind(obj, cls, own.toMap())
            }
        }
    }

    /**
     * Builds [cls] and fills its fields (those of its superclasses included, with their type
     * variables bound by the class's generic superclass) from [obj].
     */
    private fun bind(obj: JSONObject, cls: Class<*>, vars: Map<String, Type>): Any {
        // The instance is built first, so fields whose key is absent keep what the constructor
        // set.
        val instance = newInstance(cls)
        var current: Class<*>? = cls
        var currentVars = vars
        while (current != null && current != Any::class.java) {
            current.declaredFields.filter { usable(it) && obj.has(it.name) }.forEach { field ->
                field.isAccessible = true
                val converted = convert(obj.opt(field.name), field.genericType, currentVars)
                // A JSON null leaves a primitive field at its current value, since it cannot hold
                // null; a reference field is set to null.
                if (converted != null || !field.type.isPrimitive) field.set(instance, converted)
            }
            val parent = current.genericSuperclass
            currentVars = if (parent is ParameterizedType) {
                val raw = parent.rawType as Class<*>
                // E.g. for class A : Base<String>, Base's T resolves to String while Base's fields
                // are filled.
                raw.typeParameters.mapIndexed { i, v -> v.name to resolve(parent.actualTypeArguments[i], currentVars) }.toMap()
            } else {
                emptyMap()
            }
            current = current.superclass
        }
        return instance
    }

    /**
     * A variable with no binding falls back to Any.
     */
    private fun resolve(type: Type, vars: Map<String, Type>): Type =
        if (type is TypeVariable<*>) vars[type.name] ?: Any::class.java else type

    private fun newInstance(cls: Class<*>): Any = try {
        // Private no-argument constructors run too.
        cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: NoSuchMethodException) {
        // Like Gson: a class without a no-argument constructor is allocated without running one.
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // The fields then hold JVM defaults (null, 0, false), since no constructor or initializer
        // runs.
        unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, cls)
    }

    private fun fieldsOf(cls: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var current: Class<*>? = cls
        while (current != null && current != Any::class.java) {
            // Subclass fields come first, then those of each superclass in turn.
            current.declaredFields.filterTo(fields) { usable(it) }
            current = current.superclass
        }
        return fields.onEach { it.isAccessible = true }
    }

    /**
     * Static, transient and compiler-generated fields are neither read nor written.
     */
    private fun usable(field: Field): Boolean =
        !field.isSynthetic && field.modifiers and (Modifier.STATIC or Modifier.TRANSIENT) == 0

    /**
     * A string that parses as a number is accepted, e.g. "2.5"; anything else throws
     * JSONException.
     */
    private fun number(value: Any): Number =
        value as? Number ?: value.toString().toDoubleOrNull() ?: throw JSONException("not a number: $value")

    /** Values read into an untyped (Any) field: maps, lists, strings, booleans and doubles. */
    private fun natural(value: Any?): Any? = when (value) {
        // Every number becomes a Double, e.g. 3 reads as 3.0; objects keep their key order.
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWithTo(LinkedHashMap()) { natural(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { natural(value.opt(it)) }
        is Number -> value.toDouble()
        else -> value
    }
}
