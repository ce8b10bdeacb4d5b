package app.serialization

import kotlin.reflect.KClass
import lambdas.DescriptorLambda

/**
 * Polymorphic serializer for [baseClass]; the descriptor is built lazily on first use.
 */
class PolymorphicSerializer(baseClass: kotlin.jvm.internal.e) : i8.b() {
    @JvmField
    val baseClass: KClass<*> = baseClass

    @JvmField
    val _annotations: List<Annotation> = emptyList()

    /**
     * PUBLICATION lets concurrent first reads each build a descriptor, but only the first stored
     * result is returned to every caller.
     */
    @JvmField
    val descriptorHolder: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLambda(this, 14))

    override val descriptor: g8.g_2
        get() = descriptorHolder.value as g8.g_2

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
