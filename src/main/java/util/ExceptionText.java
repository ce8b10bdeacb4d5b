/*
 * Static helpers. countryCode falls back through three sources, decode turns the stored Base64
 * server list back into text, and describe and buffer wrap a JSONObject and an Okio Source.
 */
package util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;

import buffers.DefaultByteSource;
import okio.Source;

/**
 * The user's country for reports: the SIM's, else the network's, else the locale's, upper case;
 * and the decoding of the stored server list.
 */
public final class ExceptionText {
    public static String countryCode(Context context) {
        // getSystemService can return null, for example on a device without telephony; then both
        // telephony lookups are skipped and the locale decides.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            // An empty SIM answer, as with no SIM inserted, falls through to the network's
            // country.
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Example: a SIM reporting us gives US. Upper-casing with Locale.US keeps the ASCII
        // letters ASCII whatever the device language, and an empty locale country stays empty.
        return country.toUpperCase(Locale.US);
    }

    /**
     * The server list's transport encoding: Base64 of the UTF-8 JSON text.
     */
    public static String decode(String encoded) {
        // Base64.DEFAULT accepts line breaks in the input; malformed Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * A JSON object's text, for error reports.
     */
    public static String describe(JSONObject json) {
        return json.toString();
    }

    /**
     * The source read through a buffer (Okio's Source.buffer()).
     */
    public static DefaultByteSource buffer(Source source) {
        return new DefaultByteSource(source);
    }
}
