/*
 * Describes one row of an info list, either a section header (type 1) or an item (type 2). The
 * text is given as a literal name or a string resource, and the image as a drawable resource or a
 * name. Each constructor fills only its own fields and leaves the rest at 0, null or false.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class InfoItemData {

    companion object {
        val INFO_TYPE_SECTION = 1
        val INFO_TYPE_ITEM = 2
    }

    /**
     * Every constructor sets this, but the one taking a type stores any value without checking it.
     */
    var type: Int = 0
    var name: String? = null

    /**
     * This stays 0 when a literal name is given, so 0 means no resource.
     */
    @StringRes
    var nameRes: Int = 0
    var info: String? = null
    var status: Boolean = false

    var imgRes: Int = 0
    var imgName: String? = null

    constructor(name: String) {
        type = INFO_TYPE_SECTION
        this.name = name
    }

    constructor(@StringRes nameRes: Int) {
        type = INFO_TYPE_SECTION
        this.nameRes = nameRes
    }

    constructor(name: String?, info: String?, @DrawableRes imgRes: Int, status: Boolean) {
        type = INFO_TYPE_ITEM
        this.name = name
        this.info = info
        this.imgRes = imgRes
        this.status = status
    }

    constructor(@StringRes nameRes: Int, info: String, @DrawableRes imgRes: Int) {
        type = INFO_TYPE_ITEM
        this.nameRes = nameRes
        this.info = info
        this.imgRes = imgRes
    }

    constructor(@StringRes nameRes: Int, info: String) {
        type = INFO_TYPE_ITEM
        this.nameRes = nameRes
        this.info = info
    }

    constructor(type: Int, name: String, info: String, @DrawableRes imgRes: Int) {
        this.type = type
        this.name = name
        this.info = info
        this.imgRes = imgRes
    }

    /**
     * The image is given by name here, so imgRes stays 0.
     */
    constructor(@StringRes nameRes: Int, info: String, imgName: String) {
        type = INFO_TYPE_ITEM
        this.nameRes = nameRes
        this.info = info
        this.imgName = imgName
    }
}
