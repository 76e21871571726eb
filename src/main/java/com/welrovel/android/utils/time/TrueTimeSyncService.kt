/*
 * Unbound service whose start command launches one background chain unless syncStarted is already
 * true, and returns START_STICKY so the system restarts it if it is killed. A failure in the chain
 * goes to ErrorLogger.logException, and the finally action receives this service.
 */
package com.welrovel.android.utils.time

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder

import c.e.a.q0.e0.h_2 as TimeSyncSuccessConsumer
import c.e.a.q0.e0.i_2 as TimeSyncCallable
import c.e.a.q0.e0.j_2 as TimeSyncMapper
import c.e.a.q0.e0.k_2 as TimeSyncFinallyAction
import c.i.a.a.l.c_2 as ErrorLogger

import g.a.h_2 as Single
import g.a.p.a as Schedulers

class TrueTimeSyncService : Service() {
    var syncStarted: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("CheckResult")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (syncStarted) {
            return START_STICKY
        }

        // The returned subscription is discarded, which is why CheckResult is suppressed;
        // subscribeOn runs the whole chain off the calling thread.
        Single.fromCallable(TimeSyncCallable(this))
            .flatMap(TimeSyncMapper.g)
            .doFinally(TimeSyncFinallyAction(this))
            .subscribeOn(Schedulers.io())
            .subscribe(
                TimeSyncSuccessConsumer.g,
                ErrorLogger::logException
            )

        return START_STICKY
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
