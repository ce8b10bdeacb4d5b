package app.analytics;

import static org.junit.Assert.assertEquals;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitFor;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import standin.StandInServer;
import standin.V2RayStandIn;

/** The status report as the stand-in's /report receives it. */
@RunWith(RobolectricTestRunner.class)
public class ReportSendJobTest {
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port for each test.
        standIn = StandInServer.start(0);
        V2RayStandIn.reports.clear();
        // The setting holds a JSON array with a single URL string.
        SPUtils.getInstance().put("KEY_LOG_URL_SERVER", "[\"" + standIn.url("/report") + "\"]");
    }

    @After
    public void tearDown() {
        standIn.stop();
        SPUtils.getInstance().remove("KEY_LOG_URL_SERVER");
    }

    @Test
    public void statusWithReservedCharactersArrivesWhole() throws Exception {
        // An ampersand sent unencoded would split the value into two fields, and the equality
        // check below would fail.
        String info = "connect_failed,DE,Timeout & retry 2/3";
        new InfoReporter((App) RuntimeEnvironment.getApplication()).sendStatus(0, info);
        waitFor(() -> V2RayStandIn.reports.stream().anyMatch(report -> report.contains("Timeout")));
        String report = V2RayStandIn.reports.stream().filter(query -> query.contains("Timeout")).findFirst().get();
        Map<String, String> fields = new HashMap<>();
        for (String field : report.split("&")) {
            // Limit 2 splits at the first equals sign only, so an encoded value keeps any later
            // ones; a field with no equals sign maps to an empty value.
            String[] pair = field.split("=", 2);
            fields.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        assertEquals(info, fields.get("info"));
    }
}
