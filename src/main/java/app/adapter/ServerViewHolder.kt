/*
 * Plain holders for a row's views. FaqViewHolder's views are lateinit and must be set before they
 * are read, while the server holders' views may stay null.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView

/**
 * Row views of FaqServerAdapter, kept in each row's tag: a FAQ question or answer, a server, and a
 * country group (a server row with an expand arrow).
 */
class FaqViewHolder {
    lateinit var title: TextView
    lateinit var icon: ImageView
}

open class ServerViewHolder {
    var countryView: TextView? = null
    var delayView: TextView? = null
    var flagView: ImageView? = null
    var selectedView: ImageView? = null
}

class GroupViewHolder : ServerViewHolder() {
    var expandView: ImageView? = null
}
