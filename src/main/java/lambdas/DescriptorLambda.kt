/*
 * Works as a lazy producer: each call to invoke builds a new value, chosen by kind. Only kind 14
 * builds anything; every other kind returns null.
 */
package lambdas

import app.serialization.PolymorphicSerializer
import type.descriptor.ContextDescriptor
import type.descriptor.ElementsDescriptor
import type.descriptor.PolymorphicKind
import type.descriptor.PrimitiveKind
import type.descriptor.SerialKind

/**
 * A function of several kinds: [kind] picks what it builds from [owner]. Kind 14 is the
 * descriptor of a PolymorphicSerializer: an open polymorphic "kotlinx.serialization.Polymorphic"
 * of a "type" string and a contextual "value", with the serializer's annotations, in the context
 * of its base class.
 */
class DescriptorLambda(private val owner: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        14 -> {
            // For kind 14, owner must be a PolymorphicSerializer, or this cast throws
            // ClassCastException.
            val serializer = owner as PolymorphicSerializer
            val type = ElementsDescriptor("kotlin.String", PrimitiveKind.STRING, emptyList(), emptyList(), emptyList())
            // The name of the value element includes the simple name of the base class, so a base
            // class Shape gives "kotlinx.serialization.Polymorphic<Shape>".
            val value = ElementsDescriptor(
                "kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>",
                SerialKind.CONTEXTUAL, emptyList(), emptyList(), emptyList()
            )
            // Element names and element descriptors pair up by index: "type" goes with the string
            // descriptor and "value" with the contextual one.
            val polymorphic = ElementsDescriptor(
                "kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN,
                listOf("type", "value"), listOf(type, value), serializer._annotations
            )
            ContextDescriptor(polymorphic, serializer.baseClass)
        }
        else -> null
    }
}
