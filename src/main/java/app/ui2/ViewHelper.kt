package app.ui2

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity

abstract class ViewHelper {

    constructor()

    constructor(baseActivity: BaseActivity)

    abstract fun update(state: Int, isSelected: Boolean)

    abstract fun reset()
}
