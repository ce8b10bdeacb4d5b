/*
 * A mutable bean for one server that can also travel in Intents and Bundles as a Parcelable. A
 * Parcel is untyped, so the parcel constructor must read the fields in exactly the order
 * writeToParcel writes them. Any field added must be written and read at the same position in both
 * methods, or every later field is misread.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One free server: an entry of the downloaded server list and a row of the history table server_3.
 * Field names are the JSON names of the list and the column names of the table.
 */
public class ServerEntity implements Parcelable {
    private int id;
    private String ip;
    private int load;
    private String country;
    private int port;
    private String priority;
    private long delay;
    private String alias;

    /**
     * A no-argument constructor, so a reflective reader or a row mapper can create the object
     * first and set its fields afterwards.
     */
    public ServerEntity() {
    }

    protected ServerEntity(Parcel in) {
        id = in.readInt();
        ip = in.readString();
        load = in.readInt();
        country = in.readString();
        port = in.readInt();
        priority = in.readString();
        // delay is the only long, so readLong here must match writeLong; reading it with readInt
        // would shift every later field.
        delay = in.readLong();
        alias = in.readString();
    }

    /**
     * Android's Parcelable contract finds this static field by the name CREATOR to rebuild
     * instances. newArray gives the framework typed arrays of the requested size.
     */
    public static final Creator<ServerEntity> CREATOR = new Creator<ServerEntity>() {
        @Override
        public ServerEntity createFromParcel(Parcel in) {
            return new ServerEntity(in);
        }

        @Override
        public ServerEntity[] newArray(int size) {
            return new ServerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the read order in the parcel constructor.
        dest.writeInt(id);
        dest.writeString(ip);
        dest.writeInt(load);
        dest.writeString(country);
        dest.writeInt(port);
        dest.writeString(priority);
        dest.writeLong(delay);
        dest.writeString(alias);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getLoad() {
        return load;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
