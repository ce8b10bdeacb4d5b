/*
 * Every call reaches the service through V2RayController.serviceRef. When the service is gone,
 * protect answers true. onEmitStatus and prepare always answer 0.
 */
package callback

import app.vpn.V2RayController
import libv2ray.V2RayVPNServiceSupportsSet

/**
 * The core's calls into the app, passed to the service V2RayController runs: setup brings the VPN
 * up, shutdown takes it down, protect keeps a core socket out of the tunnel. -1 when the service
 * is gone.
 */
class V2RayCallback : V2RayVPNServiceSupportsSet {
    override fun onEmitStatus(code: Long, msg: String?): Long = 0

    override fun prepare(): Long = 0

    /**
     * fd arrives as a Long and is narrowed to Int for protectFd.
     */
    override fun protect(fd: Long): Boolean =
        V2RayController.serviceRef?.get()?.protectFd(fd.toInt()) ?: true

    override fun setup(conf: String?): Long {
        val service = V2RayController.serviceRef?.get() ?: return -1
        service.startVpn()
        return 0
    }

    override fun shutdown(): Long {
        val service = V2RayController.serviceRef?.get() ?: return -1
        service.stopVpn()
        return 0
    }
}
