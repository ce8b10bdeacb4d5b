/*
 * Opens a tunnel to the configured endpoint and moves IP packets between Android's VPN interface
 * and an HTTP chunked stream. The code runs in order: it sends an HTTP POST head and the decoded
 * secret, parses the response headers, and builds the tun interface from the `X-Access-From`
 * header. It then launches two coroutines. One frames packets read from tun onto the socket. The
 * other decodes chunks from the socket, decrypts them and writes them to tun. All state is shared
 * through `connection` (`tunInterface`, `stopped`, `reconnectCount`, `viewModel`). Any failure
 * along the way ends in `connection.retry()`, except a missing endpoint, which calls `onFailed()`.
 */
package vpn.tunnel

import app.vpn.connect.ConnectionReporter
import app.remoteconfig.RemoteConfigManager
import crypto.CryptoUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.net.Socket
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logD
import payload.toPayload

class ConnectLauncherJob(private val connection: VpnTunnelLegacy) {

    suspend fun run() {
        try {
            val requestHeaders =
                mapOf("User-Agent" to "Kotlin HTTP Client", "Content-Type" to "application/json")
            // The secret is decoded before the endpoint check, so a decode error reaches the outer
            // catch and triggers a retry rather than `onFailed()`.
            val secret = CryptoUtils.decode(connection.bean.secret).toPayload()
            // With no endpoint there is nothing to dial, so this path fails outright instead of
            // retrying.
            val noEndpoint = connection.endpoint == null
            if (noEndpoint) {
                connection.onFailed()
                return
            }
            // Blocking socket and file I/O run on the IO dispatcher. Because the two `launch`
            // blocks are children of this scope, `withContext`, and so `run()`, does not return
            // until both pump coroutines finish.
            withContext(Dispatchers.IO) {
                val sniHostName = connection.host
                val serverHost = connection.endpoint!!
                // The port is kept as a string. A null value gives 8443, and a non-numeric one
                // throws `NumberFormatException`, which the outer catch turns into a retry.
                val serverPort = connection.port?.toInt() ?: 8443
                val path = connection.path ?: "/conn"
                // Zero is used as the marker that selects the `Transfer-Encoding: chunked` header
                // below. Otherwise the body length is declared up front.
                val contentLength =
                    if (connection.chunked) {
                        0
                    } else {
                        secret.length()
                    }
                "sniHostName $sniHostName serverHost $serverHost serverPort $serverPort useTls ${connection.secure}"
                    .logD()
                val socket =
                    if (connection.secure) {
                        // Passing nulls to `init` makes the context use the platform's default key
                        // and trust managers.
                        val sslContext = SSLContext.getInstance("TLS")
                        sslContext.init(
                            null,
                            null,
                            SecureRandom(),
                        )
                        val sslSocket =
                            sslContext.socketFactory.createSocket(serverHost, serverPort)
                                as SSLSocket
                        // SNI is set only when a host is configured. The handshake starts on the
                        // first I/O, so the parameters still apply because they are set before
                        // anything is written.
                        sniHostName?.let { hostname ->
                            val sniParams = sslSocket.sslParameters
                            sniParams.serverNames = listOf(SNIHostName(hostname))
                            sslSocket.sslParameters = sniParams
                        }
                        sslSocket
                    } else {
                        Socket(serverHost, serverPort)
                    }
                // The writer encodes text into its own buffer. The `flush()` below must happen
                // before raw bytes go through the second stream, or the body could reach the
                // socket ahead of the request head.
                val writer = OutputStreamWriter(socket.getOutputStream())
                writer.write("POST $path HTTP/1.1\r\n")
                // A `Host` line is written only when both `tls` and `cf` are "0".
                val noTls = connection.tls == "0" && connection.cf == "0"
                if (noTls) writer.write("Host: ${sniHostName}\r\n")
                for ((key, value) in requestHeaders) writer.write("$key: $value\r\n")
                writer.write(
                    if (contentLength == 0) "Transfer-Encoding: chunked\r\n"
                    else "Content-Length: $contentLength\r\n"
                )
                writer.write("\r\n")
                writer.flush()
                val outputStream = BufferedOutputStream(socket.getOutputStream())
                // In chunked mode the secret goes out as the first framed chunk. Otherwise the raw
                // bytes match the declared `Content-Length`.
                if (connection.chunked) VpnTunnelLegacy.writeChunk(connection, outputStream, secret.bytes())
                else {
                    outputStream.write(secret.bytes())
                    outputStream.flush()
                }
                // This same buffered stream is reused by the download coroutine, since its buffer
                // may already hold body bytes read past the blank header line.
                val inputStream = BufferedInputStream(socket.getInputStream())
                val headers = mutableMapOf<String, String>()
                try {
                    while (true) {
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
                    "Exception ${e.message}".logD()
                    // A failed header read schedules a retry and returns from `withContext`
                    // without building the interface.
                    connection.retry()
                    return@withContext
                }
                // If the header is absent, `!!` throws and the outer catch retries.
                val tunAddress = headers["X-Access-From"]!!
                connection.tunInterface = connection.service.Builder()
                    .addAddress(tunAddress, 16)
                    .addRoute("0.0.0.0", 0)
                    .setSession("NutsHttpVPN")
                    .setMtu(1400)
                    .addDnsServer("8.8.8.8")
                    .setBlocking(true)
                    .addDisallowedApplication(RemoteConfigManager.packageName)
                    .establish()
                launch {
                    try {
                        val vpnInput = FileInputStream(connection.tunInterface?.fileDescriptor).channel
                        try {
                            while (true) {
                                // A fresh 1500-byte buffer per read holds one whole packet, which
                                // the 1400 MTU keeps smaller than that.
                                val buffer = ByteBuffer.allocate(1500)
                                val length = vpnInput.read(buffer)
                                if (length <= 0) break
                                // `flip()` sets the limit to `length` and the position to 0, so
                                // `get(data)` copies exactly the packet bytes.
                                buffer.flip()
                                val data = ByteArray(length)
                                buffer.get(data)
                                VpnTunnelLegacy.writeChunk(connection, outputStream, data)
                            }
                        } catch (e: Exception) {
                            // The inner catch retries on read or write errors. The outer one only
                            // logs failures such as opening the channel.
                            e.printStackTrace()
                            connection.retry()
                        }
                    } catch (e: Exception) {
                        "Exception ${e.message}".logD()
                    }
                }
                launch {
                    val vpnOutput = FileOutputStream(connection.tunInterface?.fileDescriptor).channel
                    val buffer = ByteArray(8192)
                    try {
                        loop@ while (true) {
                            val lineBuilder = StringBuilder()
                            var ch: Int
                            while (true) {
                                ch = inputStream.read()
                                if (ch == -1) break

                                val char = ch.toChar()
                                if (char == '\n') break

                                // Ignore '\r' character
                                if (char != '\r') lineBuilder.append(char)
                            }

                            // The size line is hex, for example "5dc" gives 1500. A line that is
                            // not hex, including an empty one at end of stream, ends the loop
                            // without a retry.
                            val chunkSize = lineBuilder.toString().toIntOrNull(16) ?: break
                            // A zero-size chunk ends the stream. Its trailing CRLF is consumed
                            // before leaving.
                            if (chunkSize == 0) {
                                inputStream.read(buffer, 0, 2)
                                break
                            }

                            var totalRead = 0
                            // `read` may return fewer bytes than asked for, so it loops until the
                            // whole chunk is in or the stream ends.
                            while (totalRead < chunkSize) {
                                val bytesRead = inputStream.read(buffer, totalRead, chunkSize - totalRead)
                                if (bytesRead == -1) break
                                totalRead += bytesRead
                            }

                            val data = buffer.copyOfRange(0, totalRead)
                            vpnOutput.write(ByteBuffer.wrap(CryptoUtils.decrypt(data, connection.key)))
                            // Discards the CRLF that follows each chunk's data.
                            inputStream.read(buffer, 0, 2)
                        }
                    } catch (e: Exception) {
                        "Exception ${e.message}".logD()
                        connection.retry()
                    }
                }
                // These run as soon as both coroutines are launched, so success is reported before
                // any traffic has flowed.
                connection.stopped = false
                connection.reconnectCount = 0
                connection.viewModel.setState(1)
                ConnectionReporter.report(
                    connection.operationMode?.toString(),
                    serverHost,
                    connection.port,
                    "succeeded",
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "Exception ${e.message}".logD()
            connection.retry()
        }
    }
}
