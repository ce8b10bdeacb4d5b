/*
 * Holds four untyped slots, first to fourth, whose meaning depends on which constructor built the
 * instance, and each group of methods casts the slots to the types its own constructor put there.
 * One group binds a div image view: it loads the URL, shows a preview or placeholder, fades, tints
 * and refilters. Another keeps an installation id in a no-backup file, encrypted with a key-store
 * key when one exists. Others chain tasks one after another on an executor, validate slots into
 * binary-image and OS-info records, or mirror an exception's cause chain. A method called on an
 * instance built for another group fails with ClassCastException.
 */
package app.lanrenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.animation.Interpolator;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.yandex.div.R;
import com.yandex.div.core.view2.divs.widgets.DivImageView;
import com.yandex.div.core.view2.divs.widgets.DivSelectView;
import com.yandex.div.core.widget.LoadableImageView;

import analytics.CryptoHelper;
import analytics.EnvironmentFactory;
import analytics.InstallationRecord;
import analytics.IoUtils;
import analytics.KeyStorage;
import analytics.ObjectFactory;
import analytics.PersistedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import app.constant.CachedValue;
import app.constant.ExpressionResolver;

import functions.FunctionProvider;

import app.ui2.BinaryImage;
import app.ui2.OsInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.view.divbind.BindingContext;
import app.view.divbind.DataOutputWrapper;
import app.view.divbind.PlaceholderLoader;
import app.view.divbind.TypefaceResolver;

import divmodel.DivBlendMode;
import divmodel.DivFadeAnimation;
import divmodel.DivFontWeight;
import divmodel.LanreNor;
import divmodel.DivSelect;
import divmodel.Interpolators;

import divview.ImageViewCallback;
import divview.StateDescriptionTarget;
import divview.Transformable;

import app.util2.AppUtils;
import binding.PreviewCallback;
import binding.VariableBinder;
import binding.VariableProvider;
import coroutines.AppContextHolder;
import crash.StackTraceTrimmer;
import dispatch.DispatchDefaults;
import enums.EnumCodes;
import errors.ErrorCollector;
import errors.ErrorCollectors;
import images.ImageLoader;
import images.LoadReference;
import json.JsonDefaults;
import serial.RecordSerializer;
import store.SharedStore;
import tabs.AnchorPoint;
import util.Checks;
import util.ExceptionText;
import warnings.WarningSender;

public final class LanreNorBinder {

    public static SharedStore sharedStore = null;
    public static Boolean cachedFlag = null;
    /**
     * The slots are not final because some change after construction: loadKey fills first,
     * ensureInstallationId fills fourth, and the task-chaining methods replace second.
     */
    public Object first;
    public Object second;
    public Object fourth;
    public Object third;

    // The kind selects which of the four slots are set up.
    public LanreNorBinder(int kind) {
        switch (kind) {
            case 4:
                this.first = null;
                this.second = new ArrayList<>();
                this.third = null;
                this.fourth = "";
                return;
            case 7:
            case 8:
                // Kinds 7 and 8 leave all four slots null.
                return;
            case 10:
                this.first = new JSONObject();
                this.second = JsonDefaults.INITIAL;
                this.third = new JSONArray();
                this.fourth = new JSONObject();
                return;
            case 12:
                this.third = new androidx.constraintlayout.core.state.b(0);
                return;
            default:
                // Any other kind prepares the installation-id layout. Third holds the CryptoHelper
                // whose serializer storeInstallationId and readInstallationId use, while first
                // (the key holder) and fourth (the persisted file) stay null until loadKey and
                // ensureInstallationId create them.
                this.first = null;
                this.second = null;
                this.fourth = null;
                this.third = new CryptoHelper(new ObjectFactory(4));
                return;
        }
    }

    /**
     * Select-view layout: applyTypeface reads the typeface resolver from second.
     */
    public LanreNorBinder(StateDescriptionTarget target, TypefaceResolver typefaceResolver, VariableBinder variableBinder, ErrorCollectors errorCollectors) {
        this.first = target;
        this.second = typefaceResolver;
        this.third = variableBinder;
        this.fourth = errorCollectors;
    }

