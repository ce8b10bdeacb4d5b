/*
 * Fills an expandable list of server groups from ServerHolder, with the selected server first, and
 * keeps the list fresh by fetching and pinging servers. On view creation it seeds ServerHolder
 * from the device's country code when its cache is empty, shows what it already has, turns the
 * spinner on and calls loadServers. loadServers either connects to a host and leaves the loader to
 * call pingServers back, or loads cached servers and pings at once. pingServers runs the ping on a
 * worker thread, then rebuilds the groups and stops the spinner on the UI thread.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerGroupData

import util.ExceptionText
import app.util2.AppUtils
import ads2.ServerListLoader
import app.adapter.FaqServerAdapter
import app.server.ServerHolder
import app.server.ui.ServerChildClickListener
import app.server.ui.ServerGroupClickListener
import ads2.ServerCallback

/**
 * Shows server groups taken from ServerHolder. As the ServerCallback, it is where the loader
 * calls pingServers when its results are ready.
 */
class FreeServerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ServerCallback {
    private lateinit var mAdapter: FaqServerAdapter
    var groups: ArrayList<ServerGroupData> = ArrayList()
    private var resumed = false
    private var userRefresh = false
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var serverListView: ExpandableListView? = null
    /**
     * A message whose what equals emptyCode rebuilds the list and starts a ping; every message is
     * reported as handled.
     */
    private val handler = Handler { msg ->
        if (msg.what == emptyCode) {
            updateGroups()
            pingServers()
        }
        true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_free_server, container, false)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        serverListView = root.findViewById(R.id.lvFreeServers)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before updateGroups runs below, because updateGroups writes into
        // its items.
        mAdapter = FaqServerAdapter(requireContext(), 1)

        serverListView?.setAdapter(mAdapter)

        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.setOnRefreshListener(this)

        serverListView?.setOnChildClickListener(ServerChildClickListener(this))
        serverListView?.setOnGroupClickListener(ServerGroupClickListener(this))

        Toast.makeText(context, R.string.server_loading_list, Toast.LENGTH_SHORT).show()
        val countryCode = ExceptionText.countryCode(requireContext())
        // Only an empty cache is seeded, so a list that ServerHolder already holds is shown as it
        // is before the fresh load.
        if (ServerHolder.cache == null) {
            ServerHolder.loadCountry(countryCode)
            ServerHolder.refreshCache()
        }
        updateGroups()

        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.isRefreshing = true

        (activity as ServersActivity2).loadFullAd()

        loadServers()
    }

    private fun loadServers() {
        Toast.makeText(context, R.string.server_loading_list, Toast.LENGTH_SHORT).show()
        val isExpired: Boolean = ServerListLoader.isCacheExpired()
        val loader = ServerListLoader.getInstance()
        // When the cache is stale, the fragment becomes the loader's callback before connecting,
        // so the fetched list comes back through pingServers.
        if (isExpired) {
            loader.callback = this

            val isExpired = ServerListLoader.isCacheExpired()
            if (isExpired) {
                // The address saved under success_ip is tried first; the fixed address is used
                // only when nothing is saved.
                var ip =
                    App.getAppContext().getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).getString("success_ip", "")
                if (TextUtils.isEmpty(ip)) {
                    ip = "203.0.113.10"
                }
                // index goes back to 0 and ips is emptied before each connect, so nothing from an
                // earlier attempt carries over.
                loader.index = 0
                loader.ips.clear()

                loader.connectToHost(ip!!)
            } else {
                ServerListLoader.loadCachedServers()

                pingServers()
            }
        } else {
            ServerListLoader.loadCachedServers()

            pingServers()
        }
    }

    override fun onResume() {
        super.onResume()

        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    /**
     * Without a network, the spinner shown by the pull is turned off at once and no load starts.
     */
    override fun onRefresh() {
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            try {
                Toast.makeText(
                        context,
                        "Network error !  Please check your network!",
                        Toast.LENGTH_LONG
                ).show()
            } catch (ignored: Exception) {
            }
            swipeRefreshLayout?.isRefreshing = false
            return
        }
        userRefresh = true
        loadServers()
    }

    /**
     * Returns quietly when the fragment has no context, and the UI update is skipped if the
     * activity is gone when the ping ends; exceptions from the toast or from starting the thread
     * are swallowed.
     */
    override fun pingServers() {
        if (context == null) {
            return
        }
        try {
            Toast.makeText(context, R.string.server_loading_ping, Toast.LENGTH_SHORT).show()
            Thread {
                ServerListLoader.getInstance().ping()
                activity?.runOnUiThread {
                    updateGroups()
                    swipeRefreshLayout?.isRefreshing = false
                }
            }.start()
        } catch (ignored: Exception) {
        }
    }

    companion object {
        const val emptyCode = 0
    }

    /**
     * Rebuilds the list from ServerHolder each time: the selected server, if any, becomes a header
     * entry with no children, then each groupMap value follows with its first server as header, so
     * every value must hold at least one server.
     */
    private fun updateGroups() {
        val groups = ArrayList<ServerGroupData>()

        val selectedServer = ServerHolder.selectedServer
        if (selectedServer != null) {
            groups.add(0, ServerGroupData(true, selectedServer, null))
        }

        val map = ServerHolder.groupMap
        map?.values?.forEach {
            val group = it
            groups.add(ServerGroupData(false, group[0], group))
        }

        this.groups = groups

        // The adapter's own list is refilled in place rather than replaced, then
        // notifyDataSetChanged redraws it.
        val data = mAdapter.items as ArrayList<ServerGroupData>
        data.clear()
        data.addAll(groups)

        mAdapter.notifyDataSetChanged()
    }
}
