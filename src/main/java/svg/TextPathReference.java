/*
 * href holds the id of the path the text follows; it is null until set.
 */
package svg;

/**
 * Text laid along a path, which href names by id.
 */
public final class TextPathReference extends Document {
    public String href;
}
