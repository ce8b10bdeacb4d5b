/*
 * A descriptor built from two parallel lists, where elementNames[i] pairs with
 * elementDescriptors[i]. Index lookups go straight to the lists, so an index outside 0 until
 * elementsCount throws IndexOutOfBoundsException. Names are found with indexOf, so when a name
 * appears twice the first index wins.
 */
package type.descriptor

/**
 * A descriptor made of its parts: the serial name, the kind, and named elements with their
 * descriptors; no element is optional and none carries annotations.
 */
class ElementsDescriptor(
    override val serialName: String,
    override val kind: ClassNamedDescriptor,
    private val elementNames: List<String>,
    private val elementDescriptors: List<TypeDescriptor>,
    override val annotations: List<Annotation>,
) : LambdaDescriptor {
    override val isNullable: Boolean
        get() = false

    override val isInline: Boolean
        get() = false

    override val elementsCount: Int
        get() = elementNames.size

    // -3 for a name that is no element's (kotlinx's CompositeDecoder.UNKNOWN_NAME)
    override fun getElementIndex(name: String): Int = elementNames.indexOf(name).let { if (it < 0) -3 else it }

    override fun getElementName(index: Int): String = elementNames[index]

    /**
     * Always empty, whatever annotations were passed for the descriptor as a whole.
     */
    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

    override fun getElementDescriptor(index: Int): TypeDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = false

    /**
     * Example: elements x and y whose descriptors have serial names A and B, under serialName
     * Point, print as Point(x: A, y: B).
     */
    override fun toString(): String =
        elementNames.indices.joinToString(", ", "$serialName(", ")") { "${elementNames[it]}: ${elementDescriptors[it].serialName}" }
}
