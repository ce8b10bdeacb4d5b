/*
 * Element queries work by index, from 0 until elementsCount. getElementIndex maps a name back to
 * such an index, and the other element getters take that index.
 */
package type.descriptor

/**
 * Describes a serializable type: its name, its kind and its elements by index.
 */
interface TypeDescriptor {
    val serialName: String

    val isNullable: Boolean

    val kind: ClassNamedDescriptor

    val isInline: Boolean

    val elementsCount: Int

    val annotations: List<Annotation>

    fun getElementIndex(name: String): Int

    fun getElementName(index: Int): String

    fun getElementAnnotations(index: Int): List<Annotation>

    fun getElementDescriptor(index: Int): TypeDescriptor

    fun isElementOptional(index: Int): Boolean
}
