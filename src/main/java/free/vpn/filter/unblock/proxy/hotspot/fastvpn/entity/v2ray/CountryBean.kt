package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * The country table as JSON: {"data": [Country, ...]}.
 */
class CountryBean(val data: List<Country>)
