/*
 * Rebuilds a fragment's server-group list as a coroutine body: invoke makes a fresh copy through
 * create and runs invokeSuspend with Unit. invokeSuspend keeps the groups of type 0, sorts them,
 * prepends one extra entry when any remain, flags the group whose id equals selectedGroupId, then
 * replaces the fragment adapter's data and redraws it. The flagged groups are the same objects
 * held by servicesUrl, so the flag stays on them after the call.
 */
package app.server.ui;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.function.TwoArgFunction;
import kotlin.comparisons.ComparisonsKt;

import kotlin.coroutines.Continuation;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayFreeServerFragment;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.connect.SuperVpnService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.Checks;
import log.AppLog;
import kotlinx.coroutines.CoroutineScope;

public final  class ServerGroupLoader
        extends RestrictedSuspendLambda
        implements TwoArgFunction {

    /**
     * Fragment whose adapter receives the rebuilt list; its adapter is read at run time, not when
     * the loader is built.
     */
    public final V2RayFreeServerFragment fragment;
    /**
     * Id compared against each list entry; when nothing matches, no entry is flagged.
     */
    public final int selectedGroupId;
    
    public final ServicesUrlBean servicesUrl;

    /**
     * Each call runs on a new loader from create, so this instance's fields stay untouched and the
     * same loader can be invoked more than once.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerGroupLoader)
                create((CoroutineScope)
                        scope, (Continuation)
                        continuation)).invokeSuspend(Unit.INSTANCE);
    }


    /**
     * Runs straight through with no suspension point, so it returns Unit or throws.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;


        // Rethrows the failure if the coroutine was resumed with one.
        kotlin.ResultKt.throwOnFailure(result);
        Iterable serviceGroups = this.servicesUrl.getServiceGroups();
        Collection arrayList = new ArrayList();
        Iterator it = serviceGroups.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            int matches;
            // Keeps only groups of type 0; groups of any other type never reach the adapter.
            if (((ServiceGroup) next).getType() == 0) {
                matches = 1;
            } else {
                matches = 0;
            }
            if (matches != 0) {
                arrayList.add(next);
            }

        }

        // Sorted type-0 groups; a non-empty list is led by an entry for the service's label
        ArrayList list = (ArrayList) CollectionsKt.toMutableList((Collection) CollectionsKt.sortedWith((Iterable) arrayList, ComparisonsKt.compareBy(group -> ((ServiceGroup) group).getPriority())));

        // Example: groups with type and priority (0,3), (1,1), (0,2) leave priorities 2 then 3,
        // and the extra entry becomes index 0, giving three rows; with no type-0 group the list
        // stays empty.
        if (!list.isEmpty()) {
            String label = SuperVpnService.autoLabel;
            ServiceGroup serviceGroup = new ServiceGroup(false, CollectionsKt.emptyList(), label, -1, label, 0, 0, false);
            list.add(0, serviceGroup);
        }
        // Stops at the first entry with a matching id, so a duplicated id flags only its first
        // occurrence.
        int i = 0;
        while (i < list.size()) {
            ServiceGroup serviceGroup = (ServiceGroup) list.get(i);

            AppLog.debug("!item " + serviceGroup.getId() + "- " + this.selectedGroupId + " - "
                    + i + " ");

            if (serviceGroup.getId() == this.selectedGroupId) {
                serviceGroup.setSelected(true);
                int found = 1;

                if (found != 0) {
                    break;
                }
            }
            i++;
        }
        AppLog.debug("service Groupds " + list);

        // Clears and refills the adapter's backing list in place, then notifyDataSetChanged
        // redraws every row.
        BaseQuickAdapter baseQuickAdapter = this.fragment.adapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.getData().clear();
            BaseQuickAdapter baseQuickAdapter2 = this.fragment.adapter;
            if (baseQuickAdapter2 != null) {
                baseQuickAdapter2.addData((java.util.Collection) list);
                BaseQuickAdapter baseQuickAdapter3 = fragment.adapter;
                if (baseQuickAdapter3 != null) {
                    baseQuickAdapter3.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
                Checks.throwUninitialized("mAdapter");
                throw null;

            }
            Checks.throwUninitialized("mAdapter");

            throw null;
        }
        // A null adapter at any of the three reads ends the run through throwUninitialized, naming
        // the field mAdapter.
        Checks.throwUninitialized("mAdapter");
        throw null;
    }


    /**
     * Arity 2 matches invoke's scope and continuation arguments.
     */
    public ServerGroupLoader(ServicesUrlBean servicesUrlBean, V2RayFreeServerFragment v2RayFreeServerFragment, int selectedGroupId, Continuation continuation) {
        super(2, continuation);
        this.servicesUrl = servicesUrlBean;
        this.fragment = v2RayFreeServerFragment;
        this.selectedGroupId = selectedGroupId;
    }

    /**
     * Ignores value and copies the three captured fields into a new loader bound to the given
     * continuation.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        V2RayFreeServerFragment v2RayFreeServerFragment = this.fragment;
        return new ServerGroupLoader(this.servicesUrl, v2RayFreeServerFragment, this.selectedGroupId, continuation);
    }


}
