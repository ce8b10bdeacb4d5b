/*
 * Holds one menu entry that pairs a string-resource label with a drawable-resource icon.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MenuData(
    @param:StringRes val nameRes: Int,
    @param:DrawableRes val iconRes: Int
)
