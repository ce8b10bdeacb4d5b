package type.descriptor

/**
 * A kind whose identity is the simple name of its class.
 */
abstract class ClassNamedDescriptor {
    /**
     * The hash follows the simple class name, so every instance of a subclass hashes alike.
     */
    final override fun hashCode(): Int {
        return toString().hashCode()
    }

    final override fun toString(): String {
        // Throws for anonymous subclasses, whose simple name is null.
        return this::class.simpleName!!
    }
}
