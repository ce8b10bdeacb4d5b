package parsing;

/**
 * A parsed JSON template, found by name in a TemplateSource.
 */
public interface Template {
}
