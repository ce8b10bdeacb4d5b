// Stand-in for the native V2Ray core's callback interface (libv2ray, gomobile).
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String msg);

    long prepare();

    boolean protect(long fd);

    long setup(String conf);

    long shutdown();
}
