/*
 * Wraps a lambda descriptor together with a context class. All structural queries delegate to the
 * wrapped descriptor, while the serial name, equality and hash also take in the class. As a
 * result, the same original under two classes counts as two descriptors.
 */
package type.descriptor

import kotlin.reflect.KClass

class ContextDescriptor(
    original: LambdaDescriptor,
    @JvmField val kClass: KClass<*>
) : TypeDescriptor {
    @JvmField
    val original: TypeDescriptor = original

    // The original name followed by the context class's simple name in angle brackets
    override val serialName: String = "${original.name}<${kClass.simpleName}>"

    override val isNullable: Boolean
        get() = original.isNullable

    override val kind: ClassNamedDescriptor
        get() = original.kind

    override val isInline: Boolean
        get() = original.isInline

    override val elementsCount: Int
        get() = original.elementsCount

    override fun getElementIndex(name: String): Int {
        return original.getElementIndex(name)
    }

    override fun getElementName(index: Int): String {
        return original.getElementName(index)
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return original.getElementAnnotations(index)
    }

    override fun getElementDescriptor(index: Int): TypeDescriptor {
        return original.getElementDescriptor(index)
    }

    override fun isElementOptional(index: Int): Boolean {
        return original.isElementOptional(index)
    }

    override val annotations: List<Annotation>
        get() = original.annotations

    /**
     * Needs both an equal wrapped descriptor and the same KClass; any other type, including a bare
     * original, compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        val descriptor = other as? ContextDescriptor ?: return false
        return original == descriptor.original && descriptor.kClass == kClass
    }

    /**
     * Multiplies the class hash by 31 and adds the serial name's hash, which itself already
     * carries the class simple name.
     */
    override fun hashCode(): Int {
        return kClass.hashCode() * 31 + serialName.hashCode()
    }

    override fun toString(): String {
        return "ContextDescriptor(kClass: $kClass, original: $original)"
    }
}
