/*
 * Wraps one nullable, mutable CommonConf, so an absent configuration can still be represented.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

data class CommonInfoBean(var commonConf: CommonConf?)
