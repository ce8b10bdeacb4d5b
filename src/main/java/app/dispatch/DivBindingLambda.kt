/*
 * Packs many unrelated one-argument callbacks into one class. The constructor's caseId picks a
 * branch of invoke, and target and payload are the values that branch captured, each cast to the
 * type that branch expects. The generic invoke handles most cases inline and passes others to
 * typed helpers for strings, image results, orientations, throwables and mutable lists; those
 * helpers check caseId again to tell paired cases apart. If caseId does not match the captured
 * values, the cast throws ClassCastException.
 */
package app.dispatch

import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.view.ViewCompat
import app.callbacks.StatementCallbacks
import app.collections.ValueSink
import app.concurrent.Executor2
import app.connection.LockHolder
import app.constant.ExpressionResolver
import app.factory.ClippingView
import app.factory.OrientableContainer
import app.factory.TabsHost
import app.factory.TaggedView
import app.factory.WrapContainer
import app.image.BitmapResult
import app.image.DrawableResult
import app.image.ImageResult
import analytics.BufferedResource
import app.observer.ChangeCallback
import app.os.HandlerHolder
import app.remoteconfig.RemoteConfigManager
import app.storage.StatementBatch
import app.tabs.TabsState
import app.text.TextState
import app.ui2.Div
import app.ui2.DivSeparator
import app.ui2.ImageScale
import app.ui2.InputType
import app.ui2.Orientation
import app.ui2.ValueExpression
import app.ui2.Visibility
import app.util.reportError
import app.util.toImageScale
import app.view.DataOutputWrapper
import app.view.divbind.ArrayVariable
import app.view.divbind.Variable
import app.vpn.V2RayController
import com.yandex.div.R
import com.yandex.div.core.view2.divs.VisibilityAwareAdapter
import com.yandex.div.core.view2.divs.widgets.DivImageView
import com.yandex.div.core.view2.divs.widgets.DivInputView
import com.yandex.div.internal.widget.tabs.ScrollableViewPager
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/** One-argument callback whose behaviour is selected by [caseId]; [target] and [payload] are the captured values. */
@Suppress("UNCHECKED_CAST")
class DivBindingLambda(val caseId: Int, val target: Any?, val payload: Any?) : kotlin.jvm.internal.Lambda<Any?>(1),
    (Any?) -> Any? {

    /**
     * Reached from invoke for cases 5 and 12. Case 5 sets the accessibility state description on
     * the captured view. Other cases write the string under the name held in the captured
     * ObjectRef and do nothing while that name is null.
     */
    fun onStringValue(s: String) {
        when (caseId) {
            5 -> {
                ViewCompat.setStateDescription(payload as View, s)
            }
            else -> {
                // The name is read at call time, so the owner of the ObjectRef can set or clear it
                // after this lambda is built.
                val name = (target as Ref.ObjectRef<Any?>).element
                if (name != null) (payload as DataOutputWrapper).set(name as String, s)
            }
        }
    }

    /**
     * Reached for cases 4 and 14. Case 4 forwards the result to the captured callback, then clears
     * the view's bitmap-load reference tag.
     */
    fun onImageResult(result: ImageResult?) {
        when (caseId) {
            4 -> {
                (target as (Any?) -> Any?)(result)
                (payload as TaggedView).setTag(R.id.bitmap_load_references_tag, null)
            }
            else -> {
                if (result != null) {
                    val imageView = payload as ImageView
                    // 0 is View.VISIBLE. The image view is shown only when a result arrived, but
                    // target is made visible even for a null result.
                    imageView.visibility = 0
                    when (result) {
                        is DrawableResult -> imageView.setImageDrawable(result.drawable)
                        is BitmapResult -> imageView.setImageBitmap(result.bitmap)
                    }
                }
                (target as VisibilityView).visibility = 0
            }
        }
    }

    /**
     * Used by cases 7 and 8. HORIZONTAL maps to 0 and every other orientation to 1. Case 7 applies
     * the value as the container's orientation, any other case as the wrap direction.
     */
    fun onOrientationChanged(orientation: Orientation) {
        when (caseId) {
            7 -> {
                (target as OrientableContainer).setOrientation(
                    when (orientation) { Orientation.HORIZONTAL -> 0; else -> 1 }
                )
            }
            else -> {
                (target as WrapContainer).setWrapDirection(
                    when (orientation) { Orientation.HORIZONTAL -> 0; else -> 1 }
                )
            }
        }
    }

    /**
     * Entry point for every case. It returns Unit unless a branch returns early: case 1 returns
     * the variable, case 3 returns true, and case 13 returns the match result.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> invoke(p1 as MutableList<Any?>)
            // Case 1 applies the captured transform to an array variable's JSONArray and stores
            // the result back. A non-array variable, or a value that is not a JSONArray, is
            // reported as an error on the captured view instead. The variable is returned either
            // way.
            1 -> {
                val variable = p1 as Variable
                val error: IllegalArgumentException
                if (variable !is ArrayVariable) {
                    error = IllegalArgumentException("Action requires array variable")
                } else {
                    val array = variable.value() as? JSONArray
                    if (array != null) {
                        // The transform's result must itself be a JSONArray, or this cast throws
                        // instead of reporting an error.
                        variable.set((payload as (Any?) -> Any?)(array) as JSONArray)
                        return variable
                    }
                    error = IllegalArgumentException("Invalid variable value")
                }
                (target as DataOutputWrapper).view.reportError(error)
                return variable
            }
            // Case 2 passes a variable's value to the change callback only when it differs, by
            // equals, from the last value stored in the captured ObjectRef. For example, with the
            // ref starting at null, the values 5, 5, 7 notify for 5 and for 7.
            2 -> {
                val value = (p1 as Variable).value()
                val lastValue = target as Ref.ObjectRef<Any?>
                if (lastValue.element != value) {
                    lastValue.element = value
                    (payload as ChangeCallback).onChanged(value)
                }
            }
            // Case 3 visits a Div and passes a separator's resolved expression value to the sink.
            // It returns true for every div, separator or not.
            3 -> {
                val div = p1 as Div
                if (div is DivSeparator) {
                    (target as ValueSink).accept(div.value.expression.resolve(payload as ExpressionResolver))
                }
                return true
            }
            4 -> onImageResult(p1 as ImageResult?)
            5 -> onStringValue(p1 as String)
            // Case 6 switches clipping on the captured view. Turning clipping off also stops the
            // parent from clipping its children; turning it on leaves the parent unchanged.
            6 -> {
                val changed = p1 as Boolean
                val view = payload as ViewGroup
                (view as ClippingView).setNeedClipping(changed)
                val parent = view.parent
                if (!changed && parent is ViewGroup) parent.setClipChildren(false)
            }
            7 -> onOrientationChanged(p1 as Orientation)
            8 -> onOrientationChanged(p1 as Orientation)
            9 -> (payload as DivImageView).setImageScale((p1 as ImageScale).toImageScale())
            // Case 10 picks the flags by ordinal, so an ordinal above 6 throws
            // NoWhenBranchMatchedException.
            10 -> {
                val type = p1 as InputType
                val view = payload as DivInputView
                // Android input type flags for each keyboard type, in declaration order
                view.setInputType(
                    when (type.ordinal) {
                        0 -> 1
                        1 -> 131073
                        2 -> 3
                        3 -> 12290
                        4 -> 33
                        5 -> 17
                        6 -> 129
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                // Only multi-line text may wrap; every other type scrolls horizontally on a single
                // line.
                view.setHorizontallyScrolling(type != InputType.MULTI_LINE_TEXT)
            }
            // Case 11 stores the latest text state in the shared ObjectRef, even when it is null.
            // Only a non-null state is pushed into the input view.
            11 -> {
                val state = p1 as TextState?
                (target as Ref.ObjectRef<TextState?>).element = state
                if (state != null) {
                    val view = payload as DivInputView
                    view.setText(state.text())
                    // The text is set first, so the cursor position applies to the new text.
                    view.setSelection(state.cursorPosition)
                }
            }
            12 -> onStringValue(p1 as String)
            // Case 13 is a predicate: it returns true when the item's name resolves to exactly the
            // captured string.
            13 -> {
                val item = p1 as ValueExpression
                return item.name.resolve(target as ExpressionResolver) == payload as String
            }
            14 -> onImageResult(p1 as ImageResult?)
            // Case 15 keeps the adapter's visible list in step with one item's visibility. Only a
            // change between GONE and not GONE edits the list, while the map records the new state
            // on every call.
            15 -> {
                val visibility = p1 as Visibility
                val adapter = target as VisibilityAwareAdapter<*>
                val item = payload as IndexedValue<Div>
                val visibilityMap = adapter.visibilityMap
                val wasVisible = visibilityMap[item.value] ?: false
                val isVisible = visibility != Visibility.GONE
                val visibleItems = adapter._visibleItems
                if (!wasVisible && isVisible) {
                    // Keep visible items ordered by their original index
                    val found = visibleItems.indexOfFirst { it.index > item.index }
                    // Example: with visible indices [0, 3, 5] and item index 4, found is 2, so the
                    // item goes between 3 and 5. With item index 7, no index is larger and the
                    // item is appended at position 3.
                    val position = if (found != -1) found else visibleItems.size
                    visibleItems.add(position, item)
                    adapter.notifyRawItemInserted(position)
                } else if (wasVisible && !isVisible) {
                    // The map says the item was visible, so it is expected to be in the list.
                    // IndexedValue equality compares both the index and the value.
                    val position = visibleItems.indexOf(item)
                    visibleItems.removeAt(position)
                    adapter.notifyRawItemRemoved(position)
                }
                visibilityMap[item.value] = isVisible
            }
            // Case 16 stores the selected tab. If the pager exists, it animates to that page,
            // skipping the call when the pager is already there.
            16 -> {
                val value = (p1 as Number).toLong()
                (target as TabsState).currentTab = value
                val divTabsAdapter = (payload as TabsHost).divTabsAdapter
                if (divTabsAdapter != null) {
                    val pager = divTabsAdapter.pager
                    if (pager != null) {
                        // The long is clamped to the Int range, so 5000000000 becomes
                        // Int.MAX_VALUE.
                        val position = when {
                            value > Int.MAX_VALUE -> Int.MAX_VALUE
                            value < Int.MIN_VALUE -> Int.MIN_VALUE
                            else -> value.toInt()
                        }
                        if ((pager.viewPager as ScrollableViewPager).currentItem != position) {
                            (pager.viewPager as ScrollableViewPager).setCurrentItem(position, true)
                        }
                    }
                }
            }
            17 -> invoke(p1 as MutableList<Any?>)
            // Case 18 builds a traffic report. For each outbound tag with traffic, it divides the
            // uplink and downlink counts by the seconds since the last report to get rates.
            18 -> {
                val currentTimeMillis = System.currentTimeMillis()
                // For example, 2500 ms since the last report gives 2.5 seconds.
                val seconds = (currentTimeMillis - V2RayController.lastStatsTime) / 1000.0
                val text = StringBuilder()
                val outboundTags = target as List<String>?
                var proxyTotal = 0L
                if (outboundTags != null) {
                    for (tag in outboundTags) {
                        val point = V2RayController.v2RayPoint
                        val uplink = point.queryStats(tag, "uplink")
                        val downlink = point.queryStats(tag, "downlink")
                        val total = uplink + downlink
                        if (total > 0L) {
                            V2RayController.appendStatsLine(text, tag, uplink / seconds, downlink / seconds)
                            proxyTotal += total
                        }
                    }
                }
                val point = V2RayController.v2RayPoint
                val directUplink = point.queryStats("direct", "uplink")
                val directDownlink = point.queryStats("direct", "downlink")
                // The report counts as zero speed only when no tag and neither direct counter
                // moved.
                val zeroSpeed = proxyTotal == 0L && directUplink == 0L && directDownlink == 0L
                val lastZeroSpeed = payload as Ref.BooleanRef
                // Skip repeated reports while nothing is transferred
                if (!zeroSpeed || !lastZeroSpeed.element) {
                    // With no proxy traffic, a zero-rate line is still written for the first tag,
                    // or for null when the tag list is null or empty.
                    if (proxyTotal == 0L) {
                        V2RayController.appendStatsLine(text, outboundTags?.firstOrNull(), 0.0, 0.0)
                    }
                    V2RayController.appendStatsLine(text, "direct", directUplink / seconds, directDownlink / seconds)
                    // The report becomes the text of the VPN service's foreground notification (id 1).
                    val service = V2RayController.serviceRef?.get()?.getService()
                    if (service != null) {
                        (V2RayController.notificationHandlerLazy.value as NotificationManager).notify(1,
                            NotificationCompat.Builder(service, RemoteConfigManager.packageName)
                                .setSmallIcon(free.vpn.filter.unblock.proxy.hotspot.fastvpn.R.mipmap.ic_launcher)
                                .setContentText(text.toString()).build())
                    }
                }
                // This runs on every call, so the first zero-speed report after traffic is still
                // posted. Later zero-speed reports are suppressed until traffic resumes.
                lastZeroSpeed.element = zeroSpeed
                // The timestamp advances even when nothing was posted, so the next rates cover
                // only the time since this call.
                V2RayController.lastStatsTime = currentTimeMillis
            }
            // Cases 19 and 20 go to the Throwable overload, which never reads the throwable.
            19 -> invoke(p1 as Throwable)
            20 -> invoke(p1 as Throwable)
            else -> {
                // Any other caseId closes the captured resource while holding the lock object's
                // monitor.
                synchronized(target as LockHolder) {
                    (payload as BufferedResource).close()
                }
            }
        }
        return Unit
    }

    /**
     * Case 19 cancels the pending runnable on the captured handler; any other case submits payload
     * to the executor.
     */
    fun invoke(e: Throwable) {
        when (caseId) {
            19 -> (target as HandlerHolder).handler.removeCallbacks(payload as Runnable)
            else -> (target as Executor2).submit(payload)
        }
    }

    /**
     * Case 0 inserts payload at the captured index, which must lie between 0 and the list size.
     * Other cases, such as 17, append a batch built from the raw JSON list with the default
     * callbacks.
     */
    fun invoke(list: MutableList<Any?>) {
        when (caseId) {
            0 -> list.add(target as Int, payload)
            else -> {
                val rawJsons = payload as List<*>
                list.add(StatementBatch(rawJsons, StatementCallbacks.DEFAULT))
            }
        }
    }
}
