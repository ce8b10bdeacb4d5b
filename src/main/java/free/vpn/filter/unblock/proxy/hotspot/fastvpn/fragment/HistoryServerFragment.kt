/*
 * Lists servers saved in the app database and lets the user delete one by swiping, pick one to
 * return to the calling activity, or pull to refresh to ping them. onViewCreated wires the swipe
 * menu, adapter and refresh listener, opens the database, loads its rows into servers and creates
 * the ping handler. A ping runs ServerListHandler on a worker thread over loadedServers, guarded
 * by the pinging flag, which also blocks picking while it is set. Deleting a server reloads the
 * whole list from the database.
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

class HistoryServerFragment : Fragment(), BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnItemMenuClickListener {
    private var database: AppDatabase? = null
    @JvmField var adapter: ServerAdapter? = null

    @JvmField var pinging = false
    /**
     * Raw result of the last database read; it stays null when there is no database, which makes
     * pingServers do nothing.
     */
    private var loadedServers: ArrayList<ServerEntity>? = null
    private var pingHandler: ServerListHandler? = null
    @JvmField var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: SwipeRecyclerView? = null
    /**
     * The list handed to the adapter; it is cleared and refilled on every load, so the adapter
     * keeps the same instance.
     */
    @JvmField var servers = ArrayList<ServerEntity>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_history_server, container, false)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        recyclerView = root.findViewById(R.id.rvHistoryServers)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe menu with a single delete item on the right side
        val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(requireContext())
                    .setBackgroundColorResource(R.color.colorPrimary)
                    .setText("Delete")
                    .setTextColor(Color.WHITE)
                    .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem)
        }
        recyclerView?.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView?.setOnItemMenuClickListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = context?.let { ServerAdapter(it) }
        adapter?.setOnItemClickListener(this)
        recyclerView?.adapter = adapter
        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.setOnRefreshListener(this)
        // Without a context the database stays null, so loads return null and deletes do nothing.
        database = if (context != null) {
            AppDatabase.provider.getDatabase(requireContext())
        } else {
            null
        }

        loadFromDatabase()

        // The ping handler is created after the first load; it is used only when a refresh calls
        // pingServers.
        pingHandler = ServerListHandler(this)
    }

    private fun pingServers() {
        if (!AppUtils.isNetworkAvailable(requireContext())) {
            try {
                Toast.makeText(
                        context,
                        "Network error !  Please check your network!",
                        Toast.LENGTH_LONG
                )
                        .show()
            } catch (ignored: Exception) {
            }
            return
        }

        // With no data yet, or with a ping already in progress, no second ping is started.
        if (loadedServers == null || pinging) {
            return
        }

        swipeRefreshLayout?.isRefreshing = true

        // The flag is set on the UI thread before the worker starts, so a quick second refresh or
        // tap sees it.
        pinging = true
        Toast.makeText(context, R.string.server_loading_ping, Toast.LENGTH_SHORT).show()
        Thread { pingHandler?.pingServers(loadedServers) }.start()
    }

    override fun onRefresh() {
        pingServers()
        // A pull has shown the spinner; it stays only while a ping runs (no network or no data
        // starts none).
        swipeRefreshLayout?.isRefreshing = pinging
    }

    private fun loadFromDatabase() {
        loadedServers = database?.serverDao()?.all
        if (loadedServers != null) {
            servers.clear()
            servers.addAll(loadedServers!!)
            adapter?.setNewData(servers)
        }
    }

    companion object {
        const val emptyCode = 0
    }

    override fun onItemClick(bridge: SwipeMenuBridge?, adapterPosition: Int) {
        bridge?.apply {
            closeMenu()
        }

        // The position indexes servers, which matches the adapter's data because setNewData was
        // given that same list; the row is deleted by its id and the list is read back from the
        // database.
        database?.serverDao()?.deleteById(servers[adapterPosition].id)

        loadFromDatabase()
    }

    /**
     * A pick is refused during a ping; otherwise the tapped entity goes back as the extra choice,
     * a bundle holding it under server, with RESULT_OK, and the activity is closed through a back
     * press.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (pinging) {
            Toast.makeText(context, "Please wait for pinging finished.", Toast.LENGTH_LONG).show()
            return
        }
        // This reads the fragment's adapter field, not the parameter of the same name.
        val entity = this.adapter?.data?.get(position) as ServerEntity?
        if (entity != null) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putParcelable("server", entity)
            intent.putExtra("choice", bundle)
            (activity as ServersActivity2).setResult(Activity.RESULT_OK, intent)
            (activity as ServersActivity2).onBackPressed()
        }
    }
}
