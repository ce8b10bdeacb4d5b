/*
 * Ends a history-server ping round and shows the results for one of two fragment types.
 * pingServers checks the servers and stores their delays, then posts an empty message;
 * handleMessage, on the handler's thread, clears the fragment's pinging flag, stops the refresh
 * spinner and hands the fragment's servers list to its adapter. The fragment is held weakly, so
 * once it is collected both methods skip their fragment work.
 */
package app.server.ui;

import android.os.Handler;
import android.os.Message;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.HistoryServerFragment;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayHistoryServerFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import app.room.ServerDao;
import app.util2.AppUtils;
import util.Checks;

public final  class ServerListHandler
        extends Handler {

    // 0 serves a HistoryServerFragment, 1 a V2RayHistoryServerFragment
    public final int kind;

    /**
     * Weak so that a queued message does not keep a closed fragment in memory; get() returns null
     * once it is collected.
     */
    public final WeakReference fragmentRef;

    /**
     * Only kind chooses the branch; the message's fields are never read, so any message sent here
     * causes the same refresh.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        WeakReference weakReference = this.fragmentRef;
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter(msg, "msg");
                super.handleMessage(msg);
                HistoryServerFragment historyServerFragment =
                        (HistoryServerFragment) weakReference.get();
                if (historyServerFragment != null) {
                    historyServerFragment.pinging = false;
                    SwipeRefreshLayout swipeRefreshLayout =
                            historyServerFragment.swipeRefreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Each view and adapter is null-checked, so a fragment whose views are gone
                    // still gets its flag reset without a crash.
                    BaseQuickAdapter baseQuickAdapter = historyServerFragment.adapter;
                    if (baseQuickAdapter != null) {
                        baseQuickAdapter.setNewData(historyServerFragment.servers);
                    }
                    break;
                }
                break;
            default:
                Checks.checkNotNullParameter(msg, "msg");
                super.handleMessage(msg);
                V2RayHistoryServerFragment v2RayHistoryServerFragment =
                        (V2RayHistoryServerFragment) weakReference.get();
                if (v2RayHistoryServerFragment != null) {
                    v2RayHistoryServerFragment.pinging = false;
                    SwipeRefreshLayout swipeRefreshLayout =
                            v2RayHistoryServerFragment.refreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    BaseQuickAdapter baseQuickAdapter = v2RayHistoryServerFragment.adapter;
                    if (baseQuickAdapter != null) {
                        baseQuickAdapter.setNewData(v2RayHistoryServerFragment.servers);
                    }
                    break;
                }
                break;
        }
    }


    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so build this
     * on the main thread for handleMessage to touch views there.
     */
    public ServerListHandler(V2RayHistoryServerFragment fragment) {
        super();
        this.kind = 1;
        this.fragmentRef = new WeakReference(fragment);
    }

    public ServerListHandler(HistoryServerFragment fragment) {
        super();
        this.kind = 0;
        this.fragmentRef = new WeakReference(fragment);
    }

    /**
     * Runs off the main thread: measures the history servers, stores each delay, then has
     * handleMessage show them and end the ping.
     */
    public final void pingServers(List servers) {
        // Reads the fragment as HistoryServerFragment, so this path expects a handler built from
        // that type.
        HistoryServerFragment fragment = (HistoryServerFragment) this.fragmentRef.get();
        if (fragment != null && fragment.getContext() != null && servers != null) {
            // Passes the list to AppUtils.checkServers, then writes each entity's delay under its
            // id, one DAO call per server.
            AppUtils.checkServers(fragment.getContext(), 0, servers);
            ServerDao dao = AppDatabase.provider.getDatabase(fragment.getContext()).serverDao();
            for (ServerEntity server : (List<ServerEntity>) servers) {
                dao.updateDelay(server.getId(), server.getDelay());
            }
        }
        // Sent even when the fragment, its context or the list is missing, so the spinner and
        // pinging flag are still reset whenever the fragment exists.
        sendEmptyMessage(0);
    }
}
