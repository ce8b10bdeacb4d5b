/*
 * Holds a geolocation lookup for one IP: the queried address, a status, place and postal details,
 * timezone, ISP, organisation and latitude and longitude.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class IpInfoData(
    val query: String,
    val status: String,
    val country: String,
    val countryCode: String,
    val region: String,
    val regionName: String,
    val city: String,
    val zip: String,
    val timezone: String,
    val isp: String,
    val org: String,
    val lat: Double,
    val lon: Double
)
