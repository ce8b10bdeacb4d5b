package encoding

/**
 * The target an app.serialization.Serializer writes one value to.
 */
interface Encoder
