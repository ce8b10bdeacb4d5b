/*
 * Lists the servers saved in the local database in a swipe list and hands the chosen one back to
 * the hosting activity. onViewCreated wires the list, adapter, pull-to-refresh and database, then
 * calls loadServers. loadServers refills the shared servers list from the DAO and passes it to the
 * adapter. A tap returns that row's server as the activity result. A swipe-menu Delete removes the
 * row by id and reloads. A pull starts a ping through pinger on a new thread, and the pinging flag
 * blocks taps until it is cleared.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.ServerAdapter
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity

import app.util2.AppUtils
import app.server.ui.ServerListHandler

class V2RayHistoryServerFragment : Fragment(), BaseQuickAdapter.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener, OnItemMenuClickListener {
    /**
     * Null until onViewCreated sets it, so loadServers does nothing before then.
     */
    var database: AppDatabase? = null
    @JvmField var adapter: ServerAdapter? = null
    @JvmField var pinging = false
    /**
     * Last result from the DAO; onRefresh starts a ping only after a load has returned a non-null
     * list.
     */
    var loadedServers: ArrayList<ServerEntity>? = null
    /**
     * The list handed to the adapter; it is cleared and refilled in place, so the positions in
     * swipe-menu callbacks index into it.
     */
    @JvmField var servers: ArrayList<ServerEntity> = ArrayList()
    var pinger: ServerListHandler? = null
    @JvmField var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: SwipeRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View =
            inflater.inflate(R.layout.fragment_v2_ray_history_server, container, false)
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        recyclerView = rootView.findViewById(R.id.rvHistoryServers)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adds a delete action to the right swipe menu of each row
        val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(requireContext())
                .setText("Delete")
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.RED)
                .setWidth((80 * resources.displayMetrics.density).toInt())
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }
        recyclerView?.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView?.setOnItemMenuClickListener(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        // The adapter is built only while the fragment has a context; otherwise it stays null and
        // the later adapter calls are skipped.
        adapter = context?.let { ServerAdapter(it) }
        adapter?.setOnItemClickListener(this)
        recyclerView?.setAdapter(adapter)
        refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout?.setOnRefreshListener(this)
        database = context?.let { AppDatabase.provider.getDatabase(requireContext()) }
        // The database must be set before this load, or the list stays empty.
        loadServers()
        // Created after the first load, so a pull before this point finds pinger null and sends
        // nothing.
        pinger = ServerListHandler(this)
    }

    fun loadServers() {
        // The DAO read runs on the calling thread, which is the main thread when called from
        // onViewCreated or the delete callback.
        loadedServers = database?.serverDao()?.getAll()
        if (loadedServers != null) {
            servers.clear()
            servers.addAll(loadedServers!!)
            adapter?.setNewData(servers)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (pinging) {
            Toast.makeText(getContext(),"Please wait for pinging finished.",Toast.LENGTH_LONG).show()
            return
        }
        // Reads the row from the adapter's own data; with loadServers this is the same list as
        // servers.
        val server: ServerEntity? = this.adapter?.data?.get(position) as ServerEntity?
        if (server != null) {
            val intent: Intent = Intent()
            val bundle: Bundle = Bundle()
            // The server goes into a bundle, and the caller reads that bundle from the "choice"
            // extra of the result.
            bundle.putParcelable("server", server)
            intent.putExtra("choice", bundle)
            (activity as ServersActivity2).setResult(Activity.RESULT_OK, intent)
            (activity as ServersActivity2).onBackPressed()
        }
    }
    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    /**
     * Handles a tap on the swipe menu's Delete item; the menu is closed first so the row does not
     * stay open after the list reloads.
     */
    override fun onItemClick(bridge: SwipeMenuBridge?, position: Int) {
        if (bridge != null) {
            bridge.closeMenu()
        }
        // Deletes by the id of the entry at this position in servers, then reloads so the list
        // matches the database.
        database?.serverDao()?.deleteById(servers.get(position).id)
        loadServers()
    }

    override fun onRefresh() {
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            try {
                Toast.makeText(
                    context,
                    "Network error !  Please check your network!",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {

            }
        } else {
            // Example: a second pull during a ping finds pinging true and starts nothing, and the
            // line below keeps the spinner showing.
            if (loadedServers != null && !pinging) {
                refreshLayout?.setRefreshing(true)
                pinging = true
                Toast.makeText(context, R.string.server_loading_ping, Toast.LENGTH_SHORT).show()
                // The message to pinger is sent from a new thread rather than from the main
                // thread.
                Thread {
                    pinger?.sendEmptyMessage(0)
                }
                    .start()
            }
        }
        // A pull has shown the spinner; it stays only while a ping runs.
        refreshLayout?.setRefreshing(pinging)
    }
}
