/*
 * Detects when the whole app goes to the background and comes back, using only activity resume and
 * pause. A pause posts a task that sets Morelytics.paused after 2.5 seconds. A resume cancels that
 * task, so moving between activities never counts as backgrounding. The first resume after the
 * flag is set clears it, starts the launch thread, logs a WillEnterForeground journey event and
 * registers the A/B-test receiver. Every resume also records a journey entry for the activity.
 */
package com.cyrolor.morelyticssdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrolor.morelyticssdk.model.Entry;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
	
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		// Passing null removes every callback and message queued on that handler, including a
		// pause task that is still waiting.
		Morelytics.getHandler().removeCallbacksAndMessages(null);
		
		if (Morelytics.paused) {
			Morelytics.paused = false;
			
			// Run the rest of the tasks only when this check makes sure the app has been in backdrop for at least 2.5 seconds
			SessionManager.startLaunchThread();
			
			JourneyTracker.trackEvent(activity.getClass().getSimpleName(), "WillEnterForeground", "system");
			
			LocalBroadcastManager.getInstance(Morelytics.getApplication()).registerReceiver(Morelytics.abTestReceiver, new IntentFilter("com.cyrolor.framework.ABTEST"));
		}
		
		JourneyTracker.addEntry(new Entry(activity));
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
		Morelytics.getHandler().removeCallbacksAndMessages(null);
		
		if (!Morelytics.paused) {
			Morelytics.getHandler().postDelayed(
				() -> {
					Morelytics.paused = true;
				},
				2500L
			);
		}
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
	
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	
	}
}
