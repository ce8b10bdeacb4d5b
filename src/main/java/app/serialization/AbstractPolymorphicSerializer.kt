/*
 * Subclasses supply only the descriptor; nothing else is declared at this level.
 */
package app.serialization

import type.descriptor.TypeDescriptor

/**
 * A serializer for a class hierarchy (kotlinx's AbstractPolymorphicSerializer), described by its
 * descriptor.
 */
abstract class AbstractPolymorphicSerializer {
    abstract val descriptor: TypeDescriptor
}
