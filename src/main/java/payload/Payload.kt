/*
 * Wraps bytes without copying them; bytes() returns the same array, so edits to it show through.
 */
package payload

/**
 * A request body of the HTTP tunnels: the decoded secret they send first.
 */
class Payload(private val data: ByteArray) {
    fun length(): Int = data.size

    fun bytes(): ByteArray = data
}

fun ByteArray.toPayload(): Payload = Payload(this)
