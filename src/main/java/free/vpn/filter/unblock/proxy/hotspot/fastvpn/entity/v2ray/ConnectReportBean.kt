/*
 * Holds a connection report's three nullable strings and moves them through an Android Parcel:
 * writeToParcel flattens them, and CREATOR rebuilds the bean through the Parcel constructor.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

import android.os.Parcel
import android.os.Parcelable

data class ConnectReportBean(var country: String? = null, var ip: String? = null, var durtion: String? = null) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order must match the secondary constructor's reads (country, ip, durtion);
     * reordering either side swaps values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(ip)
        parcel.writeString(durtion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConnectReportBean> {
        override fun createFromParcel(parcel: Parcel): ConnectReportBean {
            return ConnectReportBean(parcel)
        }

        override fun newArray(size: Int): Array<ConnectReportBean?> {
            return arrayOfNulls(size)
        }
    }
}
