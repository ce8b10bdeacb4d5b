/*
 * Holds a parsed server-list reply. There are no setters or constructor, so a reflective JSON
 * reader fills the fields. gh_list, addata and upgrade are public and read directly; the other
 * fields are read through getters.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

import java.util.List;

/**
 * The free-server list as the server-list host sends it (JSON, see ServerHolder for the encoding):
 * the servers, the hosts to ask next time (ips, gh_list), the latest version, the ad config and the
 * mode switch (upgrade).
 */
public class ServerData {
    private List<ServerEntity> servers;
    private List<IPEntity> ips;
    public List<String> gh_list;
    private VersionBean version;
    private String cf_string;
    private String ph_string;
    public AdsData addata;
    /**
     * A primitive int, so when the reply has no upgrade key a reflective reader leaves it at 0.
     */
    public int upgrade;

    public List<ServerEntity> getServers() {
        return servers;
    }

    public List<IPEntity> getIps() {
        return ips;
    }

    public VersionBean getVersion() {
        return version;
    }

    public String getCf_string() {
        return cf_string;
    }

    public String getPh_string() {
        return ph_string;
    }
}
