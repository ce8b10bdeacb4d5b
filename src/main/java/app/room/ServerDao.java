package app.room;

import a7.x_2;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import b7.a0_2;
import b7.u_2;
import b7.w_2;

import com.yandex.div.core.view2.divs.widgets.DivInputView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import analytics.z5_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

import app.constant.h_2;

import n0.o_2;
import n0.p_2;

import app.ui2.g1_2;
import app.ui2.h0_2;
import app.ui2.l0_2;
import app.ui2.l1_2;
import app.ui2.m1_2;
import app.ui2.n1_2;
import app.ui2.o0_2;
import app.ui2.t1_2;

import app.view.divbind.b0_2;
import app.view.divbind.g0;
import app.view.divbind.i_2;
import app.view.divbind.k0_2;
import app.view.divbind.r_2;
import app.view.divbind.u0_2;
import app.view.divbind.v0_2;
import app.view.divbind.w0_2;

import w5.c9_2;
import w5.d9_2;
import w5.ee;
import w5.m7_2;
import w5.p2_2;
import w5.q2_2;
import w5.w3_2;

import x4.f_2;

import y3.a1_2;
import y3.b1_2;
import y3.m0_2;
import y3.t_2;

/**
 * Methods cast these fields to the types that one constructor stores. Calling a method on an
 * instance built by another constructor throws ClassCastException.
 */
public final class ServerDao {
    // What each field holds depends on the constructor that was used.
    public Object source;
    public Object adapter;
    public Object statements;
    public Object pending;
    public Object tracker;

    public ServerDao(int i) {}

    /**
     * Here statements deletes by id, pending deletes by alias and tracker updates delay.
     */
    public ServerDao(RoomDatabase __db) {
        this.source = __db;
        this.adapter = new ServerEntityInsertAdapter(__db);
        this.statements = new ServerStatement(__db, 0);
        this.pending = new ServerStatement(__db, 1);
        this.tracker = new ServerStatement(__db, 2);
    }

    public ServerDao(o_2 logFileManager, k0.a_2 logStorage, androidx.constraintlayout.core.state.b projectIdProvider, p_2 userMetadata) {
        this.source = logFileManager;
        this.adapter = "FIREBASE_CRASHLYTICS_REPORT";
        this.statements = logStorage;
        this.pending = projectIdProvider;
        this.tracker = userMetadata;
    }

    /**
     * statements maps each view to its action set, pending maps each action to its subscription
     * entry, and tracker marks views already hooked for release. The weak maps let views be
     * collected.
     */
    public ServerDao(k0_2 viewTooltipStateContainer, k0_2 variableStateContainer) {
        this.source = viewTooltipStateContainer;
        this.adapter = variableStateContainer;
        this.statements = new WeakHashMap();
        this.pending = new HashMap();
        this.tracker = new WeakHashMap();
    }

    public ServerDao(m0_2 target, c3.e argumentCreator, c3.d divViewCreator, z6.a_2 divViewComponentKey, z6.a_2 divWithTemplateComponentKey) {
        this.source = target;
        this.adapter = argumentCreator;
        this.statements = divViewCreator;
        this.pending = divViewComponentKey;
        this.tracker = divWithTemplateComponentKey;
    }

    public ServerDao(h0_2 event) {
        this.source = event.a;
        this.adapter = event.b;
        this.statements = event.c;
        this.pending = event.d;
        this.tracker = event.e;
    }

    public ServerDao(m0_2 target, h3.d tabClickListenerBinder, t_2 customContainerChildFactory, m3.i_2 configurationResolver, ExecutorService executorService) {
        this.source = target;
        this.adapter = tabClickListenerBinder;
        this.statements = customContainerChildFactory;
        this.pending = configurationResolver;
        this.tracker = executorService;
    }

