/*
 * Produces the country table as a JSON string and holds a mutable global slot for the parsed
 * table.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

import com.google.gson.Gson
import java.util.Locale

/**
 * Country code to display name: the table is built from the platform's ISO country list (code in
 * c and cc, English name in n), and the server list keeps the parsed table once it is read.
 */
object AllCountryDatas {
    /**
     * Starts null, and nothing in this object sets it.
     */
    var GLOBAL_DATA_LIST: List<Country>? = null

    /**
     * Each call rebuilds the whole table with a new Gson; nothing is cached here.
     */
    fun getCounties(): String = Gson().toJson(
        CountryBean(Locale.getISOCountries().map { Country(cc = it, c = it, n = Locale("", it).getDisplayCountry(Locale.ENGLISH)) })
    )
}
