/*
 * Follows activity lifecycle callbacks to keep a foreground flag and post EventBus events. Every
 * callback posts an ActivityEvent, and a resume after a background period also posts a
 * ForegroundEvent. A pause schedules a DispatchRunnable 500 ms later, and a resume cancels it.
 * BaseApplication creates the instance and reads wasForeground; the tracker writes that
 * application's lastPauseTime and currentActivity.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;

import app.fendemex.scanning.DispatchRunnable;
import org.greenrobot.eventbus.EventBus;

/**
 * Tracks Foreground state of the application
 */
public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

	/** True whenever the app is in the foreground */
	public boolean wasForeground = true;
	public boolean paused = true;

	/**
	 * Held so that a newer pause or a resume can remove the delayed runnable before it runs.
	 */
	public DispatchRunnable pendingPause;
	/**
	 * Made without a Looper argument, so it binds to the looper of the thread that constructs the
	 * tracker.
	 */
	public Handler handler = new Handler();

	public static ForegroundTracker instance;

	public static final class ForegroundEvent {
	}

	public static final class BackgroundEvent {
	}

	public static final class ActivityEvent {
		public ActivityEvent(Activity activity) {
			new WeakReference<>(activity);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		EventBus.getDefault().post(new ActivityEvent(activity));
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		EventBus.getDefault().post(new ActivityEvent(activity));
	}

	@Override
	public void onActivityPaused(Activity activity) {
		EventBus.getDefault().post(new ActivityEvent(activity));
		BaseApplication.getInstance().lastPauseTime = System.currentTimeMillis();
		paused = true;

		if (pendingPause != null) {
			handler.removeCallbacks(pendingPause);
		}
		// Replacing any earlier runnable keeps at most one pending; a quick switch between
		// activities resumes within 500 ms and cancels it.
		handler.postDelayed(pendingPause = new DispatchRunnable(this, 7), 500);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		EventBus.getDefault().post(new ActivityEvent(activity));
		BaseApplication.getInstance().currentActivity = activity.getClass().getSimpleName();

		BaseApplication baseApplication = BaseApplication.getInstance();
		// Example: a pause at t and a resume at t+6000 ms exceed the 5000 ms gap, so settings are
		// refreshed; a zero time means no pause yet and only starts the clock.
		if (baseApplication.lastPauseTime == 0) {
			baseApplication.lastPauseTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() > baseApplication.lastPauseTime + 5000) {
			baseApplication.updateSettings();
		}

		paused = false;
		// Read before the flag is set, so ForegroundEvent is posted only on the change from
		// background.
		boolean wasBackground = !wasForeground;
		wasForeground = true;

		if (pendingPause != null) {
			handler.removeCallbacks(pendingPause);
		}

		if (wasBackground) {
			EventBus.getDefault().post(new ForegroundEvent());
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		EventBus.getDefault().post(new ActivityEvent(activity));
	}

	@Override
	public void onActivityStarted(Activity activity) {
		EventBus.getDefault().post(new ActivityEvent(activity));
	}

	@Override
	public void onActivityStopped(Activity activity) {
		EventBus.getDefault().post(new ActivityEvent(activity));
	}
}
