/*
 * Handles a tap on a server row in the free server list. While the list is refreshing, the tap
 * only shows a toast. Otherwise the chosen server is saved through the server DAO and returned to
 * ServersActivity2 as an OK result. The server goes under "choice" with "auto" set to false, and
 * the screen then closes through a back press.
 */
package app.server.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.Toast
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.FreeServerFragment

class ServerChildClickListener(
    val fragment: FreeServerFragment,
) : ExpandableListView.OnChildClickListener {
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long,
    ): Boolean {
        if (fragment.swipeRefreshLayout?.isRefreshing!!) {
            Toast.makeText(fragment.context, "Please wait for pinging finished.", Toast.LENGTH_LONG).show()
        } else {
            // A null child entry is ignored, yet the tap is still reported as handled.
            val server: ServerEntity? = fragment.groups[groupPosition].children[childPosition]
            if (server != null) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putParcelable("server", server)
                intent.putExtra("choice", bundle)
                intent.putExtra("auto", false)
                AppDatabase.provider.getDatabase(fragment.requireContext()).serverDao().insert(server)
                (fragment.activity as ServersActivity2).setResult(Activity.RESULT_OK, intent)
                (fragment.activity as ServersActivity2).onBackPressed()
            }
        }
        // Returning true in every case means the list never runs its own child-click handling.
        return true
    }
}
