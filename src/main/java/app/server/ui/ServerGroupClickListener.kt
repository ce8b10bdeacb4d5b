/*
 * Handles a tap on a group header, but only for groups flagged isAuto. For those, the group's
 * fasterServer is saved through the server DAO and returned to ServersActivity2 as "choice" with
 * "auto" true. The screen then closes through a back press.
 */
package app.server.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.FreeServerFragment

class ServerGroupClickListener(
    val fragment: FreeServerFragment,
) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long,
    ): Boolean {
        // Stays false for other groups, so the list expands or collapses them as usual.
        var isClicked = false
        if (fragment.groups.get(index = groupPosition).isAuto) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("server", fragment.groups.get(index = groupPosition).fasterServer)
            intent.putExtra("choice", bundle)
            isClicked = true
            intent.putExtra("auto", true)
            AppDatabase.provider.getDatabase(fragment.requireContext()).serverDao().insert(fragment.groups.get(index = groupPosition).fasterServer)
            (fragment.activity as ServersActivity2).setResult(Activity.RESULT_OK, intent)
            (fragment.activity as ServersActivity2).onBackPressed()
        }
        return isClicked
    }
}
