/*
 * A small hierarchy of singleton kinds: SerialKind under ClassNamedDescriptor, then PrimitiveKind
 * and PolymorphicKind with one object each.
 */
package type.descriptor

/**
 * Kinds of descriptors; each prints as its simple name.
 */
abstract class SerialKind : ClassNamedDescriptor() {
    object CONTEXTUAL : SerialKind()
}

abstract class PrimitiveKind : SerialKind() {
    object STRING : PrimitiveKind()
}

abstract class PolymorphicKind : SerialKind() {
    object OPEN : PolymorphicKind()
}