    public ServerDao(m0_2 target, b0_2 textCustomizer, h3.e customContainerViewTrackCallbacks, r3.a_2 customContainerViewAdapter, e4.d divCustomViewFactory) {
        this.source = target;
        this.adapter = textCustomizer;
        this.statements = customContainerViewTrackCallbacks;
        this.pending = customContainerViewAdapter;
        this.tracker = divCustomViewFactory;
    }

    /**
     * Writes "true" or "false" into the variable named by validator.b. When the text is invalid,
     * the label points at this input. When it is valid, the label link is cleared.
     */
    public static final void applyLabelFor(ServerDao serverDao, u3.c_2 validator, String text, DivInputView divInputView, r_2 divView) {
        boolean emptyAccepted;
        u3.b validation = (u3.b) validator.a;
        int kind = validation.b;
        Object predicate = validation.c;
        int labelFor = -1;
        int allowedEmpty = 1;
        boolean valid = true;
        // In both branches, empty text counts as valid without checking the predicate, but only
        // when validation.a allows empty input.
        if (kind != 0) {
            if (validation.a && text.length() == 0) {
                emptyAccepted = true;
            } else {
                emptyAccepted = false;
            }
            if (!emptyAccepted && !((v7.d) predicate).a(text)) {
                valid = false;
            }
        } else {
            if (!validation.a || text.length() != 0) {
                allowedEmpty = 0;
            }
            if (allowedEmpty == 0 && !((Boolean) ((m7.a_2) predicate).invoke()).booleanValue()) {
                valid = false;
            }
        }
        String valueOf = String.valueOf(valid);
        String str = validator.b;
        divView.A(str, valueOf);
        String str2 = validator.c;
        // Built up front so the deferred layout listener reports the same error.
        IllegalArgumentException illegalArgumentException = new IllegalArgumentException(androidx.activity.a_2.q(new StringBuilder("Can't find label with id '"), str2, '\''));
        e4.c_2 errorCollector = ((e4.d) serverDao.tracker).a(divView.getDataTag(), divView.getDivData());
        g0 viewIds = divView.getViewComponent$div_release().b();
        // The label lookup waits for the next layout pass when the view is not laid out yet or a
        // layout is pending.
        if (!ViewCompat.isLaidOut(divInputView) || divInputView.isLayoutRequested()) {
            divInputView.addOnLayoutChangeListener(new b1_2(viewIds, validator, divInputView, valid, errorCollector, illegalArgumentException));
            return;
        }
        int labelViewId = viewIds.a(str2);
        if (labelViewId != -1) {
            View findViewById = divInputView.getRootView().findViewById(labelViewId);
            if (findViewById != null) {
                if (!valid) {
                    labelFor = divInputView.getId();
                }
                // A value of -1 (View.NO_ID) clears the label link.
                findViewById.setLabelFor(labelFor);
                return;
            }
        }
        // A missing label is reported to the error collector and is not thrown.
        errorCollector.a(illegalArgumentException);
    }

