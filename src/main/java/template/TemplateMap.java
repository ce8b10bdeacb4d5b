/*
 * Answers template lookups straight from a String-to-Template map. get returns null for an absent
 * key, and a wrapped map shares every later change with whoever supplied it.
 */
package template;

import androidx.collection.ArrayMap;

import java.util.Map;

import parsing.Template;

public final class TemplateMap implements TemplateSource {
    /** 0 for a map created here, 1 for a wrapped map. */
    public final int kind;
    public final Map<String, Template> entries;

    /**
     * Creates an empty template map.
     */
    public TemplateMap() {
        kind = 0;
        entries = new ArrayMap<>();
    }

    /**
     * Wraps a given map to a TemplateMap without copying it.
     */
    public TemplateMap(ArrayMap<String, Template> wrapMap) {
        kind = 1;
        entries = wrapMap;
    }

    @Override
    public final Template get(String key) {
        return entries.get(key);
    }
}
