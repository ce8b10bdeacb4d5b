/*
 * Returns RemoteConfigManager's group list, which may be null.
 */
package app.server.ui

import app.remoteconfig.RemoteConfigManager
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean

suspend fun fetchServicesSuspend(): ServicesUrlBean? =
    RemoteConfigManager.getGroupList()