    /**
     * Sets both spans on d5.d layout params. Other params are left alone, and layout is requested
     * only when a value changes.
     */
    public static void applyLayoutSizes(View view, h_2 resolver, w3_2 divBase) {
        int secondSpan;
        int span;
        d5.d spanParams;
        d5.d secondSpanParams;
        m5.e spanExpression = divBase.d();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof d5.d) {
            spanParams = (d5.d) layoutParams;
        } else {
            spanParams = null;
        }
        if (spanParams != null) {
            // A missing expression means a span of 1.
            if (spanExpression == null) {
                span = 1;
            } else {
                long longValue = ((Number) spanExpression.a(resolver)).longValue();
                // The long fits in an int only when its bits above 31 are all 0 or all 1.
                // Otherwise the value saturates: 3000000000 becomes Integer.MAX_VALUE and
                // -3000000000 becomes Integer.MIN_VALUE.
                long upperBits = longValue >> 31;
                if (upperBits != 0 && upperBits != -1) {
                    if (longValue > 0) {
                        span = Integer.MAX_VALUE;
                    } else {
                        span = Integer.MIN_VALUE;
                    }
                } else {
                    span = (int) longValue;
                }
            }
            if (spanParams.a() != span) {
                Number valueOf = Integer.valueOf(span);
                z5_2 delegate = spanParams.e_2;
                double doubleValue = valueOf.doubleValue();
                // A span of zero or less falls back to delegate.d. For example, 0 and
                // Integer.MIN_VALUE both store the default.
                if (doubleValue <= 0.0d) {
                    valueOf = null;
                }
                if (valueOf == null) {
                    valueOf = (Number) delegate.d;
                }
                delegate.c = valueOf;
                view.requestLayout();
            }
        }
        m5.e secondSpanExpression = divBase.f();
        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
        if (layoutParams2 instanceof d5.d) {
            secondSpanParams = (d5.d) layoutParams2;
        } else {
            secondSpanParams = null;
        }
        if (secondSpanParams != null) {
            if (secondSpanExpression == null) {
                secondSpan = 1;
            } else {
                long longValue2 = ((Number) secondSpanExpression.a(resolver)).longValue();
                long upperBits2 = longValue2 >> 31;
                if (upperBits2 != 0 && upperBits2 != -1) {
                    if (longValue2 > 0) {
                        secondSpan = Integer.MAX_VALUE;
                    } else {
                        secondSpan = Integer.MIN_VALUE;
                    }
                } else {
                    secondSpan = (int) longValue2;
                }
            }
            if (secondSpanParams.b() != secondSpan) {
                Number valueOf2 = Integer.valueOf(secondSpan);
                z5_2 delegate2 = secondSpanParams.f;
                double doubleValue2 = valueOf2.doubleValue();
                if (doubleValue2 <= 0.0d) {
                    valueOf2 = null;
                }
                if (valueOf2 == null) {
                    valueOf2 = (Number) delegate2.d;
                }
                delegate2.c = valueOf2;
                view.requestLayout();
            }
        }
    }

    /**
     * A colour of 0, which is also used when no colour is given, passes a null drawable on. Any
     * other colour tints the native background in place.
     */
    public final void applyBackground(DivInputView divInputView, i_2 context, d9_2 div, d9_2 oldDiv) {
        Drawable drawable;
        h_2 resolver = context.b;
        c9_2 backgroundSpec = div.B;
        m5.e colorExpression = null;
        if (backgroundSpec != null) {
            colorExpression = backgroundSpec.a;
        }
        int color = 0;
        if (colorExpression != null) {
            color = ((Number) colorExpression.a(resolver)).intValue();
        }
        if (color == 0 || (drawable = divInputView.getNativeBackground$div_release()) == null) {
            drawable = null;
        } else {
            drawable.setTint(color);
        }
        m0_2 baseBinder = (m0_2) this.source;
        v4.b subscriber = f_2.R0(divInputView);
        baseBinder.d(drawable, divInputView, context, subscriber, div, oldDiv);
        m0_2.g(divInputView, div, oldDiv, context.b, subscriber);
    }

    /**
     * Collects the names of all missing required fields, then throws once, for example "Missing
     * required properties: type app". The tracker field is optional.
     */
    public final h0_2 buildEvent() {
        String str;
        if (((Long) this.source) == null) {
            str = " timestamp";
        } else {
            str = "";
        }
        if (((String) this.adapter) == null) {
            str = str.concat(" type");
        }
        if (((l1_2) this.statements) == null) {
            str = androidx.activity.a_2.B(str, " app");
        }
        if (((m1_2) this.pending) == null) {
            str = androidx.activity.a_2.B(str, " device");
        }
        if (str.isEmpty()) {
            return new h0_2((Long) this.source, (String) this.adapter, (l1_2) this.statements, (m1_2) this.pending, (n1_2) this.tracker);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * The adapter and pending fields are optional here.
     */
    public final l0_2 buildFrame() {
        String str;
        if (((String) this.source) == null) {
            str = " type";
        } else {
            str = "";
        }
        if (((t1_2) this.statements) == null) {
            str = str.concat(" frames");
        }
        if (((Integer) this.tracker) == null) {
            str = androidx.activity.a_2.B(str, " overflowCount");
        }
        if (str.isEmpty()) {
            return new l0_2((String) this.source, (String) this.adapter, (t1_2) this.statements, (g1_2) this.pending, (Integer) this.tracker);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * The statements field is optional here.
     */
    public final o0_2 buildSymbol() {
        String str;
        if (((Long) this.source) == null) {
            str = " pc";
        } else {
            str = "";
        }
        if (((String) this.adapter) == null) {
            str = str.concat(" symbol");
        }
        if (((Long) this.pending) == null) {
            str = androidx.activity.a_2.B(str, " offset");
        }
        if (((Integer) this.tracker) == null) {
            str = androidx.activity.a_2.B(str, " importance");
        }
        if (str.isEmpty()) {
            return new o0_2((Long) this.source, (String) this.adapter, (String) this.statements, (Long) this.pending, (Integer) this.tracker);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Closes the action's subscription and removes the action from its view's set. This does
     * nothing if the action is not tracked, and the set is untouched if the weakly held view is
     * gone.
     */
    public final void disposeAction(ee action) {
        try {
            Set set;
            Map map = (HashMap) this.pending;
            v0_2 entry = (v0_2) map.remove(action);
            if (entry != null) {
                entry.a.close();
                View view = (View) entry.b.get();
                if (view != null && (set = (Set) ((WeakHashMap) this.statements).get(view)) != null) {
                    set.remove(action);
                }
            }
        } catch (Throwable thrown) {
            // This rethrows the original throwable unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The statement is shared, so it is released in finally for reuse. An exception skips
     * setTransactionSuccessful, and the delete rolls back. An unknown id changes nothing.
     */
    public final void deleteById(int __id) {
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        SupportSQLiteStatement release = ((SharedSQLiteStatement) this.statements).acquire();
        release.bindLong(1, __id);
        ((RoomDatabase) this.source).beginTransaction();
        try {
            release.executeUpdateDelete();
            ((RoomDatabase) this.source).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.source).endTransaction();
            ((SharedSQLiteStatement) this.statements).release(release);
        }
    }


    /**
     * Returns rows newest id first. A missing column throws, and null text stays null. The cursor
     * and query are released even if reading fails.
     */
    public final ArrayList getAll() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM server_3 ORDER BY id DESC", 0);
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        Cursor query = DBUtil.query((RoomDatabase) this.source, roomQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int ipIndex = CursorUtil.getColumnIndexOrThrow(query, "ip");
            int loadIndex = CursorUtil.getColumnIndexOrThrow(query, "load");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(query, "country");
            int portIndex = CursorUtil.getColumnIndexOrThrow(query, "port");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(query, "priority");
            int delayIndex = CursorUtil.getColumnIndexOrThrow(query, "delay");
            int aliasIndex = CursorUtil.getColumnIndexOrThrow(query, "alias");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ServerEntity serverEntity = new ServerEntity();
                serverEntity.setId(query.getInt(idIndex));
                serverEntity.setIp(query.isNull(ipIndex) ? null : query.getString(ipIndex));
                serverEntity.setLoad(query.getInt(loadIndex));
                serverEntity.setCountry(query.isNull(countryIndex) ? null : query.getString(countryIndex));
                serverEntity.setPort(query.getInt(portIndex));
                serverEntity.setPriority(query.isNull(priorityIndex) ? null : query.getString(priorityIndex));
                // Delay is read as a long, and the other numbers are read as ints.
                serverEntity.setDelay(query.getLong(delayIndex));
                serverEntity.setAlias(query.isNull(aliasIndex) ? null : query.getString(aliasIndex));
                arrayList.add(serverEntity);
            }
            return arrayList;
        } finally {
            query.close();
            roomQuery.release();
        }
    }


    public final void updateDelay(int __id, long newDelay) {
        ((RoomDatabase) this.source).assertNotSuspendingTransaction();
        SupportSQLiteStatement release = ((SharedSQLiteStatement) this.tracker).acquire();
        // Delay is bound at 1 and id at 2 to match "SET delay=? where id=?".
        release.bindLong(1, newDelay);
        release.bindLong(2, __id);
        ((RoomDatabase) this.source).beginTransaction();
        try {
            release.executeUpdateDelete();
            ((RoomDatabase) this.source).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.source).endTransaction();
            ((SharedSQLiteStatement) this.tracker).release(release);
        }
    }

    public final void applyTypeface(DivInputView divInputView, d9_2 div, h_2 resolver) {
        b0_2 typefaceResolver = (b0_2) this.adapter;
        m5.e fontFamily = div.k;
        // With no font family, null is passed to the typeface resolver.
        divInputView.setTypeface(typefaceResolver.a(fontFamily != null ? (String) fontFamily.a(resolver) : null, (m7_2) div.n.a(resolver)));
    }

    /**
     * Diffs the new actions against the view's current set. Example: old {A, B} and new [B, C]
     * closes A, leaves B subscribed, subscribes C, and stores {B, C}.
     */
    public final void bindActions(View view, r_2 div2View, h_2 resolver, w5.l0_2 div, List actions) {
        try {
            View view2 = view;
            WeakHashMap weakHashMap = (WeakHashMap) this.tracker;
            // Each view gets the release hook once, and tracker records that it is hooked.
            if (!weakHashMap.containsKey(view) && view2 instanceof v4.b) {
                v4.b subscriber = (v4.b) view2;
                subscriber.b(new u0_2(0, this, view2));
                weakHashMap.put(view2, x_2.a);
            }
            WeakHashMap weakHashMap2 = (WeakHashMap) this.statements;
            Set set = (Set) weakHashMap2.get(view2);
            if (set == null) {
                set = a0_2.b;
            }
            Iterable<ee> iterable = actions;
            Iterable iterable2 = set;
            Set kept = w_2.p4(iterable);
            kept.retainAll(u_2.F3(iterable2));
            Set updated = w_2.p4(kept);
            for (ee action : (Set<ee>) set) {
                if (!kept.contains(action)) {
                    v0_2 entry = (v0_2) ((HashMap) this.pending).remove(action);
                    if (entry != null) {
                        entry.a.close();
                    }
                }
            }
            for (ee newAction : (List<ee>) actions) {
                if (!kept.contains(newAction)) {
                    updated.add(newAction);
                    // pending is keyed by action, so the old entry is closed first. Otherwise put
                    // would overwrite it and leave its subscription open.
                    disposeAction(newAction);
                    Map map = (HashMap) this.pending;
                    z2.e disposable = newAction.isEnabled().d(resolver, new w0_2(this, div2View, resolver, view, div, newAction, 0));
                    map.put(newAction, new v0_2(disposable, view2));
                }
            }
            weakHashMap2.put(view2, updated);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void applyAlignment(DivInputView divInputView, p2_2 horizontalAlignment, q2_2 verticalAlignment) {
        divInputView.setGravity(f_2.C0(horizontalAlignment, verticalAlignment));
        int index = -1;
        if (horizontalAlignment != null) {
            index = a1_2.$SwitchMap$w5$p2_2[horizontalAlignment.ordinal()];
        }
        // Cases 1 and 4, a null alignment and unmatched values give 5 (VIEW_START). Case 2 gives 4
        // (CENTER). Cases 3 and 5 give 6 (VIEW_END).
        int textAlignment = index != 1 ? index != 2 ? (index == 3 || index != 4 && index == 5) ? 6 : 5 : 4 : 5;
        divInputView.setTextAlignment(textAlignment);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
