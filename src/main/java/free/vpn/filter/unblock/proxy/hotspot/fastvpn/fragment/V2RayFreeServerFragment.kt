/*
 * Shows V2Ray service groups in a recycler list and reloads them on pull to refresh. onViewCreated
 * creates the adapter, publishes it through the adapter field for ServerGroupLoader, wires item
 * clicks, turns the spinner on and starts the first load, then calls the activity's loadFullAd.
 * Each load runs loadServicesSuspend in the lifecycle scope. updateServerList hands the result to
 * ServerGroupLoader, which fills the list.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersV2RayActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.V2rayFreeServerAdapter
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup

import app.server.ui.V2RayItemClickListener
import app.server.ui.ServerGroupLoader
import app.server.ui.loadServicesSuspend
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean

import android.widget.Toast

class V2RayFreeServerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var mAdapter: V2rayFreeServerAdapter
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var servers = ArrayList<ServiceGroup>()
    /**
     * The list's adapter as ServerGroupLoader refills it; null until the view is created.
     */
    @JvmField
    var adapter: V2rayFreeServerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_v2_ray_free_server, container, false)
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        recyclerView = root.findViewById(R.id.mRecyclerview)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = V2rayFreeServerAdapter()
        // Both fields point at the same adapter, so work done through the public field shows up in
        // this list.
        adapter = mAdapter
        recyclerView?.adapter = mAdapter
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.setOnRefreshListener(this)

        // Taps are handled by V2RayItemClickListener, which receives this fragment.
        mAdapter.setOnItemClickListener(V2RayItemClickListener(this))

        Toast.makeText(context, R.string.server_loading_list, Toast.LENGTH_SHORT).show()

        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout?.isRefreshing = true

        loadServices(true)

        (activity as ServersV2RayActivity).loadFullAd()
    }

    /**
     * A pull repeats the load with a request, the same as the first load.
     */
    override fun onRefresh() {
        loadServices(true)
    }

    /**
     * launchWhenResumed runs the block only while the fragment is at least resumed and suspends it
     * otherwise; the scope cancels it when the fragment is destroyed. Both callers pass true.
     */
    private fun loadServices(sendRequest: Boolean) {
        lifecycleScope.launchWhenResumed {
            loadServicesSuspend(sendRequest)
        }
    }

    /**
     * Shows the groups of the list with the saved choice marked (ServerGroupLoader's rules).
     */
    fun updateServerList(servicesUrlBean: ServicesUrlBean, serviceId: Int) {
        ServerGroupLoader(servicesUrlBean, this, serviceId, null).invokeSuspend(Unit)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        const val emptyCode = 0
    }
}
