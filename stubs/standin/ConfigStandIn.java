// Stand-in for the config API's /getconf and /getAds (the app config and the ad config) and for the
// log server the app posts its failed requests to (/log), served by StandInServer on 127.0.0.1.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigStandIn {
    /**
     * The ad config: Yandex units and an AdMob banner unit but no AdMob full-screen units, so the
     * app's ads move to the Yandex back end.
     */
    public static final String ADS = "{\"adConfig\":{\"adMixed\":[{\"name\":\"yandex_banner\",\"key\":\"R-M-1\"},"
            + "{\"name\":\"banner\",\"key\":\"ca-app-pub-0000000000000000/0000000011\"},"
            + "{\"name\":\"yandex_inter\",\"key\":\"R-M-2\"},{\"name\":\"yandex_native_card\",\"key\":\"R-M-3\"}],"
            + "\"miscConfig\":{\"cCode\":[\"cn\"],\"nativeMaxClick\":5,\"nativeFullRate\":50,\"skipSec\":5}}}";

    /** The body of every log posted to /log. */
    public static final List<String> logs = new CopyOnWriteArrayList<>();

    public static void serve(StandInServer standIn) {
        standIn.handle("/getconf", exchange -> StandInServer.reply(exchange, 200, conf(standIn)));
        standIn.handle("/getAds", exchange -> StandInServer.reply(exchange, 200, ADS));
        standIn.handle("/log", exchange -> {
            logs.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StandInServer.reply(exchange, 200, "");
        });
    }

    /** The app config: tunnel mode (upgrade 0), 1.0 the latest client, status reports to /report. */
    public static String conf(StandInServer standIn) {
        return "{\"commonConf\":{\"upgrade\":0,\"latestClientVersion\":\"1.0\",\"forceUpdate\":false,\"bv\":\"1\","
                + "\"logURL\":[\"" + standIn.url("/report") + "\"],\"detectionConfig\":{\"detectionInterval\":60,"
                + "\"detectionServers\":[\"127.0.0.1\"],\"detectionThreshold\":3}}}";
    }
}
