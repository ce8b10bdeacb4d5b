/*
 * createDefault returns a style whose visibility is null, which TextRenderer.shouldRender treats
 * as shown. clone is Object.clone, a shallow field-by-field copy.
 */
package svg;

/**
 * Style properties of a node; copies are made with clone.
 */
public final class Style implements Cloneable {
    /**
     * Whether what this style applies to is shown; null when the style does not say.
     */
    public Boolean visibility;

    public static Style createDefault() {
        return new Style();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
