// Stand-in for the native V2Ray core's entry points (libv2ray, gomobile): the members the app calls.
package libv2ray;

public abstract class Libv2ray {
    /** Where the core would find geoip/geosite files; kept only. */
    public static String envPath;

    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet supportSet, boolean asyncResolve) {
        return new V2RayPoint(supportSet, asyncResolve);
    }

    public static void initV2Env(String assetPath) {
        envPath = assetPath;
    }
}
