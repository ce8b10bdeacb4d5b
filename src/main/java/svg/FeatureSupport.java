/*
 * Each conditional attribute pairs a getter with a setter; the setters accept only HashSet
 * although the getters expose Set, and language is a single String rather than a set.
 */
package svg;

import java.util.HashSet;
import java.util.Set;

/**
 * The conditional-processing attributes of an element.
 */
public interface FeatureSupport {
    Set getRequiredFeatures();

    void setRequiredFeatures(HashSet requiredFeatures);

    Set getExtensions();

    void setExtensions(HashSet extensions);

    String getLanguage();

    void setLanguage(String language);

    Set getFormats();

    void setFormats(HashSet formats);

    Set getFonts();

    void setFonts(HashSet fonts);
}
