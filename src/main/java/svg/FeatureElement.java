/*
 * Base for renderable SVG elements that carry conditional-processing attributes (required
 * features, language, extensions, formats, fonts) plus a transform matrix. Each setter stores the
 * given set or matrix reference directly, and each getter returns that same reference, so callers
 * share one instance with the element. All five attribute fields start as null.
 */
package svg;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class FeatureElement extends Renderable implements FeatureSupport, Transformable {
    public Set requiredFeatures = null;
    public String language = null;
    public Set extensions = null;
    public Set formats = null;
    public Set fonts = null;
    /**
     * Stays null until setTransform is called, so any reader must handle a null transform.
     */
    public Matrix transform;

    @Override
    public final Set getExtensions() {
        return this.extensions;
    }

    @Override
    public final String getLanguage() {
        return this.language;
    }

    @Override
    public final void setRequiredFeatures(HashSet requiredFeatures) {
        this.requiredFeatures = requiredFeatures;
    }

    @Override
    public final void setFonts(HashSet fonts) {
        this.fonts = fonts;
    }

    @Override
    public final void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public final Set getRequiredFeatures() {
        return this.requiredFeatures;
    }

    @Override
    public final void setFormats(HashSet formats) {
        this.formats = formats;
    }

    @Override
    public final void setExtensions(HashSet extensions) {
        this.extensions = extensions;
    }

    @Override
    public final void setTransform(Matrix matrix) {
        this.transform = matrix;
    }

    @Override
    public final Set getFormats() {
        return this.formats;
    }

    @Override
    public final Set getFonts() {
        return this.fonts;
    }
}
