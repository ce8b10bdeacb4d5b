/*
 * Bundles many small one-argument conversions and checks into one class. caseId is fixed at
 * construction and selects the branch of invoke that runs, and the companion holds shared
 * instances for the ids callers use by name. invoke casts its argument to the type its case
 * expects, then either converts it in place or passes it to a helper method. The helper branches
 * on the same caseId. An argument of the wrong type fails with ClassCastException, and any id with
 * no branch of its own reaches the final case, which always throws SQLException.
 */
package app.filter

import android.database.SQLException
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import app.check.ExceptionText
import app.color.ColorValue
import app.div.Div
import app.div.DivContainer
import app.div.DivTrigger
import app.div.DivVariable
import app.div.TriggerMode
import app.json.JsonSettings
import app.list.ListItem
import app.param.Arg
import app.parse.ColorParser
import app.text.Conversion
import parsing.ValidationException
import kotlin.jvm.internal.Lambda

/**
 * caseId is the only state and never changes, so an instance gives the same mapping on every call;
 * the arity of 1 matches invoke's single argument.
 */
class SwitchFunction(@JvmField val caseId: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    companion object {
        @JvmField val FUNC_0 = SwitchFunction(0)
        @JvmField val FUNC_1 = SwitchFunction(1)
        @JvmField val FUNC_2 = SwitchFunction(2)
        @JvmField val FUNC_3 = SwitchFunction(3)
        @JvmField val FUNC_4 = SwitchFunction(4)
        @JvmField val FUNC_5 = SwitchFunction(5)
        @JvmField val FUNC_6 = SwitchFunction(6)
        @JvmField val FUNC_7 = SwitchFunction(7)
        @JvmField val FUNC_8 = SwitchFunction(8)
        @JvmField val FUNC_9 = SwitchFunction(9)
        @JvmField val FUNC_10 = SwitchFunction(10)
        @JvmField val FUNC_11 = SwitchFunction(11)
        @JvmField val FUNC_12 = SwitchFunction(12)
        @JvmField val FUNC_13 = SwitchFunction(13)
        @JvmField val FUNC_14 = SwitchFunction(14)
        @JvmField val FUNC_15 = SwitchFunction(15)
        @JvmField val FUNC_16 = SwitchFunction(16)
        @JvmField val FUNC_17 = SwitchFunction(17)
        @JvmField val FUNC_18 = SwitchFunction(18)
        @JvmField val FUNC_19 = SwitchFunction(19)
        @JvmField val FUNC_20 = SwitchFunction(20)
        /**
         * These names follow invoke's numbering. No shared instance exists for 22 or 27, so those
         * branches run only when SwitchFunction is constructed with that id.
         */
        @JvmField val NUMBER_TO_BOOLEAN = SwitchFunction(21)
        @JvmField val NUMBER_TO_DOUBLE = SwitchFunction(23)
        @JvmField val NUMBER_TO_LONG = SwitchFunction(24)
        @JvmField val TO_COLOR_INT = SwitchFunction(25)
        @JvmField val FUNC_26 = SwitchFunction(26)
        @JvmField val FUNC_28 = SwitchFunction(28)
        @JvmField val FUNC_29 = SwitchFunction(29)
    }

    fun isStateChangeTriggered(item: ListItem): Boolean {
        return when (caseId) {
            // Null trigger modes count as triggered (true), while an empty list gives false.
            5 -> item.content.value().triggerModes()?.contains(TriggerMode.STATE_CHANGE) ?: true
            else -> item.content.value().triggerModes()?.contains(TriggerMode.STATE_CHANGE) ?: true
        }
    }

    fun isNotContainer(div: Div): Boolean {
        return when (caseId) {
            4 -> div !is DivContainer
            else -> div !is DivContainer
        }
    }

    fun format(value: Any): CharSequence {
        return when (caseId) {
            11 -> Conversion.toText(value)
            12 -> Conversion.toText(value)
            14 -> Conversion.toText(value)
            else -> Conversion.toText(value)
        }
    }

    fun describeError(t: Throwable): String {
        return when (caseId) {
            // Only case 8 adds the ValidationException reason; case 9 reaches the else branch and
            // shows only the described exception.
            8 -> when (t) {
                is ValidationException -> " - ${t.reason}: ${ExceptionText.describe(t)}"
                else -> " - " + ExceptionText.describe(t)
            }
            else -> " - " + ExceptionText.describe(t)
        }
    }

    fun colorComponent(color: Int): Int {
        return when (caseId) {
            // ushr keeps the top byte unsigned: 0x80FF4020 ushr 24 gives 128, where shr 24 would
            // give -128.
            15 -> color ushr 24
            // For 0x80FF4020, case 16 gives 0x20 (32), case 17 gives 0x40 (64), and 18 or any
            // other id gives 0xFF (255).
            16 -> color and 0xFF
            17 -> (color shr 8) and 0xFF
            else -> (color shr 16) and 0xFF
        }
    }

    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> (value as DivTrigger).value
            1 -> (value as DivVariable).value
            2 -> value as Div
            // Climbs the view's ancestors and offers a long click to each ViewGroup that has a
            // parent of its own. The first one that consumes it ends the walk with true. A parent
            // that is null or not a ViewGroup ends it with false.
            3 -> {
                var current: View = value as View
                var result = false

                while (true) {
                    val parent = current.parent
                    current = parent as? ViewGroup ?: break
                    if (current.parent != null) {
                        if (current.performLongClick()) {
                            result = true
                            break
                        }
                    }
                }

                result
            }
            4 -> isNotContainer(value as Div)
            5 -> isStateChangeTriggered(value as ListItem)
            6 -> isNotContainer(value as Div)
            7 -> isStateChangeTriggered(value as ListItem)
            8 -> describeError(value as Throwable)
            9 -> describeError(value as Throwable)
            10 -> {
                val progress = (value as Number).toFloat()
                // Only the lower bound is clamped: -0.5 becomes 0 and 1.5 stays 1.5, and NaN fails
                // the comparison and passes through.
                if (progress < 0f) 0f else progress
            }
            11 -> format(value!!)
            12 -> format(value!!)
            13 -> {
                val arg = value as Arg
                if (arg.isVararg) "vararg ${arg.type}" else arg.type.name
            }
            14 -> format(value!!)
            15 -> colorComponent((value as ColorValue).value)
            16 -> colorComponent((value as ColorValue).value)
            17 -> colorComponent((value as ColorValue).value)
            18 -> colorComponent((value as ColorValue).value)
            19 -> format(value!!)
            20 -> {
                // Checks the type only: a String yields Unit and anything else throws
                // ClassCastException.
                value as String
                Unit
            }
            // Numbers are truncated by toInt first, so 1.9 maps to true, 0 to false and 2 to null;
            // null or any other type throws.
            21 -> when (value) {
                is Number -> when (value.toInt()) {
                    0 -> false
                    1 -> true
                    else -> null
                }
                is Boolean -> value
                else -> throw ClassCastException("Received value of wrong type")
            }
            22 -> {
                val color = (value as Number).toInt()
                ColorValue.of(color)
            }
            23 -> {
                val number = value as Number
                number.toDouble()
            }
            24 -> {
                val number = value as Number
                number.toLong()
            }
            25 -> when (value) {
                is String -> ColorParser.parse(value)
                is ColorValue -> value.value
                // Unlike case 21, a null input here returns null instead of throwing.
                null -> null
                else -> throw ClassCastException("Received value of wrong type")
            }
            26 -> {
                val text = value as String
                Uri.parse(text)
            }
            27 -> {
                val uri = value as Uri
                uri.toString()
            }
            28 -> {
                val settings = value as JsonSettings
                settings.enabled = false
                Unit
            }
            else -> {
                // The value must be a list of failed ids, joined with ", ", so [3, 7] ends the
                // message with "ids: 3, 7".
                val failed = value as List<*>
                throw SQLException(
                    "Insertion failed for raw jsons with ids: ${failed.joinToString()}"
                )
            }
        }
    }
}
