/*
 * An immutable row value: the three fields are set once in the constructor and only read after
 * that. The children list is kept by reference, so changes made by whoever passed it show through
 * getChildren.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

import java.util.List;

/**
 * A row of the Free tab: a country's servers headed by fasterServer, or the auto row (isAuto, no
 * children) headed by the server picked for the user.
 */
public class ServerGroupData {
    private final boolean isAuto;
    private final ServerEntity fasterServer;
    private final List<ServerEntity> children;

    public ServerGroupData(boolean isAuto, ServerEntity fasterServer, List<ServerEntity> children) {
        this.isAuto = isAuto;
        this.fasterServer = fasterServer;
        this.children = children;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public ServerEntity getFasterServer() {
        return fasterServer;
    }

    public List<ServerEntity> getChildren() {
        return children;
    }
}
