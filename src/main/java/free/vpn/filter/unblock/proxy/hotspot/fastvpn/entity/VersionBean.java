/*
 * Mutable holder for a version name and a force-update flag; forceUpdate is false unless set to
 * true.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

public class VersionBean {
    private String versionName;
    private boolean forceUpdate=false;

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "versionName='" + versionName + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
