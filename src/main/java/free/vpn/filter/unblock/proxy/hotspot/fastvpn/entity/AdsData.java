/*
 * Holds ad configuration: lists of unit IDs per ad format, a list of codes, three single Yandex
 * unit strings, and numeric settings. The getters for c_code and native_max_click replace null
 * with a default. The other getters return stored values as they are.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

import java.util.ArrayList;
import java.util.List;

public class AdsData {
    private List<String> banner;
    private List<String> native_card;
    private List<String> native_full;
    private List<String> inter;
    private List<String> c_code;
    private String yandexBanner;
    private String yandexInt;
    private String yandexNative;

    /**
     * This field has no default, so getNative_full_rate() returns null until it is set, and
     * unboxing that null would throw.
     */
    private Integer native_full_rate;
    /**
     * The default of 5 holds only until setSkip_sec is called; setSkip_sec(null) makes the getter
     * return null.
     */
    private Integer skip_sec = 5;
    private Integer native_max_click = 5;


    public List<String> getBanner() {
        return banner;
    }

    public List<String> getC_code() {
        // When nothing is set it returns a new empty list each call, so callers can iterate
        // safely, but items added to that list are not stored.
        return c_code == null?new ArrayList<>():c_code;
    }

    public List<String> getInter() {
        return inter;
    }

    public List<String> getNative_card() {
        return native_card;
    }

    public List<String> getNative_full() {
        return native_full;
    }

    public Integer getNative_full_rate() {
        return native_full_rate;
    }

    public Integer getNative_max_click() {
        // A null here, for example from setNative_max_click(null), reads back as 5, the same as
        // the field initializer.
        return native_max_click == null ? 5 : native_max_click;
    }

    public Integer getSkip_sec() {
        return skip_sec;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public void setC_code(List<String> c_code) {
        this.c_code = c_code;
    }

    public void setInter(List<String> inter) {
        this.inter = inter;
    }

    public void setNative_card(List<String> native_card) {
        this.native_card = native_card;
    }

    public void setNative_full(List<String> native_full) {
        this.native_full = native_full;
    }

    public void setNative_full_rate(Integer native_full_rate) {
        this.native_full_rate = native_full_rate;
    }

    public void setNative_max_click(Integer native_max_click) {
        this.native_max_click = native_max_click;
    }

    public void setSkip_sec(Integer skip_sec) {
        this.skip_sec = skip_sec;
    }

    public void setYandexBanner(String yandexBanner) {
        this.yandexBanner = yandexBanner;
    }

    public void setYandexInt(String yandexInt) {
        this.yandexInt = yandexInt;
    }

    public void setYandexNative(String yandexNative) {
        this.yandexNative = yandexNative;
    }

    public String getYandexBanner() {
        return yandexBanner;
    }

    public String getYandexInt() {
        return yandexInt;
    }

    public String getYandexNative() {
        return yandexNative;
    }

    /**
     * The output goes through the two defaulting getters, so null values for c_code and
     * native_max_click print as [] and 5. The three Yandex fields are not included.
     */
    @Override
    public String toString() {
        return "Classname{" +
                "banner=" + banner +
                ", native_card=" + native_card +
                ", native_full=" + native_full +
                ", inter=" + inter +
                ", native_max_click=" + getNative_max_click() +
                ", native_full_rate=" + native_full_rate +
                ", skip_sec=" + skip_sec +
                ", c_code=" + getC_code() +
                '}';
    }
}
