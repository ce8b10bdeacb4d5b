/*
 * Mutable holder for the four values read from an ad-value parcel: a type number, a precision
 * number, a currency string and a long value.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.price;

/**
 * No validation is done: currency may be null and any int or long is stored as given; toString
 * prints all four fields for logging.
 */
public class AdValue {
    int type_num;
    int precision_num;
    String currency;
    long value;

    public AdValue(int type_num, int precision_num, String currency, long value) {
        this.type_num = type_num;
        this.precision_num = precision_num;
        this.currency = currency;
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPrecision_num() {
        return precision_num;
    }

    public int getType_num() {
        return type_num;
    }

    public long getValue() {
        return value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrecision_num(int precision_num) {
        this.precision_num = precision_num;
    }

    public void setType_num(int type_num) {
        this.type_num = type_num;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AdValue{" +
                "type_num=" + type_num +
                ", precision_num=" + precision_num +
                ", currency='" + currency + '\'' +
                ", value=" + value +
                '}';
    }
}
