/*
 * Turns status broadcasts into view-model and controller state, dispatching on the integer "key"
 * extra. Connection codes set the view model's connection state and copy the same number into
 * V2RayController.reserved, so the two must be written together. Codes 32 and 100 also send an
 * event to the InfoReporter singleton, building it from the App instance on first use. Both read
 * the country info that code 99 stores, so 99 has to arrive first for 100 to report anything. Code
 * 71 merges a measured delay into the JSON record kept per guid in Stores.serverAffStorage.
 */
package analytics

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.InfoReporter
import app.analytics.Stores
import app.vpn.V2RayController
import common.Toasts
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.CountryIPAddressBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServerAffiliationInfo
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModel
import json.JsonParser
import log.XLOG
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

/**
 * Shared receiver: [type] selects how the broadcast is handled and what [owner] is.
 */
class MessageReceiver(@JvmField val owner: Any, @JvmField val type: Int) : BroadcastReceiver() {
    /**
     * The V2Ray status broadcasts, for the MainViewModel in [owner]; a mismatch throws
     * ClassCastException.
     */
    override fun onReceive(context: Context, intent: Intent?) {

        // Only an else branch exists, so every type value is handled the same way.
        when (type) {
            else -> {
                // A null intent, or a missing "key" extra (read as 0), matches no branch and the
                // broadcast is ignored.
                when (intent?.getIntExtra("key", 0)) {
                    11 -> {
                        XLOG.debug("MSG_STATE_RUNNING 11")
                        val viewModel = owner as MainViewModel
                        // As in every connection branch, the view model and
                        // V2RayController.reserved get the same code, here 2.
                        viewModel.connectionState().value = 2
                        V2RayController.reserved = 2
                    }

                    12 -> {
                        val viewModel = owner as MainViewModel
                        viewModel.connectionState().value = 0
                        V2RayController.reserved = 0
                    }

                    31 -> {
                        val viewModel = owner as MainViewModel
                        Toasts.showToast(
                            viewModel.getApplication<Application>(), R.string.toast_services_success
                        )
                        viewModel.connectionState().value = 1
                        V2RayController.reserved = 1

                        Objects.toString(intent?.getSerializableExtra("content"))
                    }

                    32 -> {
                        val viewModel = owner as MainViewModel
                        Toasts.showToast(
                            viewModel.getApplication<Application>(), R.string.toast_services_failure
                        )
                        viewModel.connectionState().value = 4
                        V2RayController.reserved = 4

                        // With countryInfo unset, String.format prints the nulls, giving
                        // "connect_failed,null,null".
                        val eventParams = String.format(
                            "%s,%s,%s",
                            "connect_failed",
                            V2RayController.countryInfo?.country,
                            V2RayController.countryInfo?.ip
                        )
                        // InfoReporter is created lazily from the App instance on first use, and
                        // each reporting call repeats this check.
                        if (InfoReporter.instance == null) {
                            InfoReporter.instance = InfoReporter(App.getInstance())
                        }
                        InfoReporter.instance!!.sendStatus(0, eventParams)

                        if (InfoReporter.instance == null) {
                            InfoReporter.instance = InfoReporter(App.getInstance())
                        }
                        InfoReporter.instance!!.logEvent("connect_failed")
                    }

                    41 -> {
                        val viewModel = owner as MainViewModel
                        viewModel.connectionState().value = 0
                        V2RayController.reserved = 0
                    }

                    71 -> {
                        @Suppress("UNCHECKED_CAST")
                        val guidAndDelay = intent?.getSerializableExtra("content") as Pair<String, Long>

                        val guid = guidAndDelay.first
                        val time = guidAndDelay.second
                        // A blank guid ends the branch before any storage is read or written.
                        if (guid.isBlank()) {
                            return
                        }

                        // Loads the stored JSON for this guid; a missing store, missing key or
                        // blank text yields null.
                        var affInfo = if (!guid.isBlank()) {
                            val store = Stores.serverAffStorage.value
                            val storedInfo = store?.decodeString(guid)
                            if (storedInfo == null || storedInfo.isBlank()) {
                                null
                            } else {
                                JsonParser().fromJson(ServerAffiliationInfo::class.java, storedInfo)
                            }
                        } else {
                            null
                        }

                        // With no prior record a fresh one is made, so the delay is saved even for
                        // a guid seen for the first time.
                        if (affInfo == null) {
                            affInfo = ServerAffiliationInfo()
                        }

                        affInfo.testDelayMillis = time
                        val store = Stores.serverAffStorage.value
                        // Writes the whole record back as JSON under the guid, keeping its other
                        // fields; if the store is null, the delay is dropped.
                        store?.encode(guid, JsonParser().toJson(affInfo))
                    }

                    100 -> {
                        // Nothing is reported until code 99 has set countryInfo; the event string
                        // then reads "connect_success,0,<country>,<ip>".
                        V2RayController.countryInfo?.let {
                            val eventParams = String.format(
                                "%s,%s,%s,%s",
                                "connect_success",
                                "0",
                                it.country,
                                it.ip
                            )
                            if (InfoReporter.instance == null) {
                                InfoReporter.instance = InfoReporter(App.getInstance())
                            }
                            InfoReporter.instance!!.logEvent("connect_success")

                            if (InfoReporter.instance == null) {
                                InfoReporter.instance = InfoReporter(App.getInstance())
                            }
                            InfoReporter.instance!!.sendStatus(3, eventParams)
                        }
                    }

                    99 -> {
                        Objects.toString(intent?.getSerializableExtra("content"))
                        // A content extra that is not a CountryIPAddressBean makes this cast
                        // throw, while a null is stored as is; countryUpdated is then set to 1.
                        V2RayController.countryInfo =
                            intent?.getSerializableExtra("content") as CountryIPAddressBean?
                        (owner as MainViewModel).countryUpdated().value = 1
                    }

                    // Passes the content string, possibly null, straight to the view model's
                    // status text.
                    61 -> {
                        (owner as MainViewModel).statusText().value = intent?.getStringExtra("content")
                    }

                    // Only logs the content extra; no state changes.
                    98 -> {
                        XLOG.debug("getIntent ${intent?.getSerializableExtra("content")}")
                    }
                }
            }
        }
    }
}
