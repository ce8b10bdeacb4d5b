/*
 * Hosts a single V2RayFreeServerFragment in a frame container and keeps a reference to it in a
 * field. On a fresh start it creates the fragment with two empty string arguments and adds it;
 * after recreation it only looks up the restored one.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayFreeServerFragment;

public final class ServersV2RayActivity extends BaseActivity {
    /**
     * Set on both paths of onCreate: from the new fragment or from the one the fragment manager
     * restored.
     */
    public V2RayFreeServerFragment freeServerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers_v2_ray);
        if (savedInstanceState != null) {
            // The fragment manager has restored the fragment, so it is not added a second time.
            this.freeServerFragment = (V2RayFreeServerFragment) getSupportFragmentManager().findFragmentById(R.id.frameContainer);
            return;
        }
        FrameLayout frameContainer = findViewById(R.id.frameContainer);
        V2RayFreeServerFragment fragment = new V2RayFreeServerFragment();
        Bundle args = new Bundle();
        // Both arguments are always empty strings when the activity creates the fragment.
        args.putString("param1", "");
        args.putString("param2", "");
        fragment.setArguments(args);
        this.freeServerFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int id = R.id.frameContainer;
        transaction.add(id, fragment);
        // The commit runs asynchronously, so the fragment is not yet attached when onCreate
        // returns.
        transaction.commit();
    }
}
