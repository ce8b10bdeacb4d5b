/*
 * Chooses a type-specific visit method for a Div by testing its runtime type. Every visit method
 * falls back to the abstract resolve by default, so a subclass overrides only the div types it
 * handles differently. The class also keeps static helpers: gated error reporting, bounds and
 * byte-range checks, and a builder that assembles a DivStorage from its parts. wrapValue unwraps
 * or wraps the value of a variable subclass. Shared static objects are created once, in the static
 * initializer.
 */
package analytics;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import divs.Div;
import divs.DivBox;
import divs.DivContainer;
import divs.DivGrid;
import divs.DivGroup;
import divs.DivImage;
import divs.DivInput;
import divs.DivRoot;
import divs.DivSelect;
import divs.DivSlider;
import divs.DivSpacer;
import divs.DivState;
import divs.DivSwitch;
import divs.DivTabs;
import divs.DivText;
import divs.DivTimer;
import divs.DivVideo;
import environment.ParsingEnvironment;
import errors.InvalidArgument;
import expressions.ExpressionResolver;
import histogram.HistogramReporter;
import lazy.LazyProvider;
import logging.ParsingLogger;
import numbers.IntParser;
import storage.DefaultDivStorage;
import storage.DivStorage;
import storage.ReporterProvider;
import storage.Repository;
import storage.StorageComponents;
import storage.StoreState;
import sync.Monitor;
import templates.TemplateProvider;
import tokens.NamedToken;
import tracking.NoOpTracker;
import util.ShaderSource;
import values.ColorValue;
import values.UrlValue;
import variables.BooleanVariable;
import variables.ColorVariable;
import variables.DoubleVariable;
import variables.IntegerVariable;
import variables.StringVariable;
import variables.UrlVariable;

public abstract class DivVisitor {
    public static final Monitor lock;
    public static final NamedToken resumeToken;
    public static Holder instance;
    public static final Holder emptyValue;
    public static final NoOpTracker noOpTracker;
    public static final Callback cache;
    public static int cachedIndex;

    public DivVisitor() {}

    public DivVisitor(int i) {}

