/*
 * Two lookups that turn int codes into names.
 */
package analytics;

/**
 * Names of constants kept as ints (numbered from 1 in declaration order, as in mapping.Mapper).
 */
public final class EnvironmentFactory {
    /**
     * The name of the FrameType at 1-based position code.
     */
    public static String typeName(int code) {
        // code must run from 1 to the number of FrameType constants, and 0 or a larger value
        // throws ArrayIndexOutOfBoundsException; for example, code 1 gives EVENT, the first one
        // declared.
        return FrameType.values()[code - 1].name();
    }

    /**
     * The HTTP method of a request method code: 2 GET, 3 POST, 4 PUT, 5 DELETE, 6 HEAD; 1
     * (unknown) has none.
     */
    public static String methodName(int code) {
        switch (code) {
            case 2:
                return "GET";
            case 3:
                return "POST";
            case 4:
                return "PUT";
            case 5:
                return "DELETE";
            case 6:
                return "HEAD";
            default:
                // Every other code, including 1 and out-of-range values, yields null, which
                // callers must handle.
                return null;
        }
    }
}
