/*
 * Backs an expandable list in one of two fixed modes: FAQ question and answer pairs from built-in
 * string arrays, or server groups whose rows show each server's delay, country flag and selection
 * mark. The mode fixed in init decides how every getter casts the untyped data and items fields,
 * so both fields must always match it. In server mode items starts as an empty, public, mutable
 * list, so the group count is whatever it holds when the list asks. Group rows show a group's
 * fasterServer and child rows show each server in children. bindServerInfo fills both server row
 * kinds, and a row counts as selected when its alias matches ServerHolder.selectedServer.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import app.server.ServerHolder
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerGroupData

// Mode 1 lists server groups (data is the Context, items the groups); any other mode shows the FAQ
// (data holds the questions, items the answers).
class FaqServerAdapter(context: Context, mode: Int) : BaseExpandableListAdapter() {

    /**
     * An Array<String> of answers in FAQ mode, or an ArrayList<ServerGroupData> in server mode; it
     * is public, and in server mode the list can be changed from outside.
     */
    val items: Any
    /**
     * An Array<String> of questions in FAQ mode, or the Context in server mode, which
     * bindServerInfo casts back to reach resources and the package name.
     */
    private val data: Any
    /**
     * After init this is only ever 0 or 1; the getters test for 0, so anything other than 0 takes
     * the server path.
     */
    private val mode:Int
    private val inflater: LayoutInflater

    init {
        // Every mode but 1 shows the FAQ, so it is kept as 0, the FAQ mode the getters check for.
        this.mode=if (mode == 1) 1 else 0
        // Branches on the raw parameter, but because only 1 is treated apart, the result always
        // agrees with the normalized mode.
        when (mode) {
            1 -> {
                inflater = LayoutInflater.from(context)
                data = context
                items = ArrayList<ServerGroupData>()
            }
            else -> {
                // Question i pairs with answer i in items; both arrays hold eight entries, and
                // getChild and getChildView index items by groupPosition to keep that pairing.
                data = arrayOf(
                        "What is a VPN and Why Would I Need One?",
                        "Why does VPN fail to Connect？",
                        "Failed to connect,What can I Do?",
                        "How to choose the Fastest Server?",
                        "How the vpn protect my data?",
                        "Why the VPN has too many ads?",
                        "Can I use P2P or bit torrents?",
                        "I want Some country servers to choose , can you add them?"
                )
                items = arrayOf(
                    "A VPN, or Virtual Private Network, allows you to create a secure connection to another network over the Internet. VPNs can be used to access region-restricted websites, shield your browsing activity from prying eyes on public Wi-Fi, and more.\n" +
                            "\n" +
                            "In very simple terms, a VPN connects your PC, smartphone, or tablet to another computer (called a server) somewhere on the internet, and allows you to browse the internet using that computer’s internet connection. So if that server is in a different country, it will appear as if you are coming from that country, and you can potentially access things that you couldn’t normally.\n" +
                            "\n" +
                            "The vast majority of people these days are using VPN for bypassing geographic restrictions to watch content in a different country. They are still very useful for protecting yourself while working at a coffee shop, but that’s hardly the primary use anymore.",

                        "Any given server has the capacity to process a certain number of users, As that limit is approached, users can experience slow connection speeds or even fail to connect。\n",

                    "Please tap the refresh button on the server page, choose the fastest server then try again",

                    "open the serverList, choose a lowest ping Server. ",

                    "We use ssl to encrypt your online data,Your data is undecipherable to prying eyes while in transit,More importantly, no personal information will be saved\n",
                    "We need money to buy more server for you, so the vpn will free for ever.\n",
                    "Please do not use bit torrents with our VPN, it will get slow or closed",
                    "Please contact us via email.  ")
                inflater = LayoutInflater.from(context)

            }
        }
    }

    /**
     * Fills the delay text, delay color and flag into a server row; getGroupView also passes its
     * GroupViewHolder here, which this accepts as a ServerViewHolder.
     */
    private fun bindServerInfo(holder: ServerViewHolder,entity: ServerEntity){
        val delayTextView = holder.delayView
        // A delay of 0 shows no text yet still falls in the green band below. For example, 150
        // reads "150ms" in green, 450 shows yellow, and 1200 or any negative delay shows red.
        if (0L != entity.delay) {
            delayTextView?.text = entity.delay.toString() + "ms"
        } else {
            delayTextView?.text = ""
        }
        if (entity.delay in 0..299) {
            delayTextView?.setTextColor(Color.GREEN)
        } else if (entity.delay in 300..799) {
            delayTextView?.setTextColor(Color.YELLOW)
        } else {
            delayTextView?.setTextColor(Color.RED)
        }

        var flagDrawableResId: Int
        val ctx = data as Context
        val resource: Resources = ctx.resources
        // Looks up a drawable named after the lowercased country string, so "US" looks for us;
        // getIdentifier returns 0 when no such drawable exists.
        flagDrawableResId = resource.getIdentifier(
                entity.country.lowercase(), "drawable", ctx.packageName)
        // Fall back to the generic flag when no drawable exists for the country
        try {
            // The drawable is loaded only to test that it exists: id 0 or any unknown id makes
            // getDrawable throw Resources.NotFoundException, which the catch turns into the
            // generic flag.
            ctx.resources.getDrawable(flagDrawableResId)
        } catch (e: Exception) {
            flagDrawableResId = R.drawable.other
        }
        holder.flagView?.setImageResource(flagDrawableResId)
    }

    /**
     * Child ids are positions within their group, so they are unique only inside one group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * FAQ answers can't be selected; server child rows can.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return mode != 0
    }

    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup?
    ): View {
        return when (mode) {

            0 -> {
                val holder: FaqViewHolder
                val view: View
                // A recycled row keeps its holder in its tag, so findViewById runs only when a new
                // row is inflated.
                if (convertView == null) {
                    holder = FaqViewHolder()
                    view = inflater.inflate(R.layout.item_faq, parent, false)
                    holder.title = view.findViewById(R.id.tv_item_faq_title)
                    holder.icon = view.findViewById(R.id.iv_item_faq_icon)
                    view.tag = holder
                } else {
                    holder = convertView.tag as FaqViewHolder
                    view = convertView
                }

                // The icon follows the expanded state and is set on every bind, so a recycled row
                // never keeps the previous group's icon.
                if (isExpanded) {
                    holder.icon.setImageResource(R.drawable.icon_faq_expand)
                } else {
                    holder.icon.setImageResource(R.drawable.icon_faq)
                }
                // Group titles come from the question array in data, indexed directly by
                // groupPosition.
                holder.title.setText((data as Array<String>)[groupPosition])
                view
            }
            else -> {
                val holder: GroupViewHolder
                val view: View
                if (convertView == null) {
                    holder = GroupViewHolder()
                    view = inflater.inflate(R.layout.item_server_group, parent, false)
                    holder.countryView = view.findViewById(R.id.tvItemCountry) as TextView
                    holder.delayView = view.findViewById<View>(R.id.tv_delay) as TextView
                    holder.flagView = view.findViewById(R.id.ivItemFlag)
                    holder.expandView = view.findViewById(R.id.iv_expand)
                    holder.selectedView = view.findViewById(R.id.iv_selected)
                    view.tag = holder
                } else {
                    holder = convertView.tag as GroupViewHolder
                    view = convertView
                }
                val groups = items as ArrayList<ServerGroupData>
                // The group row shows its fasterServer's delay and flag. The auto group gets a
                // fixed label and hides its arrow; every other group shows its country and server
                // count, e.g. "DE (3)".
                val entity = groups[groupPosition].fasterServer
                if (groups[groupPosition].isAuto) {
                    holder.countryView!!.text = "Auto-Select"
                    holder.expandView?.visibility = View.GONE
                } else {
                    holder.countryView!!.text =
                        entity.country.toString() + " (" + groups[groupPosition].children.size + ")"
                    holder.expandView?.visibility = View.VISIBLE
                    if (isExpanded) {
                        holder.expandView?.setImageResource(R.drawable.apps_arrow_up)
                    } else {
                        holder.expandView?.setImageResource(R.drawable.apps_arrow_down)
                    }
                }
                bindServerInfo(holder, entity)
                var selectedDrawable = R.drawable.circle_server_item
                var selected = false
                // Both the image and isSelected are set on each bind, so a recycled row drops a
                // stale mark; with no selected server, every row shows the plain circle.
                val selectedEntity: ServerEntity? = ServerHolder.selectedServer
                if (selectedEntity != null && selectedEntity.alias == entity.alias) {
                    selectedDrawable = R.drawable.circle_server_item_selected
                    selected = true
                }
                holder.selectedView?.setImageResource(selectedDrawable)
                holder.selectedView?.isSelected = selected
                view
            }
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return when (mode) {
            // Each question has exactly one child, its answer. A server group with null children
            // counts as empty, so the !! in getChild and getChildView is reached only for groups
            // that report children.
            0 -> 1
            else ->
                (items as ArrayList<ServerGroupData>)[groupPosition].children?.size ?: 0

        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return when (mode) {
            // childPosition is ignored because the only child sits at 0; the answer shares its
            // question's index.
            0 -> (items as Array<String>)[groupPosition]
            else ->
                (items as ArrayList<ServerGroupData>)[groupPosition].children!![childPosition]
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroup(groupPosition: Int): Any {
        return when (mode) {
            // In FAQ mode a group is its question string; in server mode it is the whole
            // ServerGroupData.
            0 -> (data as Array<String>)[groupPosition]
            else ->
                (items as ArrayList<ServerGroupData>)[groupPosition]
        }
    }

    override fun getGroupCount(): Int {
        return when (mode) {
            // The group count is the number of questions, or the number of server groups that
            // items holds at that moment.
            0 -> (data as Array<String>).size
            else ->
                (items as ArrayList<ServerGroupData>).size
        }
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        return when (mode) {
            0 -> {
                val holder: FaqViewHolder
                val view: View
                if (convertView == null) {
                    holder = FaqViewHolder()
                    view = inflater.inflate(R.layout.item_faq_sub, parent, false)
                    holder.title = view.findViewById(R.id.tv_item_faq_sub_title)
                    view.tag = holder
                } else {
                    holder = convertView.tag as FaqViewHolder
                    view = convertView
                }
                // Like getChild, this takes the answer by groupPosition, since each question has
                // one answer.
                holder.title.setText((items as Array<String>)[groupPosition])
                view
            }
            else -> {
                // Child rows use item_server_free and show the server's alias where group rows
                // show its country.
                val entity = (items as ArrayList<ServerGroupData>)[groupPosition].children!![childPosition]
                val holder: ServerViewHolder
                val view: View
                if (convertView == null) {
                    holder = ServerViewHolder()
                    view = inflater.inflate(R.layout.item_server_free, parent, false)
                    holder.countryView = view.findViewById(R.id.tvItemCountry) as TextView
                    holder.delayView = view.findViewById<View>(R.id.tv_delay) as TextView
                    holder.flagView = view.findViewById(R.id.ivItemFlag)
                    holder.selectedView = view.findViewById(R.id.iv_selected)
                    view.tag = holder
                } else {
                    holder = convertView.tag as ServerViewHolder
                    view = convertView
                }
                // Set before bindServerInfo, which fills only the delay and flag views.
                holder.countryView?.text = entity.alias
                bindServerInfo(holder, entity)
                var selectedDrawable = R.drawable.circle_server_item
                var selected = false
                val selectedEntity: ServerEntity? = ServerHolder.selectedServer
                // Same selection test as for group rows: an alias match with
                // ServerHolder.selectedServer picks the filled circle and sets isSelected.
                if (selectedEntity != null && selectedEntity.alias == entity.alias) {
                    selectedDrawable = R.drawable.circle_server_item_selected
                    selected = true
                }
                holder.selectedView?.setImageResource(selectedDrawable)
                holder.selectedView?.isSelected = selected
                view
            }
        }
    }
}
