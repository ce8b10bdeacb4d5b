package i8

import type.descriptor.TypeDescriptor

/**
 * A serializer for a class hierarchy (kotlinx's AbstractPolymorphicSerializer), described by its
 * descriptor.
 */
abstract class b {
    abstract val descriptor: TypeDescriptor
}
