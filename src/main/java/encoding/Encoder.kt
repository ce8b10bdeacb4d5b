package encoding

/**
 * The target a Serializer2 writes one value to.
 */
interface Encoder
