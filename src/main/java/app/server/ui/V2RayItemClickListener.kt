/*
 * Handles a tap on a V2Ray service group while the fragment is attached. It returns the group's
 * country and id to ServersV2RayActivity as an OK result and finishes the activity. It also stores
 * the id under "service_id", the key pingServers reads back to mark the current selection.
 */
package app.server.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersV2RayActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayFreeServerFragment
import log.AppLog

class V2RayItemClickListener(
    val fragment: V2RayFreeServerFragment,
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int,
    ) {
        if (fragment.isAdded) {
            val selectItem = adapter.getItem(position) as ServiceGroup
            val activity = fragment.requireActivity() as ServersV2RayActivity
            val selectItemCountry: String = selectItem.country
            val id: Int = selectItem.id
            val data = Intent()
            // The caller reads the pick from "country" and "service_id".
            data.putExtra("country", selectItemCountry)
            data.putExtra("service_id", id)
            activity.setResult(Activity.RESULT_OK, data)
            AppLog.log("select $selectItem $selectItemCountry $id")
            activity.finish()
            // Saved after finish(), which only asks the activity to close, so this line still runs
            // in the same call.
            com.blankj.utilcode.util.SPUtils.getInstance().put("service_id", selectItem.id)
        }
        // Runs even when the fragment is detached, redrawing rows from the adapter's current data.
        adapter.notifyDataSetChanged()
    }
}
