package encoding

/**
 * The source a Deserializer reads one value from.
 */
interface Decoder
