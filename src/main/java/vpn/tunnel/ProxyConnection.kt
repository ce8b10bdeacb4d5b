/*
 * Connects a VPN session through a single HTTP connection, using plain threads instead of
 * coroutines. `start()` calls `connectInBackground()`, whose worker thread opens the request,
 * sends the secret as the first chunk, and reads the headers. From `X-Access-From` it builds the
 * tun interface, then starts two pump threads, one per direction. A shared `Flag` lets a
 * header-read failure stop both pump loops. Every failure path calls `retry()`, which reconnects
 * only within its counters and while not stopped or connecting; once those limits are exhausted,
 * `reportFailure()` runs.
 */
package vpn.tunnel

import android.content.pm.PackageManager
import app.vpn.connect.ConnectionReporter
import app.remoteconfig.RemoteConfigManager
import crypto.CryptoUtils
import flags.Flag
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean
import groups.GroupResolver
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.Socket
import java.nio.ByteBuffer
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import logging.logD
import payload.toPayload

class ProxyConnection(targetConfig: ConnectionBean, targetService: ConnectVpnService) :
    TunnelConfig(targetConfig, targetService) {

    /**
     * This is true only while `connectInBackground()` starts its thread, which returns at once,
     * not for the whole connection attempt.
     */
    var connecting = false

    /**
     * The secret is decoded at construction, so a bad secret throws from the constructor.
     */
    val secret = CryptoUtils.decode(targetConfig.secret).toPayload()

    val path = targetConfig.settings?.path

    /**
     * The endpoint can be null. The worker's `endpoint!!` then throws, and the catch there calls
     * `retry()`.
     */
    val endpoint = GroupResolver.resolve(targetConfig.settings?.wildcard, targetConfig.group_list)

    /**
     * A null `tls` counts as "0", and only the exact value "1" enables TLS.
     */
    val useTls = (tls ?: "0") == "1"

    /**
     * The "connect" report comes after "initiated", because `connectInBackground()` reports that
     * before returning.
     */
    override fun start() {
        connecting = true
        connectInBackground()
        connecting = false
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "connect")
    }

    /**
     * `stopped` is set first, so that `retry()` calls from pump threads failing on the closed
     * interface fall through without reconnecting or reporting failure. Exceptions during close
     * are ignored.
     */
    override fun stop() {
        try {
            stopped = true
            tunInterface?.close()
            viewModel.setState(0)
        } catch (e: Exception) {
        }
    }

    fun connectInBackground() {

        Thread {
            try {
                val headers = mapOf("User-Agent" to "Kotlin HTTP Client", "Content-Type" to "application/json")
                // Passing 0 as the content length makes the request declare chunked transfer
                // encoding.
                val socket = openHttpRequest(endpoint!!, port?.toInt() ?: 8443, path ?: "/conn", headers, 0, useTls)
                val outputStream = BufferedOutputStream(socket.getOutputStream())
                sendChunk(this, outputStream, secret.bytes())
                val inputStream = BufferedInputStream(socket.getInputStream())
                val alive = Flag(true)
                // A missing `X-Access-From` header makes `!!` throw, which leads to `retry()`.
                tunInterface = createVpnInterface(readHeaders(inputStream, alive)["X-Access-From"]!!)
                Thread {
                    try {
                        val vpnInput = FileInputStream(tunInterface?.fileDescriptor).channel
                        while (alive.value) {
                            val buffer = ByteBuffer.allocate(1500)
                            val length = vpnInput.read(buffer)
                            if (length <= 0) break
                            // The buffer is fresh and filled from position 0, so its first
                            // `length` bytes are the packet without needing a `flip()`.
                            sendChunk(this, outputStream, buffer.array().copyOf(length))
                        }
                    } catch (e: Exception) {
                        "Exception ${e.message}".logD()
                        retry()
                    }
                }.start()
                Thread {
                    try {
                        val vpnOutput = FileOutputStream(tunInterface?.fileDescriptor).channel
                        while (alive.value) {
                            val line = StringBuilder()
                            var ch = inputStream.read()
                            while (ch != -1 && ch != '\n'.code) {
                                if (ch != '\r'.code) line.append(ch.toChar())
                                ch = inputStream.read()
                            }
                            // A size line that is not hex, or end of stream, ends this thread
                            // quietly without a retry.
                            val chunkSize = line.toString().toIntOrNull(16) ?: break
                            // Unlike `ConnectLauncherJob`, the terminating chunk's trailing CRLF
                            // is not consumed here.
                            if (chunkSize == 0) break
                            // Each chunk gets an array of exactly its size, for example 1500 bytes
                            // for "5dc".
                            val data = ByteArray(chunkSize)
                            var totalRead = 0
                            while (totalRead < chunkSize) {
                                val bytesRead = inputStream.read(data, totalRead, chunkSize - totalRead)
                                if (bytesRead == -1) break
                                totalRead += bytesRead
                            }
                            vpnOutput.write(ByteBuffer.wrap(CryptoUtils.decrypt(data.copyOf(totalRead), key)))
                            // Discards the CRLF after the chunk data.
                            inputStream.read(ByteArray(2))
                        }
                    } catch (e: Exception) {
                        "Exception ${e.message}".logD()
                        retry()
                    }
                }.start()
                // Success is marked right after the pump threads start. A later success resets
                // `reconnectCount` but not `totalRetries`.
                stopped = false
                reconnectCount = 0
                viewModel.setState(1)
                ConnectionReporter.report(operationMode?.toString(), endpoint, port, "succeeded")
            } catch (e: Exception) {
                "Exception ${e.message}".logD()
                retry()
            }
        }.start()

        // This runs on the caller's thread right after the worker starts, so it is reported
        // whatever the outcome turns out to be.
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "initiated")
    }

    /**
     * Runs when `retry()` has run out of attempts while the session was not stopped.
     */
    fun reportFailure() {
        viewModel.setState(4)
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "failed")
        "connectFail() connectFail()".logD()
    }

    /**
     * Writes only the request head and returns the socket, so the caller sends the body over it.
     * It connects to `serverHost` but sends `host` as the SNI and Host name, and those can differ.
     */
    @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
    // This function creates HTTP request data and opens connection with server
    fun openHttpRequest(
        serverHost: String,
        serverPort: Int,
        path: String,
        headers: Map<String, String>,
        contentLength: Int,
        useTls: Boolean
    ): Socket {
        val sniHostName = host
        val socket =
            if (useTls) {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, null, SecureRandom())
                val sslSocket =
                    sslContext.socketFactory.createSocket(serverHost, serverPort) as SSLSocket
                sniHostName?.let { hostname ->
                    val sniParams = sslSocket.sslParameters
                    sniParams.serverNames = listOf(SNIHostName(hostname))
                    sslSocket.sslParameters = sniParams
                }
                sslSocket
            } else {
                Socket(serverHost, serverPort)
            }
        val writer = OutputStreamWriter(socket.getOutputStream())
        writer.write("POST $path HTTP/1.1\r\n")
        // The `Host` line is added only when both `tls` and `cf` are "0", the same rule
        // `sendChunk` applies.
        val noTls = tls == "0" && cf == "0"
        if (noTls) writer.write("Host: ${sniHostName}\r\n")
        for ((key, value) in headers) writer.write("$key: $value\r\n")
        writer.write(
            if (contentLength == 0) "Transfer-Encoding: chunked\r\n"
            else "Content-Length: $contentLength\r\n"
        )
        writer.write("\r\n")
        // The flush is required because the caller writes the body through a separate
        // `BufferedOutputStream` on the same socket.
        writer.flush()
        return socket
    }

    /**
     * `establish()` on Android returns null when VPN permission has not been granted.
     * `tunInterface` is then null, and opening its descriptor in the pump threads fails into
     * `retry()`.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun createVpnInterface(address: String) =
        service.Builder()
            .addAddress(address, 16)
            .addRoute("0.0.0.0", 0)
            .setSession("NutsHttpVPN")
            .setMtu(1400)
            .addDnsServer("8.8.8.8")
            .setBlocking(true)
            .addDisallowedApplication(RemoteConfigManager.packageName)
            .establish()

    fun retry() {
        // At most 5 retries run back to back before a success resets `reconnectCount`.
        // `totalRetries` is never reset here, so once it reaches 10 every later failure goes to
        // `reportFailure()`.
        if (reconnectCount < 5 && totalRetries < 10 && !stopped && !connecting) {
            reconnectCount++
            totalRetries++
            connecting = true
            connectInBackground()
            connecting = false
        } else if (!stopped) reportFailure()
    }

    companion object {
        /**
         * Parses `Key: Value` lines until a blank line or end of stream. On an exception it clears
         * `alive` and returns whatever was collected so far.
         */
        fun readHeaders(
            inputStream: BufferedInputStream,
            alive: Flag,
        ): MutableMap<String, String> {
            val headers = mutableMapOf<String, String>()
            try {
                // If `alive` is already false, nothing is read and an empty map comes back.
                while (alive.value) {
                    val lineBuilder = StringBuilder()
                    var ch: Int
                    // Read one byte at a time from the input stream
                    while (inputStream.read().also { ch = it } != -1) {
                        val char = ch.toChar()
                        if (char == '\n') break

                        // Ignore '\r' character
                        if (char != '\r') lineBuilder.append(char)
                    }

                    val line = lineBuilder.toString()
                    // Break if we reach an empty line (end of headers)
                    if (line.isEmpty()) break
                    // Split the line into key-value pair
                    val parts = line.split(":", limit = 2).takeIf { it.size == 2 } ?: continue
                    headers[parts[0].trim()] = parts[1].trim()
                }
            } catch (e: Exception) {
                // Clearing the flag stops the pump loops that share it from continuing.
                alive.value = false
                "Exception ${e.message}".logD()
            }
            return headers
        }

        /**
         * In chunked mode each call writes one frame: the hex size, CRLF, the data, then CRLF. For
         * example, 3 bytes become "3\r\n", the 3 bytes and "\r\n", 8 bytes in total. Otherwise
         * each call writes a whole `POST /send` request with its own `Content-Length`.
         */
        @Throws(IOException::class)
        fun sendChunk(
            proxy: TunnelConfig,
            outputStream: BufferedOutputStream,
            data: ByteArray,
            chunked: Boolean = true,
            headers: Map<String, String> = emptyMap(),
        ) {
            if (chunked) {
                // Using `chunkHeader.length` as a byte offset is correct because hex digits and
                // CRLF are one-byte ASCII characters.
                val chunkHeader = Integer.toHexString(data.size) + "\r\n"
                val response = ByteArray(chunkHeader.length + data.size + 2)
                // Copy chunk header bytes into the response array
                chunkHeader.toByteArray().copyInto(response, 0)
                // Copy chunk data bytes into the response array after the header
                data.copyInto(response, chunkHeader.length)
                // Add CRLF ("\r\n") after the data in the response array
                "\r\n".toByteArray().copyInto(response, chunkHeader.length + data.size)
                outputStream.write(response)
            } else {
                val request =
                    "POST /send HTTP/1.1\r\n"
                outputStream.write(request.toByteArray())
                val noTls = proxy.tls == "0" && proxy.cf == "0"
                if (noTls) outputStream.write("Host: ${proxy.host}\r\n".toByteArray())
                outputStream.write("Content-Length: ${data.size}\r\n\r\n".toByteArray())
                outputStream.write(data)
            }
            // Flushing on every call sends each packet at once instead of holding it in the
            // buffer.
            outputStream.flush()
        }
    }
}
