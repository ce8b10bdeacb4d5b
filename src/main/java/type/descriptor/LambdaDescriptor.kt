/*
 * name has a default getter, so implementers supply only serialName.
 */
package type.descriptor

/**
 * A descriptor that ContextDescriptor can wrap; its name is its serial name.
 */
interface LambdaDescriptor : TypeDescriptor {
    val name: String
        get() = serialName
}