    /**
     * Image layout: bindImageUrl uses second as the image loader, and applyPreview uses third as
     * the placeholder loader.
     */
    public LanreNorBinder(StateDescriptionTarget target, ImageLoader imageLoader, PlaceholderLoader placeholderLoader, ErrorCollectors errorCollectors) {
        this.first = target;
        this.second = imageLoader;
        this.third = placeholderLoader;
        this.fourth = errorCollectors;
    }

    /**
     * Kind 6 builds a serial task queue. Second holds the tail task and starts as an already
     * completed task, third is the lock for chainTask and chainAsyncTask, and fourth is a
     * thread-local. A runnable built from this binder is posted to the executor at once. Any other
     * kind sets up two empty lists and an initial dispatch state.
     */
    public LanreNorBinder(Executor executor, int kind) {
        if (kind != 6) {
            this.second = new ArrayList<>();
            this.third = new ArrayList<>();
            this.fourth = DispatchDefaults.INITIAL_STATE;
            this.first = executor;
            return;
        }
        this.second = Tasks.forResult(null);
        this.third = new Object();
        this.fourth = new ThreadLocal<>();
        this.first = executor;
        executor.execute(new com.airbnb.lottie.ScreenTimerRunnable(this, 5));
    }

    public LanreNorBinder(VariableProvider variableProvider, androidx.privacysandbox.ads.adservices.java.internal.CallbackHolder storedValueProvider, FunctionProvider functionProvider, WarningSender warningSender) {
        this.first = variableProvider;
        this.second = storedValueProvider;
        this.third = functionProvider;
        this.fourth = warningSender;
    }

    /**
     * The key storage goes into fourth, and the three strings fill first, second and third in that
     * order.
     */
    public LanreNorBinder(KeyStorage storage, String keyName, String stdKey, String stdValue) {
        this.fourth = storage;
        this.first = keyName;
        this.second = stdKey;
        this.third = stdValue;
    }

