/*
 * A Java-callable shortcut that sends an event through ConnectConfig with a retry count of zero.
 */
package app.vpn.connect

/**
 * Reports one step of a tunnel connect ("connect", "initiated", "succeeded", "failed").
 */
object ConnectionReporter {
    @JvmStatic
    fun report(mode: String?, host: String?, port: String?, event: String) = ConnectConfig.sendEvent(0, mode, host, port, event)
}
