/*
 * Declares the callback that screens implement to learn of ad loads and dismissals, and keeps
 * static drawing, geometry, memory and layout helpers in its companion. Each helper works only
 * from its arguments, except getMemoryInfo, which queries the system activity service.
 */
package app.ui2

import android.app.ActivityManager
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * What an ad load or the close of a full-screen ad reports to the screen waiting for it
 * (FullAdListener answers); adType tells which kind of ad the result is for.
 */
abstract class AdResultCallback {

    constructor()

    constructor(baseActivity: BaseActivity)

    abstract fun onAdLoadResult(adType: Int, success: Boolean)

    abstract fun onAdDismissed()

    companion object {

        @JvmStatic
        fun createLinearGradient(angle: Float, colors: IntArray, width: Int, height: Int): LinearGradient {
            // Integer division halves first, so an odd width of 201 gives a centre of 100.
            val centerX = (width / 2).toFloat()
            val centerY = (height / 2).toFloat()
            // The angle is in degrees. The line runs through the centre, reaching centreX·cos
            // along x and centreY·sin along y, and y is flipped because screen y grows downward.
            // For 200×100 at 90° it runs from (100,100) to (100,0), bottom to top, and at 0° it
            // runs from (0,50) to (200,50).
            val radians = (angle * PI / 180f).toFloat().toDouble()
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

        @JvmStatic
        fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
            // A fresh MemoryInfo is filled on each call, so the result is a snapshot from call
            // time.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

        @JvmStatic
        fun resolveMeasureSpec(spec: Int, padding: Int, size: Int, minSize: Int, maxSize: Int): Int {
            val specMode: Int = View.MeasureSpec.getMode(spec)
            // Padding is subtracted and the result is floored at 0, so padding wider than the spec
            // never gives a negative size.
            val specSize: Int = View.MeasureSpec.getSize(spec) - padding
            val effectiveSpecSize = max(0, specSize)

            // A size of -3 takes the available size clamped to [minSize, maxSize].
            return when (specMode) {
                // MATCH_PARENT (-1) keeps the available size. WRAP_CONTENT (-2) uses AT_MOST
                // maxSize when maxSize is bounded. Example: AT_MOST 500 less padding 40 leaves
                // 460. Size -3 with min 100 and max 300 then gives AT_MOST 300, and with max 1000
                // gives 460. If maxSize is below minSize, maxSize wins because min is applied
                // last.
                View.MeasureSpec.AT_MOST -> when (size) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.AT_MOST)
                    ViewGroup.LayoutParams.WRAP_CONTENT -> when (maxSize) {
                        Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
                        else -> View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.AT_MOST)
                    }
                    -3 -> View.MeasureSpec.makeMeasureSpec(min(max(effectiveSpecSize, minSize), maxSize), View.MeasureSpec.AT_MOST)
                    in 0..Int.MAX_VALUE -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                    else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                }

                // An exact parent matches AT_MOST for every size except MATCH_PARENT, which stays
                // EXACTLY. In all modes a non-negative size becomes EXACTLY that size, and other
                // negatives become UNSPECIFIED 0.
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

                // Here -3 is treated exactly like WRAP_CONTENT, so minSize is not applied.
                View.MeasureSpec.UNSPECIFIED -> when (size) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(effectiveSpecSize, View.MeasureSpec.UNSPECIFIED)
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
