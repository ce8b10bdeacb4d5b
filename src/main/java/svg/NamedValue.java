/*
 * Immutable holder that pairs a key and a string value with an integer type code.
 */
package svg;

public final class NamedValue {
    public final String key;
    public final int type;
    public final String value;

    public NamedValue(String key, int type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }
}
