/*
 * Fetches the page takeover list, filters it, shows at most one page at once and queues the rest
 * as TakeoverRunnable callbacks on one main-thread Handler. Calling refresh starts a request whose
 * response goes to handlePages, which calls showPageTakeover in start order. Shown pages go to
 * EventBus subscribers of PageTakeover. Each refresh, and each move to the background, clears
 * every queued callback before anything new is scheduled. The isRefreshing flag is shared state
 * that stops a second request while one is pending.
 */
package com.cyrolor.framework.nnviews.pagetakeover

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.BaseApplication
import app.net.JsonUtils
import app.settings.MultiCallback
import app.settings.SettingsDownloadedEvent
import app.settings.SettingsValues
import app.takeover.TakeoverRunnable
import app.takeover.TakeoverStartComparator
import bundling.SettingsStrings.NNSettingsLong
import bundling.SettingsStrings.NNSettingsString
import com.cyrolor.framework.nnviews.pagetakeover.model.PageTakeover
import com.cyrolor.framework.nnviews.pagetakeover.model.PageTakeoversResponse
import contentfilter.ContentFilter
import network.ResponseListener
import network.requests.GenericRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import telemetry.Preferences.getStringSet
import telemetry.Preferences.putStringSet
import java.util.concurrent.TimeUnit

object PageTakeoverManager : LifecycleObserver {
    @JvmField
    var isRefreshing: Boolean = false
    private val handler : Handler = Handler(Looper.getMainLooper())
    private var pageTakeovers : List<PageTakeover> = listOf()

    /**
     * Returns false only when the page is inactive or is held back by an excluded screen. It also
     * returns true when no subscriber exists and the page is retried later.
     */
    internal fun showPageTakeover(pageTakeover: PageTakeover): Boolean {
        if (!pageTakeover.active) {
            return false
        }

        val nameOfVisibleActivity = BaseApplication.getInstance().currentTopActivity
        // A hardKill page skips the excluded-screen check and is shown on any activity.
        if (!pageTakeover.hardKill) {
            val excludedActivities = try {
                JsonUtils.jackson.readValue<List<String>>(
                    NNSettingsString("PageTakeoverExceptionViews"),
                    JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, String::class.java)
                )
            } catch (e : Exception) {
                // If we can't decode the setting, use no exceptions
                listOf<String>()
            }

            // The page is held back but not dropped: it is retried after the repeat interval
            // setting, which defaults to 60 seconds.
            if (excludedActivities.contains(nameOfVisibleActivity)) {
                handler.postDelayed(TakeoverRunnable(pageTakeover, 2), TimeUnit.SECONDS.toMillis(NNSettingsLong("PageTakeoverActivePageTimerRepeatInterval", 60)))
                Log.i("PageTakeoverManager", "Found valid page in screen: $pageTakeover")
                return false
            }
        }

        if (EventBus.getDefault().hasSubscriberForEvent(PageTakeover::class.java)) {
            EventBus.getDefault().post(pageTakeover)
            Log.i("PageTakeoverManager", "Posting for takeover: $pageTakeover")
        } else {
            // Without a listener the post would go unseen, so the page is retried after the same
            // interval.
            handler.postDelayed(TakeoverRunnable(pageTakeover, 1), TimeUnit.SECONDS.toMillis(NNSettingsLong("PageTakeoverActivePageTimerRepeatInterval", 60)))
            Log.i("PageTakeoverManager", "No one to listen for takeover: $pageTakeover")
        }
        return true
    }

    private fun handlePages(response: PageTakeoversResponse) {
        pageTakeovers = response.pages

        // Filter pages by content rules, group, expiry and seen items
        val seen = getStringSet("PREF_SEEN_PAGE_TAKEOVERS")
        // A dismissible page is dropped once its id is in the seen set that markAsSeen writes,
        // while a non-dismissible one keeps showing. Pages with a non-empty group are left out.
        val filteredPages = ContentFilter.getInstance().filterContent(pageTakeovers).filter { !it.expired && it.group.isEmpty() && !(it.dismissible && seen.contains(it.id)) }

        // Show the first page that can be shown now and schedule the rest at their start dates.
        val sortedPages = filteredPages.sortedWith(TakeoverStartComparator())


        if (sortedPages.isNotEmpty()) {
            var hasStarted = false
            // Because of short-circuiting, showPageTakeover runs only until one page succeeds.
            // Every later page, and any page that failed, is scheduled at its start date.
            sortedPages.forEach { page ->
                if (hasStarted || !page.active || !showPageTakeover(page)) {
                    Log.i("PageTakeoverManager", "Adding $page to runnable for ${page.startDate}: ")
                    handler.postAtTime(TakeoverRunnable(page, 0), upTimeForHandler(page.startDate))
                } else {
                    hasStarted = true
                }
            }
        }

        isRefreshing = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun appEnteredBackground() {
        // A null token removes every callback and message on this handler, so no takeover fires
        // while paused.
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun appEnteredForeground() {
        refresh()
    }

    internal fun markAsSeen(page: PageTakeover) {
        val seen = getStringSet("PREF_SEEN_PAGE_TAKEOVERS")
        // The stored value is a set, so marking the same page twice changes nothing.
        putStringSet("PREF_SEEN_PAGE_TAKEOVERS", seen.plus(page.id).toMutableSet())
    }

    @Subscribe
    fun onSettingsDownloadedEvent(event: SettingsDownloadedEvent) {
        refresh()
    }

    fun refresh() {
        if (isRefreshing) {
            return
        }

        isRefreshing = true

        // Clearing first keeps the runnables from an earlier response from being queued twice with
        // the new ones.
        handler.removeCallbacksAndMessages(null)

        GenericRequest
            .init(PageTakeoversResponse::class.java)
            .collection(SettingsValues.apiCollection("PageTakeovers"))
            .listener(object : ResponseListener<PageTakeoversResponse> {
                override fun onResponse(response: PageTakeoversResponse) {
                    handlePages(response)
                }
            })
            .errorListener(MultiCallback(1))
            .go()
    }

    /**
     * The method takes seconds since the epoch and returns a time on the uptime clock in
     * milliseconds. With currentTimeMillis 1,000,000,000,000 and uptime 50,000, the difference is
     * 999,999,950,000. An epochTime of 1,000,000,100 then gives 150,000, which is 100 seconds from
     * now. Past dates give times already reached, so the handler runs them at once.
     */
    fun upTimeForHandler(epochTime: Long): Long {
        // The handler requires a time relative to system uptime, so we get system uptime and then adjust the future time
        val systemUptime = SystemClock.uptimeMillis()
        val systemTime = System.currentTimeMillis()
        val difference = systemTime - systemUptime

        return TimeUnit.SECONDS.toMillis(epochTime) - difference

    }
}
