package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import analytics.ObjectFactory
import app.channel.ChannelBase
import app.channel.ChannelSegment
import app.constant.CachedValue
import app.constant.ConstantValue
import app.constant.StringValue
import app.datastore.DataStoreRegistry
import app.datastore.ProtoSerializer
import app.exception.InvalidArgument
import app.function.TwoArgFunction
import app.geometry.AbsolutePoint
import app.geometry.AbsoluteRadius
import app.geometry.GradientSpec
import app.geometry.RelativePoint
import app.geometry.RelativeRadius
import app.http.Stream
import app.io.Sink
import app.serialization.ValueSerializer
import app.shader.ShaderSource
import app.source.GradientSource
import app.source.SolidSource
import app.store.StoreInitializer
import app.util.Ordinals
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

abstract class ViewHelper {

    constructor()

    constructor(baseActivity: BaseActivity)

    abstract fun update(state: Int, isSelected: Boolean)

    abstract fun getDuration(): Long
    abstract fun reset()

    /**
     * A SolidSource maps to an AbsolutePoint and a GradientSource to a RelativePoint. Any other
     * subclass throws InvalidArgument(4).
     */
    open fun toShaderSource(): ShaderSource {
        return when (this) {
            is SolidSource -> AbsolutePoint(this.value)
            is GradientSource -> RelativePoint(this.value)
            else -> throw InvalidArgument(4)
        }
    }

    abstract fun getSource(): Stream<Any?>

    abstract fun bind(behavior: Sink)

