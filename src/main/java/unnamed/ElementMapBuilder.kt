package unnamed

class ElementMapBuilder {
    private val elements = mutableMapOf<String, Element>()

    /**
     * Returns the element previously under key, or null. Later puts replace earlier ones.
     */
    fun putElement(key: String, element: Element): Element? {
        return elements.put(key, element)
    }

    fun build(): ElementMap {
        return ElementMap(elements)
    }
}

/** A value stored under a name in an [ElementMap]. */
interface Element

/** The named elements that [ElementMapBuilder] collected. */
class ElementMap(val elements: Map<String, Element>)
