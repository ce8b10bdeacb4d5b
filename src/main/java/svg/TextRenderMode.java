package svg;

/**
 * The renderer a text processor works for.
 */
public abstract class TextRenderMode {
}
