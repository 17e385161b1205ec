/*
 * Prepares each test's environment: starts the backend, points the app's HTTP, socket, IP-lookup
 * and signalling addresses at it, and resets static fields that otherwise survive between tests in
 * the same process. launch builds activities through Robolectric and records their controllers.
 * follow waits for one screen to start another and launches it from that intent. close tears
 * everything down in reverse order.
 */
package com.tech.hailu.run

import android.app.Activity
import android.content.Intent
import com.tech.hailu.MainActivity
import com.tech.hailu.activities.Calling.SignallingClient
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.market.MarketHomeActivity
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.models.mdquotation.MDQuotationFilter
import com.tech.hailu.stub.Backend
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleySingleton
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part of a run: the backend stand-in, the app's addresses pointed at it, and activities launched as the app launches them. */
class AppHost(dataDir: File?) {
    /**
     * Started on construction; every address set in init is derived from it, so it must come
     * first.
     */
    val backend: Backend = Backend.start(dataDir)

    init {
        Urls.baseUrl = backend.baseUrl()
        Urls.socketUrl = backend.wsUrl() + "chat/stream/?token="
        Urls.getIpAddressUrl = backend.url("/ip/")
        SignallingClient.HOST_ADDRESS = "127.0.0.1"
        // The signalling client uses loopback and the backend's own port, so calls reach the same
        // server.
        SignallingClient.PORT = java.net.URI(backend.baseUrl()).port
        // Tests share one process: the filter, network-status, drop-down and listing state start as a new process has it, or a reset left by one test reloads lists twice in the next.
        QuotationTabsFragment.filters = MDQuotationFilter(); QuotationTabsFragment.filterApplyed = false; QuotationTabsFragment.reset = false
        MeTabFragment.isCompany = false; MeTabFragment.isApproved = false; MeTabFragment.isRequested = false
        MainActivity.mdAllDropDowns = null; AddProductServicesActivity.forUpdate = false; AddProductServicesActivity.isUpdated = false; MarketHomeActivity.isProductAdded = false
    }

    /**
     * Controllers are kept so close can destroy every screen a test launched, including those
     * opened through follow.
     */
    private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * Without an intent, one targeting the class is built. setup drives the activity through
     * create, start and resume before it is returned.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).also { launched += it }.setup().get()

    /** The activity that [from] started last, launched with its intent, once it has started one of [type]. */
    fun <T : Activity> follow(from: Activity, type: Class<T>, seconds: Long = 10): T {
        var next: Intent? = null
        // Each nextStartedActivity call consumes one started intent; intents for other types are
        // dropped, and `?: next` keeps a match already found.
        idleUntil(seconds) { next = shadowOf(from).nextStartedActivity.takeIf { it?.component?.className == type.name } ?: next; next != null }
        // Fails with the two class names when no matching intent appears within the timeout.
        return launch(type, next ?: error("${from.javaClass.simpleName} did not open ${type.simpleName}"))
    }

    fun paths(): List<String> = backend.requests().map { it.path }

    /** Destroys the launched screens and drops the app's pending requests, so no reply reaches them in the next test, and stops the backend. */
    fun close() {
        // Reverse order destroys screens opened later first, and runCatching keeps one failing
        // destroy from skipping the rest.
        launched.asReversed().forEach { runCatching { it.destroy() } }
        // The predicate accepts every request, so the whole Volley queue is cancelled before the
        // backend stops.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).requestQueue.cancelAll { true }
        backend.shutdown()
    }
}