    companion object {

        @JvmField
        val NO_VALUE = Sentinel("NO_VALUE", 2)

        @JvmField
        val CLOSED = Sentinel("CLOSED", 2)

        @JvmField
        val EMPTY_ARRAY = arrayOf<ValueSerializer>()

        @JvmField
        val SLOT_KEY = ObjectFactory(3)

        @JvmStatic
        fun createRadialGradient(radius: ViewHelper, centerX: ShaderSource, centerY: ShaderSource, colors: IntArray, width: Int, height: Int): RadialGradient {
            // An absolute coordinate is used as pixels. A relative one is scaled by the view size,
            // so 0.5 on a width of 200 gives 100.
            val cx = when (centerX) {
                is AbsolutePoint -> centerX.value
                is RelativePoint -> centerX.value * width
                else -> throw InvalidArgument(4)
            }
            val cy = when (centerY) {
                is AbsolutePoint -> centerY.value
                is RelativePoint -> centerY.value * height
                else -> throw InvalidArgument(4)
            }
            // Both specs are lazy, so they are built only when a RelativeRadius reads them. An
            // absolute radius never evaluates them.
            val centerPoint1 = lazy(GradientSpec(0f, width.toFloat(), height.toFloat(), cx, cy, 0))
            val centerPoint2 = lazy(GradientSpec(width.toFloat(), height.toFloat(), 0f, cx, cy, 1))

            // Ordinals 0..3 pick the min or max of one of the two lazy arrays, and any other
            // ordinal throws. The !! throws if the chosen array is empty.
            val radiusValue = when (radius) {
                is AbsoluteRadius -> radius.value
                is RelativeRadius -> when (Ordinals.ordinal(radius.type)) {
                    0 -> (centerPoint1.value as Array<Float>).minOrNull()
                    1 -> (centerPoint1.value as Array<Float>).maxOrNull()
                    2 -> (centerPoint2.value as Array<Float>).minOrNull()
                    3 -> (centerPoint2.value as Array<Float>).maxOrNull()
                    else -> throw InvalidArgument(4)
                }!!
                else -> throw InvalidArgument(4)
            }

            // RadialGradient rejects a radius of zero or less, so such values become 0.01f. A
            // centre on the view edge can give 0 here.
            return RadialGradient(cx, cy, if (radiusValue > 0f) radiusValue else 0.01f, colors, null, Shader.TileMode.CLAMP)
        }

        @JvmStatic
        fun createLinearGradient(angle: Float, colors: IntArray, width: Int, height: Int): LinearGradient {
            // This uses integer division, so a width of 201 gives a centre of 100.
            val centerX = (width / 2).toFloat()
            val centerY = (height / 2).toFloat()
            // Converts degrees to radians, so 90 gives PI/2.
            val radians = (angle * PI / 180f).toFloat().toDouble()
            // The endpoints lie on the ellipse inscribed in the view, not at its corners. With
            // width 200, height 100 and angle 0, the gradient runs from (0,50) to (200,50). At 90
            // it runs from (100,100) up to (100,0), because screen y grows downward.
            val dx = cos(radians).toFloat() * centerX
            val dy = sin(radians).toFloat() * centerY
            val startX = centerX - dx
            val startY = centerY + dy
            val endX = centerX + dx
            val endY = centerY - dy
            return LinearGradient(startX, startY, endX, endY, colors, null, Shader.TileMode.CLAMP)
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Euclidean distance: (0,0) to (3,4) gives 5.
            return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
        }

        // Walks forward to the first segment whose id reaches the given one and that is not removed,
        // appending new segments where the list ends.
        @JvmStatic
        fun seekSegment(segment: ChannelSegment<*>, id: Long, createNewSegment: TwoArgFunction): Any {
            var currentSegment = segment
            // A removed segment is always skipped, even when its id already reaches the target.
            while (currentSegment.id < id || currentSegment.isRemoved()) {
                val next = ChannelBase.nextUpdater.get(currentSegment)
                // The sentinel is returned itself, so callers compare against CLOSED by identity.
                if (next === CLOSED) {
                    return CLOSED
                }
                var nextSegment = next as ChannelSegment<*>?
                if (nextSegment == null) {
                    // The candidate takes the next consecutive id after the current segment.
                    nextSegment = createNewSegment.invoke(currentSegment.id + 1, currentSegment) as ChannelSegment<*>
                    var linked = false
                    while (true) {
                        // Only one thread's CAS links a successor. A thread that loses sees a
                        // non-null next, breaks, and retries from the top, discarding its own
                        // candidate.
                        if (ChannelBase.nextUpdater.compareAndSet(currentSegment, null, nextSegment)) {
                            linked = true
                            break
                        }
                        if (ChannelBase.nextUpdater.get(currentSegment) != null) {
                            break
                        }
                    }
                    if (!linked) {
                        continue
                    }
                    // A segment removed before it had a successor gets remove() called again once
                    // one is linked.
                    if (currentSegment.isRemoved()) {
                        currentSegment.remove()
                    }
                }
                currentSegment = nextSegment
            }
            // The result has id >= the requested id and was not removed when checked.
            return currentSegment
        }

        @JvmStatic
        fun Context.getDataStore(id: String): DataStore<Any> {
            // Keeps one DataStore per id, since DataStore allows only one active instance per file
            // in a process.
            return DataStoreRegistry.stores.getOrPut(id) {
                DataStoreFactory.create(
                    serializer = ProtoSerializer,
                    produceFile = StoreInitializer(5, this, id)
                )
            } as DataStore<Any>
        }

        @JvmStatic
        fun cachedValue(value: Any): CachedValue {
            // Equal values share one cached wrapper. Strings get a StringValue, and everything
            // else gets a ConstantValue.
            return CachedValue.cache.getOrPut(value) {
                when (value) {
                    is String -> StringValue(value)
                    else -> ConstantValue(value)
                }
            } as CachedValue
        }

        @JvmStatic
        fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // Fills memoryInfo in place, and that object is what is returned.
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

        @JvmStatic
        fun resolveMeasureSpec(spec: Int, padding: Int, size: Int, minSize: Int, maxSize: Int): Int {
            val specMode: Int = View.MeasureSpec.getMode(spec)
            // Padding is subtracted and the result clamped at 0. A spec size of 100 with padding
            // 120 gives 0.
            val specSize: Int = View.MeasureSpec.getSize(spec) - padding
            val effectiveSpecSize = max(0, specSize)

            // A size of -3 takes the available size clamped to [minSize, maxSize].
            return when (specMode) {
                View.MeasureSpec.AT_MOST -> when (size) {
                    // The AT_MOST and EXACTLY branches map sizes identically. MATCH_PARENT keeps
                    // the parent's mode.
                    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.AT_MOST)
                    // With maxSize unbounded, WRAP_CONTENT becomes UNSPECIFIED with the available
                    // size as a hint. Otherwise it becomes AT_MOST maxSize.
                    ViewGroup.LayoutParams.WRAP_CONTENT -> when (maxSize) {
                        Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
                        else -> View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.AT_MOST)
                    }
                    -3 -> View.MeasureSpec.makeMeasureSpec(min(max(effectiveSpecSize, minSize), maxSize), View.MeasureSpec.AT_MOST)
                    in 0..Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                    else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                }

                View.MeasureSpec.EXACTLY -> when (size) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.EXACTLY)
                    ViewGroup.LayoutParams.WRAP_CONTENT -> when (maxSize) {
                        Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
                        else -> View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.AT_MOST)
                    }
                    -3 -> View.MeasureSpec.makeMeasureSpec(min(max(effectiveSpecSize, minSize), maxSize), View.MeasureSpec.AT_MOST)
                    in 0..Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                    else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                }

                View.MeasureSpec.UNSPECIFIED -> when (size) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
                    // Under an UNSPECIFIED parent, -3 is treated like WRAP_CONTENT, and minSize is
                    // not applied.
                    ViewGroup.LayoutParams.WRAP_CONTENT, -3 -> when (maxSize) {
                        Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
                        else -> View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.AT_MOST)
                    }
                    in 0..Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                    else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                }

                else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }
        }
    }
}
