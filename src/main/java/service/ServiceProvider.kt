/*
 * The V2Ray core controller works only through these calls; protectFd takes a raw socket
 * descriptor number and answers with a Boolean.
 */
package service

import android.app.Service

/**
 * What the V2Ray core controller needs of the service that runs it: the service itself, starting
 * and stopping the VPN, and protecting the core's sockets from the tunnel.
 */
interface ServiceProvider {
    fun getService(): Service

    fun startVpn()

    fun stopVpn()

    fun protectFd(fd: Int): Boolean
}
