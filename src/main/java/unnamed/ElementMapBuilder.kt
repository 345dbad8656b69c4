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
