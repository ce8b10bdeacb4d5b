/*
 * Holds a base class and lazily builds its type descriptor, which is cached after the first read
 * through descriptor.
 */
package app.serialization

import kotlin.reflect.KClass
import lambdas.DescriptorLambda
import type.descriptor.TypeDescriptor

/**
 * Polymorphic serializer for [baseClass]; the descriptor is built lazily on first use.
 */
class PolymorphicSerializer(baseClass: KClass<*>) : AbstractPolymorphicSerializer() {
    @JvmField
    val baseClass: KClass<*> = baseClass

    @JvmField
    val _annotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION mode lets racing threads each run the builder, but only the first finished value
     * is stored and returned to all.
     */
    @JvmField
    val descriptorHolder: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLambda(this, 14))

    override val descriptor: TypeDescriptor
        get() = descriptorHolder.value as TypeDescriptor

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
