package svg;

/**
 * Style properties of a node; copies are made with clone.
 */
public final class Style implements Cloneable {
    public static Style createDefault() {
        return new Style();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
