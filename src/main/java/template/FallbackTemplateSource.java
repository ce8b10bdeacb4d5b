/*
 * Lookups check the primary map first and ask the fallback only on a miss. Misses are never
 * recorded, so an unknown key reaches the fallback every time.
 */
package template;

import parsing.Template;


/**
 * A Template source thats delegates to a given fallback source but keeps found
 * templates in the provided templateMap to avoid multiple calls to the fallback source
 * for the same template.
 */
public final class FallbackTemplateSource implements TemplateSource {

    public final TemplateSource fallback;

    public final TemplateMap primary;

    public FallbackTemplateSource(TemplateMap primary, TemplateSource fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final Template get(String key) {
        Template t = primary.get(key);
        if (t != null) return t;
        t = fallback.get(key);
        if (t != null) {

            // Writes straight into the primary's backing map; when that map wraps a caller's
            // ArrayMap, the caller sees the added template too.
            primary.entries.put(key, t);

            return t;
        }
        return null;
    }
}
