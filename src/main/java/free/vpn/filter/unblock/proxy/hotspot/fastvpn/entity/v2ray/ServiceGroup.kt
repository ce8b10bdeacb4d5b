/*
 * Holds one selectable group of configuration strings with its country, ids and VIP flag; only
 * priority and selected can change after construction.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

class ServiceGroup(
        val VIPOnly: Boolean,
        val config: List<String>,
        val country: String,
        val id: Int,
        val name: String,
        val type: Int,
        var priority: Int = 0,
        var selected: Boolean = false,
) {
    /**
     * The text leaves out selected.
     */
    override fun toString(): String {
        return "ServiceGroup(VIPOnly=$VIPOnly, config=$config, country='$country', id=$id, name='$name', type=$type, priority=$priority)"
    }
}