    /**
     * Reports only while the logger's initialized flag is set and IntParser.isReady() holds;
     * otherwise the call does nothing. The event carries errorId, message, throwable, the current
     * time in milliseconds and a parameter map.
     */
    public static void logError(final String errorId, final String message, final Throwable throwable) {
        final Map emptyMap = Collections.emptyMap();
        final AtomicBoolean initialized = FlurryEventLogger.initialized;
        if (initialized.get() && IntParser.isReady()) {
            final ErrorReporter instance = FlurryEventLogger.getInstance();
            if (!initialized.get()) {
                ShaderSource.log(2, "Invalid call to onError. Flurry is not initialized");
                return;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            // Copying into a new HashMap gives the event a mutable map of its own; here it stays
            // empty, since its only source is Collections.emptyMap().
            final HashMap hashMap = new HashMap();
            if (emptyMap != null) {
                hashMap.putAll(emptyMap);
            }
            instance.report(new ErrorEvent(errorId, currentTimeMillis, message, throwable, hashMap));
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException unless offset and byteCount are non-negative and the
     * range from offset to offset + byteCount fits within size.
     */
    public static final void checkBounds(final long size, final long offset, final long byteCount) {
        // OR-ing offset and byteCount sets the sign bit if either is negative, so one test covers
        // both. Testing size - offset once offset <= size is known avoids computing offset +
        // byteCount, which could overflow. Example: size 10 and offset 4 leave 6, so byteCount 7
        // throws and byteCount 6 passes.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Returns a value the component already holds, cast to DivStorage. Otherwise it assembles a
     * DefaultDivStorage around a Repository bound to the context, with the histogram reporter
     * reaching it only through the ReporterProvider.
     */
    public static DivStorage buildHistogramParser(final com.yandex.div.core.dagger.b component, final Context context, final HistogramReporter histogramReporter) {
        StorageComponents defaultComponents = StorageComponents.DEFAULT;
        Object cached = component.a.a;
        if (cached != null) {
            if (cached == null) {
                throw new NoSuchElementException("No value present");
            }
            return (DivStorage) cached;
        }
        com.yandex.div.core.dagger.a_2 reporter = new com.yandex.div.core.dagger.a_2(histogramReporter);
        ParsingLogger logger = ParsingEnvironment.LOGGER;
        androidx.constraintlayout.core.state.b stateCallback = new androidx.constraintlayout.core.state.b(24);
        // This one Repository object is shared by the templates, the components, the store state
        // and the final storage.
        Repository repository = new Repository(context, stateCallback, "");
        LazyProvider provider = new LazyProvider(new ReporterProvider(reporter, 1), 1);
        // The same Holder is passed to both the TemplateProvider and StorageComponents, and
        // templateHolder wraps the templates for the components as well.
        Holder holder = new Holder(defaultComponents);
        TemplateProvider templates = new TemplateProvider(repository, logger, holder, provider);
        Holder templateHolder = new Holder(null, templates, logger);
        StorageComponents components = new StorageComponents(repository, templates, holder, provider, templateHolder);
        StoreState storeState = new StoreState(repository);
        return new DefaultDivStorage(components, storeState, repository);
    }

    /**
     * Works only when this object is one of the listed variable types. String, integer, boolean
     * and double variables return their value field as it is. Color and url variables wrap theirs
     * in ColorValue or UrlValue. Any other runtime type throws InvalidArgument(4).
     */
    public Object wrapValue() {
        if (this instanceof StringVariable) {
            return ((StringVariable) this).value;
        }
        else if (this instanceof IntegerVariable) {
            return ((IntegerVariable) this).value;
        }
        else if (this instanceof BooleanVariable) {
            return ((BooleanVariable) this).value;
        }
        else if (this instanceof DoubleVariable) {
            return ((DoubleVariable) this).value;
        }
        else if (this instanceof ColorVariable) {
            return new ColorValue(((ColorVariable) this).value);
        }
        else if (this instanceof UrlVariable) {
            return new UrlValue(((UrlVariable) this).value);
        }
        else {
            throw new InvalidArgument(4);
        }
    }

    /**
     * The tests run in a fixed order, so if one Div type extends another, the first matching test
     * wins. DivText, DivVideo, DivSlider and DivInput go straight to resolve. A null or unlisted
     * div throws InvalidArgument(4).
     */
    public Object evaluate(final Div div, final ExpressionResolver resolver) {
        if (div instanceof DivRoot) {
            return this.visitRoot((DivRoot) div, resolver);
        }
        else if (div instanceof DivSwitch) {
            return this.visitSwitch((DivSwitch) div, resolver);
        }
        else if (div instanceof DivGroup) {
            // DivGroup goes to visitContainer, while DivContainer goes to visitPager further down;
            // the method names do not match the type names.
            return this.visitContainer((DivGroup) div, resolver);
        }
        else if (div instanceof DivTabs) {
            return this.visitTabs((DivTabs) div, resolver);
        }
        else if (div instanceof DivGrid) {
            return this.visitGrid((DivGrid) div, resolver);
        }
        else if (div instanceof DivSelect) {
            return this.visitSelect((DivSelect) div, resolver);
        }
        else if (div instanceof DivImage) {
            return this.visitImage((DivImage) div, resolver);
        }
        else if (div instanceof DivTimer) {
            return this.visitTimer((DivTimer) div, resolver);
        }
        else if (div instanceof DivState) {
            return this.visitState((DivState) div, resolver);
        }
        else if (div instanceof DivContainer) {
            return this.visitPager((DivContainer) div, resolver);
        }
        else if (div instanceof DivSpacer) {
            return this.visitSpacer((DivSpacer) div, resolver);
        }
        else if (div instanceof DivText) {
            return this.resolve(div, resolver);
        }
        else if (div instanceof DivVideo) {
            return this.resolve(div, resolver);
        }
        else if (div instanceof DivSlider) {
            return this.resolve(div, resolver);
        }
        else if (div instanceof DivInput) {
            return this.resolve(div, resolver);
        }
        else if (div instanceof DivBox) {
            return this.visitBox((DivBox) div, resolver);
        }
        else {
            throw new InvalidArgument(4);
        }
    }

    /**
     * Stops at the first differing byte. No bounds are checked, so callers must keep both ranges
     * inside their arrays or get ArrayIndexOutOfBoundsException. A byteCount of zero or less
     * returns true. Example: first {1,2,3} from offset 1 against second {2,3} from offset 0 over 2
     * bytes gives true.
     */
    public static final boolean rangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for (int index = 0; index < byteCount; index++) {
            if (first[index + firstOffset] != second[index + secondOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like the other default visit methods, this forwards to resolve; overriding it gives grids
     * their own handling and leaves every other type on the fallback.
     */
    public Object visitGrid(final DivGrid data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitSpacer(final DivSpacer data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    // Fallback for every div type without its own visit method.
    public abstract Object resolve(final Div div, final ExpressionResolver resolver);

    public abstract Method getAccessor(Class type, Field field);

    public abstract Constructor getConstructor(Class type);

    public abstract String describe();

    public abstract String[] getComponentNames(Class type);

    public abstract boolean isSupported(Class type);

    public Object visitImage(final DivImage data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitContainer(final DivGroup data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitSelect(final DivSelect data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitSwitch(final DivSwitch data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitTimer(final DivTimer data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitTabs(final DivTabs data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitPager(final DivContainer data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitState(final DivState data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitRoot(final DivRoot data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    public Object visitBox(final DivBox data, final ExpressionResolver resolver) {
        return this.resolve(data, resolver);
    }

    static {
        // Runs once when the class loads. instance is left null here, emptyValue holds a Holder of
        // three nulls, and cachedIndex starts at -1.
        lock = new Monitor();
        cachedIndex = -1;
        emptyValue = new Holder((Object) null, (Object) null, (Object) null);
        noOpTracker = new NoOpTracker(null);
        cache = new Callback(4);
        resumeToken = new NamedToken("RESUME_TOKEN", 2);
    }
}
