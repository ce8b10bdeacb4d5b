/*
 * Keeps the free-server list in process-wide static fields. parse decodes an encoded list, groups
 * its servers by country, then sets cache, serverData, groupMap, defaultServer and selectedServer
 * together, so readers see one list. refreshCache sends the stored copy through parse. isValid
 * runs the same decoding without touching any field. A list that fails to decode, or has no
 * servers, leaves the previous state as it was. parse never touches country or current; callers
 * set those.
 */
package app.server;

import android.text.TextUtils;

import com.google.gson.Gson;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.Checks;
import util.ExceptionText;

/**
 * The free-server list in memory: the last list parsed (from a download or the stored copy), its
 * servers grouped by country, and the servers picked from it.
 * A list travels as Base64 of its JSON (ServerData); ExceptionText.decode undoes it.
 */
public final class ServerHolder {
    /** The encoded list last parsed; null until a valid one was. */
    public static String cache;
    /** The user's country, as FreeServerFragment gives it before the stored list is loaded. */
    public static String country;
    /**
     * The decoded list parse last accepted; null until one was.
     */
    public static ServerData serverData;
    /** Country code to its servers, in list order. */
    public static Map<String, List<ServerEntity>> groupMap;
    /** The first server of the list. */
    public static ServerEntity defaultServer;
    /** The server the Auto-Select row gives: the fastest after a ping, the default before. */
    public static ServerEntity selectedServer;
    /** The server in use, set by home when the user picks one. */
    public static ServerEntity current;

    public static void loadCountry(String country) {
        ServerHolder.country = country;
    }

    /**
     * Loads the stored list (SharedPreferences servers_v2022, server_list) when it is valid.
     */
    public static void refreshCache() {
        // When the stored text is not a valid list, parse returns null and the state already in
        // memory stays.
        parse(Checks.getServerCache(App.appContext));
    }

    /**
     * True when the text decodes to a list that has at least one server.
     */
    public static boolean isValid(String encoded) {
        return decodeList(encoded) != null;
    }

    /**
     * Decodes the list, makes it the current one and returns it; returns null and keeps the current
     * list when the text is not a valid list.
     */
    public static ServerData parse(String encoded) {
        ServerData data = decodeList(encoded);
        if (data == null) {
            return null;
        }
        // LinkedHashMap keeps the countries in the order each first appears, so a list of US, DE,
        // US gives the group US, then the group DE.
        Map<String, List<ServerEntity>> groups = new LinkedHashMap<>();
        for (ServerEntity server : data.getServers()) {
            List<ServerEntity> group = groups.get(server.getCountry());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(server.getCountry(), group);
            }
            group.add(server);
        }
        // Nothing is assigned until grouping has finished. Accepting a new list always resets the
        // selection to its first server.
        cache = encoded;
        serverData = data;
        groupMap = groups;
        defaultServer = data.getServers().get(0);
        selectedServer = defaultServer;
        return data;
    }

    private static ServerData decodeList(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            // Gson gives null for empty JSON. That, a null server list and an empty server list
            // all count as invalid, which guarantees parse has a first server to take.
            ServerData data = new Gson().fromJson(ExceptionText.decode(encoded), ServerData.class);
            if (data == null || data.getServers() == null || data.getServers().isEmpty()) {
                return null;
            }
            return data;
        } catch (RuntimeException e) {
            // not Base64, or not the list's JSON
            return null;
        }
    }
}