    public LanreNorBinder(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public static final void applyFadeAnimation(LanreNorBinder binder, DivImageView view, LanreNor div, ExpressionResolver resolver, int state) {
        // Cancelling first stops an earlier fade from still moving alpha while this bind sets it.
        view.animate().cancel();
        DivFadeAnimation animation = div.fadeAnimation;
        float alpha = (float) ((Number) div.alpha.evaluate(resolver)).doubleValue();
        // With no fade animation, or when state is 3, the target alpha is set at once. Otherwise
        // alpha jumps to startAlpha and animates to the target over duration ms after startDelay
        // ms; with startAlpha 0, alpha 1 and duration 300, the view goes from transparent to
        // opaque in 300 ms.
        if (animation != null && state != 3) {
            long duration = ((Number) animation.duration.evaluate(resolver)).longValue();
            Interpolator interpolator = ExceptionText.toInterpolator((Interpolators) animation.interpolator.evaluate(resolver));
            view.setAlpha((float) ((Number) animation.startAlpha.evaluate(resolver)).doubleValue());
            long startDelay = ((Number) animation.startDelay.evaluate(resolver)).longValue();
            view.animate().alpha(alpha).setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static void applyTint(LoadableImageView loadableImageView, Integer color, DivBlendMode blendMode) {
        // A tint needs a non-null color and either i() returning true or the loaded-flag tag being
        // exactly FALSE. A null tag, such as the one bindImageUrl sets before loading, does not
        // count, so the filter is cleared unless i() is true.
        if ((loadableImageView.i() || Checks.areEqual(loadableImageView.getTag(R.id.image_loaded_flag), Boolean.FALSE)) && color != null) {
            loadableImageView.setColorFilter(color.intValue(), ExceptionText.toPorterDuffMode(blendMode));
        } else {
            loadableImageView.setColorFilter(null);
        }
    }

    /**
     * Needs AppContextHolder.appContext to be set. Below API 21, where getNoBackupFilesDir is
     * missing, a no_backup folder inside the files dir takes its place, and a hidden subfolder
     * with the installationNum file sits under either one.
     */
    public static File installationFile() {
        StringBuilder sb = new StringBuilder();
        Context context = AppContextHolder.appContext;
        File noBackupDir = IoUtils.isSdkAtLeast(21) ? context.getNoBackupFilesDir() : new File(androidx.activity.StringConcat.r(new StringBuilder().append(context.getFilesDir().getPath()), File.separator, "no_backup"));
        StringBuilder dirPath = new StringBuilder().append(noBackupDir.getPath());
        String separator = File.separator;
        String flurryDir = androidx.activity.StringConcat.r(dirPath, separator, ".flurryNoBackup");
        sb.append(new File(flurryDir).getPath());
        sb.append(separator);
        sb.append("installationNum");
        return new File(sb.toString());
    }

    public final void storeInstallationId(byte[] data) {
        try {
            // The old file is removed before anything is written, so if a later step throws, the
            // id is gone rather than left in its old form.
            AppUtils.deleteRecursively(installationFile());
            SecureRandom random = new SecureRandom();
            // A fresh 16-byte IV is made for each write and stored in the record, so
            // readInstallationId can decrypt with it.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            IvParameterSpec spec = new IvParameterSpec(iv);
            CryptoHelper helper = (CryptoHelper) this.third;
            Key key = loadKey();
            byte[] encrypted;
            // Encryption needs both data and a key. The bytes are first passed through the
            // CryptoHelper serializer, so decrypting gives back serialized bytes that
            // readInstallationId decodes with the same serializer.
            if (data != null && key != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                helper.serializer.write(stream, data);
                byte[] serialized = stream.toByteArray();
                try {
                    Cipher cipher = Cipher.getInstance(EnvironmentFactory.transformation(2));
                    cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                    encrypted = cipher.doFinal(serialized);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.getMessage();
                    encrypted = null;
                }
            } else {
                encrypted = null;
            }
            InstallationRecord record;
            if (encrypted != null) {
                // An encrypted record stores the ciphertext together with its IV.
                record = new InstallationRecord(EnumCodes.codeOf(2), true, encrypted, iv);
            } else {
                // Without a key the value is kept as it is
                record = new InstallationRecord(EnumCodes.codeOf(2), false, data, new byte[0]);
            }
            ((PersistedValue) this.fourth).write(record);
        } catch (Throwable th) {
            // Every failure, including one from the persisted write, is swallowed, so the caller
            // gets no signal that nothing was stored.
            th.getMessage();
            Log.getStackTraceString(th);
        }
    }

    public final byte[] readInstallationId(Key key) {
        byte[] result = null;
        try {
            // Fourth must already hold the PersistedValue made by ensureInstallationId. If it is
            // null, the call throws and the catch below returns null.
            InstallationRecord record = (InstallationRecord) ((PersistedValue) this.fourth).read();
            if (record != null) {
                byte[] data = record.data;
                // A record not marked encrypted skips this branch and returns its stored data
                // unchanged.
                if (record.encrypted) {
                    byte[] iv = record.iv;
                    int storedMode = record.cipherMode;
                    // Map the stored code back to its cipher mode, falling back to 1
                    int mode = 1;
                    for (int candidate : EnumCodes.valuesOf(3)) {
                        if (EnumCodes.codeOf(candidate) == storedMode) {
                            mode = candidate;
                            break;
                        }
                    }
                    // A missing IV or data, a null key, a cipher failure or a failed decrypt each
                    // leave the result null.
                    if (iv != null && data != null) {
                        CryptoHelper helper = (CryptoHelper) this.third;
                        IvParameterSpec spec = new IvParameterSpec(iv);
                        Object decoded = null;
                        if (key != null) {
                            byte[] plain;
                            try {
                                Cipher cipher = Cipher.getInstance(EnvironmentFactory.transformation(mode));
                                cipher.init(Cipher.DECRYPT_MODE, key, spec);
                                plain = cipher.doFinal(data);
                            } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                                e.getMessage();
                                plain = null;
                            }
                            if (plain != null) {
                                decoded = helper.serializer.read(new ByteArrayInputStream(plain));
                            }
                        }
                        // If the serializer yields something other than byte[], this cast throws
                        // and the outer catch turns it into a null result.
                        result = (byte[]) decoded;
                    }
                    return result;
                }
                result = data;
            }
        } catch (Throwable th) {
            // An unreadable record counts as missing
        }
        return result;
    }

    public final Key loadKey() {
        // The key holder is made lazily on first use and then reused.
        if ((AnchorPoint) this.first == null) {
            this.first = new AnchorPoint(4);
        }
        Object store = ((AnchorPoint) this.first).keyStore;
        Key key = null;
        if ((KeyStore) store != null) {
            try {
                // The key is read under a fixed alias with no password. A null key store or any
                // key-store error gives null, and storeInstallationId then writes the value
                // unencrypted.
                key = ((KeyStore) store).getKey("fl.install.id.sec.key", null);
            } catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
            }
        }
        return key;
    }

    public final void applyTypeface(DivSelectView divSelectView, DivSelect divSelect, ExpressionResolver resolver) {
        TypefaceResolver typefaceResolver = (TypefaceResolver) this.second;
        CachedValue cachedValue = divSelect.fontFamily;
        // When the div has no font family, null goes to the resolver along with the evaluated
        // weight, and the resolver picks the typeface.
        divSelectView.setTypeface(typefaceResolver.resolve(cachedValue != null ? (String) cachedValue.evaluate(resolver) : null, (DivFontWeight) divSelect.fontWeight.evaluate(resolver)));
    }

    public final void bindImageUrl(DivImageView lanreNorView, BindingContext context, LanreNor div, ErrorCollector errorCollector) {
        ExpressionResolver resolver = context.expressionResolver;
        Uri uri = (Uri) div.imageUrl.evaluate(resolver);
        // If the URL equals the one already bound, the current image and any load in progress are
        // kept.
        if (Checks.areEqual(uri, lanreNorView.getImageUrl$div_release())) {
            return;
        }
        // The preview is shown first only when i() is false and showPreviewFirst evaluates to
        // true.
        boolean showPreview = !lanreNorView.i() && ((Boolean) div.showPreviewFirst.evaluate(resolver)).booleanValue();
        // The loaded flag and the tint from the previous image are cleared before the new load
        // starts.
        lanreNorView.setTag(R.id.image_loaded_flag, null);
        lanreNorView.setColorFilter(null);
        LoadReference previous = lanreNorView.getLoadReference$div_release();
        if (previous != null) {
            previous.cancel();
        }
        applyPreview(lanreNorView, context, div, showPreview, errorCollector);
        // The URL is recorded before loading starts, so a repeat bind with the same URL returns at
        // the check above.
        lanreNorView.setImageUrl$div_release(uri);
        ImageLoader imageLoader = (ImageLoader) this.second;
        String url = uri.toString();
        DataOutputWrapper divView = context.divView;
        // The Transformable callback receives the load result. The reference is registered with
        // the div view and kept on the view, so the next bind with a new URL can cancel it.
        LoadReference loadImage = imageLoader.loadImage(url, new Transformable(lanreNorView, this, context, div, resolver, uri, divView));
        context.divView.addLoadReference(loadImage, lanreNorView);
        lanreNorView.setLoadReference$div_release(loadImage);
    }

    public final void applyPreview(DivImageView lanreNorView, BindingContext context, LanreNor div, boolean showPreview, ErrorCollector errorCollector) {
        ExpressionResolver resolver = context.expressionResolver;
        PlaceholderLoader placeholderLoader = (PlaceholderLoader) this.third;
        CachedValue cachedValue = div.preview;
        // The preview string is null when the div has none. The placeholder color and showPreview
        // go to the loader together with two callbacks tied to this view.
        placeholderLoader.applyPlaceholder(lanreNorView, errorCollector, cachedValue != null ? (String) cachedValue.evaluate(resolver) : null, ((Number) div.placeholderColor.evaluate(resolver)).intValue(), showPreview, new ImageViewCallback(lanreNorView, 1),
                new PreviewCallback(lanreNorView, this, context, div, resolver, 7));
    }

    public LanreNorBinder(Throwable th, StackTraceTrimmer trimmer) {
        // Third holds the trimmed stack trace, and fourth links to a binder built the same way for
        // the cause. Fourth is null at the last cause, so an exception with one cause gives a
        // chain of two binders.
        this.first = th.getLocalizedMessage();
        this.second = th.getClass().getName();
        this.third = trimmer.trim(th.getStackTrace());
        Throwable cause = th.getCause();
        this.fourth = cause != null ? new LanreNorBinder(cause, trimmer) : null;
    }

    /**
     * Needs the kind-6 layout. Under the lock in third, func is queued after the current tail, and
     * the tail becomes a continuation of the returned task. continueWith runs that continuation
     * whether the task succeeds or fails, so later calls still run. continueWithTask waits on the
     * Task the continuation returns.
     */
    public final Task chainAsyncTask(Callable func) {
        synchronized (this.third) {
            Executor executor = (Executor) this.first;
            Task taskContinueWithTask = ((Task) this.second).continueWithTask(executor, new PersistedValue(this, func, 10));
            this.second = taskContinueWithTask.continueWith(executor, new AnchorPoint(this, 10));
            return taskContinueWithTask;
        }
    }

    /**
     * Works like chainAsyncTask, but continueWith takes the continuation's value directly instead
     * of waiting on a returned Task.
     */
    public final Task chainTask(Callable func) {
        synchronized (this.third) {
            Executor executor = (Executor) this.first;
            Task taskContinueWith = ((Task) this.second).continueWith(executor, new PersistedValue(this, func, 10));
            this.second = taskContinueWith.continueWith(executor, new AnchorPoint(this, 10));
            return taskContinueWith;
        }
    }

    public final BinaryImage buildBinaryImage() {
        // All missing names are gathered before throwing, so one exception lists every one of
        // them. With first and third null the message is "Missing required properties: baseAddress
        // name". Fourth is optional.
        String missing = this.first == null ? " baseAddress" : "";
        if (this.second == null) {
            missing = missing.concat(" size");
        }
        if (this.third == null) {
            missing = androidx.activity.StringConcat.B(missing, " name");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new BinaryImage((Long) this.first, (Long) this.second, (String) this.third, (String) this.fourth);
    }

    public final OsInfo buildOsInfo() {
        // All four slots are required here, and the check works as in buildBinaryImage.
        String missing = this.first == null ? " platform" : "";
        if (this.second == null) {
            missing = missing.concat(" version");
        }
        if (this.third == null) {
            missing = androidx.activity.StringConcat.B(missing, " buildVersion");
        }
        if (this.fourth == null) {
            missing = androidx.activity.StringConcat.B(missing, " jailbroken");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new OsInfo((Integer) this.first, (String) this.second, (String) this.third, (Boolean) this.fourth);
    }

    public final void ensureInstallationId() {
        // Only the first call does anything, because later calls find fourth already set.
        if ((PersistedValue) this.fourth == null) {
            this.fourth = new PersistedValue(installationFile(), "installationNum", 1, new RecordSerializer(this, 2));
            // The stored id is read with whatever key exists now. If the read yields data, the
            // file is deleted and the data is written again through storeInstallationId, which
            // encrypts it when a key is present.
            byte[] stored = readInstallationId(loadKey());
            if (stored != null) {
                // Rewrite the stored value so it is kept encrypted
                AppUtils.deleteRecursively(installationFile());
                storeInstallationId(stored);
            }
        }
    }

    public static void reapplyFilters(DivImageView lanreNorView, BindingContext context, List list) {
        // The filters in list are applied to the bitmap the view holds without filters. If there
        // is no such bitmap, the image is cleared instead.
        Bitmap currentBitmap = lanreNorView.getCurrentBitmapWithoutFilters$div_release();
        if (currentBitmap == null) {
            lanreNorView.setImageBitmap(null);
        } else {
            ExceptionText.applyFilters(lanreNorView, context, currentBitmap, list, new ImageViewCallback(lanreNorView, 0));
        }
    }
}
