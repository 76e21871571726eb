/*
 * Holds the analytics session for the whole process in static fields and drives its lifecycle
 * against the backend. init stores the options and starts the mapping fetch. It then does one of
 * three things: registers the device, connects Google location services, or calls
 * resumeOrStartSession, which starts a new session or resumes the stored one. Server replies go
 * through handleSessionResponse, which syncs the session ID, length and heartbeat interval and
 * restarts the heartbeat. pauseSession saves the session to sessionFilePath, stops the timers and
 * notifies the server, and getSession lazily reloads that file. flushPendingData resends stored
 * orders, transactions, tracker data, queued push views and deferred tasks.
 */
package com.cyrolor.morelyticssdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.cyrolor.morelyticssdk.model.Heartbeat;
import com.cyrolor.morelyticssdk.model.InboxView;
import com.cyrolor.morelyticssdk.model.MLPost;
import com.cyrolor.morelyticssdk.model.MessageInteraction;
import com.cyrolor.morelyticssdk.model.Options;
import com.cyrolor.morelyticssdk.model.Order;
import com.cyrolor.morelyticssdk.model.Register;
import com.cyrolor.morelyticssdk.model.Session;
import com.cyrolor.morelyticssdk.model.SessionResponse;
import com.cyrolor.morelyticssdk.model.SessionStart;
import com.cyrolor.morelyticssdk.model.Transaction;
import com.cyrolor.morelyticssdk.model.UpdateSession;

import dispatch.PeriodicSendTask;
import events.SessionIdChangedEvent;
import app.fendemex.scanning.DispatchRunnable;
import app.settings.MultiCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;
import org.greenrobot.eventbus.EventBus;

public final class SessionManager {

	public interface SessionListener {
	}

	/**
	 * Set true by a successful resume and false by pause replies and resume failures.
	 * flushPendingData and sendHeartbeat send only while it is true.
	 */
	public static boolean sessionActive;

	/**
	 * Replaced by init only with a non-null value. buildSessionStart copies user and push fields
	 * from it, then resets push launch and push ID so they are reported on one session start only.
	 */
	public static Options options;

	// Session timers
	public static ScheduledFuture<?> heartbeatFuture = null;
	/**
	 * The one-second repeating task created by startSessionTimers. It is replaced under the
	 * SessionManager.class monitor, the same one the static synchronized heartbeat methods lock.
	 */
	public static ScheduledFuture<?> sessionLengthFuture = null;
	/**
	 * Runnables deferred until flushPendingData drains the queue; tasks added while it drains also
	 * run.
	 */
	public static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();


	/**
	 * Cached session; null until getSession reads it from sessionFilePath or creates a new one.
	 */
	public static Session session;

	/**
	 * Created and connected by init only when a device ID is already stored and location is
	 * enabled. Otherwise getLastLocation swallows the failure and falls back to an empty Location.
	 */
	public static GoogleApiClient googleApiClient;
	
	/**
	 * Computed once when the class loads, so Morelytics.getApplication() must already return the
	 * application by then.
	 */
	public final static String sessionFilePath = Morelytics.getApplication().getFilesDir() + "/session";

	/**
	 * Sends the current session plus a freshly built SessionStart to the update endpoint under the
	 * session's own ID. The reply only updates session fields through handleSessionResponse, and
	 * failures are ignored. buildSessionStart has side effects on options, FIRST_RUN and the
	 * related session ID.
	 */
	public static void updateSession2(Session session, SessionStart sessionStart) {
		ResponseCallback<SessionResponse> responseCallback = new ResponseCallback<SessionResponse>() {
			@Override
			public void onResponse(retrofit2.Response call, SessionResponse response) {
				handleSessionResponse(response);
			}

			@Override
			public void onFailure(retrofit2.Response call) {}
		};
		
		UpdateSession updateSession = new UpdateSession(session, sessionStart);
		MorelyticsApiClient.populatePostMetadata(updateSession);
		MorelyticsApiClient.getApi().updateSession(updateSession, session.getSessionId()).enqueue(
			new SessionStartCallback2(responseCallback)
		);
	}

	// Pause the session on the server
	public static void pauseSession() {
		// The session is saved to sessionFilePath before the pause, so getSession can later reload
		// it and resume by the same ID once the cached field is gone.
		Session currentSession = getSession();
		//writes to app's private storage
		new SessionWriter(sessionFilePath, currentSession).start();
		
		// Timers stop before the request goes out, so no heartbeat or session-length tick runs
		// while the pause is in flight.
		stopTimers();

		// Both the success and failure paths leave sessionActive false; success also applies the
		// returned session fields first.
		ResponseCallback<SessionResponse> responseCallback = new ResponseCallback<SessionResponse>() {
			@Override
			public void onResponse(retrofit2.Response call, SessionResponse response) {
				handleSessionResponse(response);
				setSessionActive(false);
			}

			@Override
			public void onFailure(retrofit2.Response call) {
				sessionActive = false;
			}
		};
		
		MLPost post = new MLPost();
		MorelyticsApiClient.populatePostMetadata(post);
		MorelyticsApiClient.getApi().pauseSession(
			post, 
			currentSession.getSessionId()
		).enqueue(
			new SessionEndCallback(responseCallback)
		);
	}

	/**
	 * Goes through getSession, so the first call may read the session file.
	 */
	public static String getSessionId() {
		return getSession().getSessionId();
	}

	/**
	 * Updates the stored session from the server's session response.
	 * @param response The session response object.
	 */
	public static void handleSessionResponse(SessionResponse response) {
		// Compared before the overwrite below, so the event fires only on a change. For example, a
		// stored "abc" and a returned "xyz" post SessionIdChangedEvent("xyz") on the default
		// EventBus.
		if (!getSession().getSessionId().equals(response.getSessionId())) {
			EventBus.getDefault().post(new SessionIdChangedEvent(response.getSessionId()));
		}

		getSession().setSessionId(response.getSessionId());

		// A zero or negative length from the server keeps the local value.
		if (response.getSessionLength() > 0) {
			getSession().setSessionLength(response.getSessionLength());
		}

		// A positive, changed interval replaces the stored one and cancels the running heartbeat,
		// so the check below restarts it. For example, going from 30 to 60 reschedules at every 60
		// seconds. An unchanged interval keeps the existing task.
		if (response.getHeartbeatTime() > 0 && response.getHeartbeatTime() != getSession().getHeartbeatTime()) {
			getSession().setHeartbeatTime(response.getHeartbeatTime());
			cancelHeartbeat();
		}

		// Also restarts a heartbeat that stopTimers or cancelHeartbeat cancelled, but never while
		// the app is paused.
		if (!Morelytics.isPaused() && (heartbeatFuture == null || heartbeatFuture.isCancelled())) {
			startHeartbeat(getSession().getHeartbeatTime());
		}
	}

	public static void resumeOrStartSession() {
		// No stored ID, or an ID ending in "SESSION", starts a new session; any other ID is
		// resumed on the server.
		if (TextUtils.isEmpty(getSessionId()) || getSessionId().endsWith("SESSION")) {
			//start a new session
			SessionStart sessionStart = buildSessionStart();
			
			SessionStartCallback callback = new SessionStartCallback();
			
			MorelyticsApiClient.populatePostMetadata(sessionStart);
			MorelyticsApiClient.getApi().startSession(sessionStart).enqueue(
				new SessionCallback(callback)
			);
		} else {
			Session currentSession = getSession();
			ResponseCallback<SessionResponse> callback = new ResumeSessionHandler();
			MLPost post = new MLPost();
			MorelyticsApiClient.populatePostMetadata(post);
			MorelyticsApiClient.getApi().resumeSession(
				post, 
				currentSession.getSessionId()
			).enqueue(
				new ValidatedSessionCallbackA(callback)
			);
			
			// Timers start at once without waiting for the resume reply. ResumeSessionHandler
			// starts them again on success, which is harmless because startSessionTimers and
			// startHeartbeat cancel the previous tasks first.
			startSessionTimers();
		}
	}
	
	/**
	 * A missing or unreadable file, or one naming an unknown class, yields a fresh Session. The
	 * method never returns null, and only the first call touches the disk.
	 */
	public static Session getSession() {
		if (session == null) {
			try (FileInputStream stream = new FileInputStream(sessionFilePath);
					ObjectInputStream objStream = new ObjectInputStream(stream)) {
				Object object = objStream.readObject();

				session = (Session) object;
			} catch (ClassNotFoundException | IOException ex) {
				// fall back to a new session below
			}

			if (session == null) {
				session = new Session();
			}
		}

		return session;
	}
	
	/**
	 * Replays data kept while no session was active. Each file that fails to decrypt or read is
	 * skipped by this method. Transactions, inbox views and message interactions are sent only
	 * while sessionActive is true. Otherwise their callbacks get onFailure(null) and no request is
	 * made.
	 */
	public static void flushPendingData() {
		File orderDirectory = OrderStore.getOrdersDirectory();
		if (orderDirectory.isDirectory()) {
			for (File orderFile : orderDirectory.listFiles()) {
				Order order = null;
				try {
					order = OrderStore.readOrder(orderFile);
				} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
					// ignore exceptions here
				}
				if (order != null) {
					// Orders are handed to OrderStore.sendOrder regardless of sessionActive.
					OrderStore.sendOrder(order);
				}
			}
		}

		File transactionsDirectory = TransactionStore.getTransactionsDirectory();
		if (transactionsDirectory.isDirectory()) {
			for (File transactionFile : transactionsDirectory.listFiles()) {
				Transaction transaction = null;
				try {
					transaction = TransactionStore.readTransaction(transactionFile);
				} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException ex) {
					// ignore exceptions here
				}
				if (transaction != null) {
					Session session = getSession();
					TransactionCallback offlineTransactionCallback = new TransactionCallback(transaction);
					if (!isSessionActive()) {
						offlineTransactionCallback.onFailure(null);
					} else {
						// The current session length is stamped on the transaction just before it
						// is sent under the current session ID.
						transaction.setSessionLength(session.getSessionLength());
						
						MorelyticsApiClient.populatePostMetadata(transaction);
						
						UnvalidatedSessionCallback sessionCallback = new UnvalidatedSessionCallback(offlineTransactionCallback);
						MorelyticsApiClient.getApi().transact(transaction, session.getSessionId()).enqueue(sessionCallback);
					}
				}
			}
		}

		// Send interactions, journey, InboxView and messageInteraction data
		InteractionTracker.sendInteractionTrackingData();

		JourneyTracker.sendJourneyTrackingData();

		// Push views are sent only while the inbox_tracking_switch preference is false, which is
		// also the value when it is unset.
		if (!LocalStorage.getBooleanPreference("inbox_tracking_switch", false)) {
			// Read once, so every view in this pass goes out under the same session ID.
			String sessionId = SessionManager.getSessionId();
			// The queue is copied and then cleared. Each queued view is dispatched once here, and
			// entries of any other MLPost subtype are discarded.
			ArrayList<MLPost> inboxArray = new ArrayList<>(PendingViewQueue.pendingViews);
			PendingViewQueue.pendingViews.clear();

			for (MLPost view : inboxArray) {
				if (view instanceof InboxView) {
					InboxView inboxView = (InboxView) view;

					PendingInboxViewCallback pendingInboxViewCallback = new PendingInboxViewCallback(inboxView);

					if (!isSessionActive()) {
						pendingInboxViewCallback.onFailure(null);
					} else {
						MorelyticsApiClient.getApi().inboxView(
							inboxView, 
							sessionId
						).enqueue(
							new ValidatedSessionCallbackA(pendingInboxViewCallback)
						);
					}

				} else if (view instanceof MessageInteraction) {
					MessageInteraction interaction = (MessageInteraction) view;

					PendingInteractionCallback pendingInteractionCallback = new PendingInteractionCallback(interaction);

					if (!isSessionActive()) {
						pendingInteractionCallback.onFailure(null);
					} else {
						MorelyticsApiClient.getApi().messageInteraction(
							interaction, 
							sessionId
						).enqueue(
							new ValidatedSessionCallbackA(pendingInteractionCallback)
						);
					}
				}
			}
		}
		
		// Drained until empty; a null from poll, when another thread emptied the queue first, is
		// skipped.
		if (pendingTasks != null && !pendingTasks.isEmpty()) {
			while (!pendingTasks.isEmpty()) {
				Runnable runnable = pendingTasks.poll();
				
				if (runnable != null) {
					runnable.run();
				}
			}
		}
	}
	
	/**
	 * The three branches at the end are exclusive. When no device ID is stored, or location is
	 * enabled, init itself does not call resumeOrStartSession.
	 */
	public static void init(Options options) {
		if (options != null) {
			SessionManager.options = options;
		}

		// Fetch Mapping if needed
		if (!TextUtils.isEmpty(Morelytics.mappingUrl) && !Morelytics.loading) {
			Morelytics.loading = true;
			
			MappingCallback callback = new MappingCallback();
			if (!TextUtils.isEmpty(Morelytics.mappingUrl)) {
				MorelyticsApiClient.getApi().mapping(Morelytics.mappingUrl).enqueue(callback);
			}
		}

		// No stored DEVICE_ID means the device has not been registered. A Register request
		// carrying the Android ID, SDK level, device model and telephony device ID is sent instead
		// of starting a session.
		if (TextUtils.isEmpty(LocalStorage.getStringPreference("DEVICE_ID"))) {
			Register register = new Register();
			register.setAndroidId(SessionManager.getAndroidId());
			register.setDeviceOS(String.valueOf(Build.VERSION.SDK_INT));
			register.setDeviceType(getDeviceModel());
			register.setUniqueDeviceId(getDeviceId());
			RegisterCallback callback = new RegisterCallback();
			MorelyticsApiClient.getApi().register(register).enqueue(
				new RegisterCallback2(callback));
		} else if (isLocationEnabled()) {
			// Both connection listeners share one MultiCallback instance.
			MultiCallback multiCallback = new MultiCallback(20);
			googleApiClient = new GoogleApiClient.Builder(Morelytics.getApplication())
					.addConnectionCallbacks(new ConnectionListener(multiCallback))
					.addOnConnectionFailedListener(new ConnectionFailedListener(multiCallback))
					.addApi(LocationServices.API)
					.build();
			googleApiClient.connect();
		} else {
			resumeOrStartSession();
		}
	}

	/**
	 * Collects device and environment state into a SessionStart. It also clears the stored related
	 * session ID, marks FIRST_RUN as used and resets the push fields in options. A second call
	 * therefore reports different values.
	 */
	public static SessionStart buildSessionStart() {
		SessionStart sessionStart = new SessionStart();
		sessionStart.setSessionId(getSessionId());
		sessionStart.setRelatedSessionId(getSession().getRelatedSessionId());
		// The related session ID is consumed: only this request carries it.
		getSession().setRelatedSessionId("");
		sessionStart.setDeviceId(LocalStorage.getStringPreference("DEVICE_ID"));
		sessionStart.setUserId("");
		sessionStart.setAppId(Morelytics.getApplication() == null ? "" : Morelytics.getApplication().getPackageName());
		sessionStart.setLocationOn(isLocationEnabled());
		// When no location is known, getLastLocation returns an empty Location whose latitude,
		// longitude and accuracy are all 0.
		sessionStart.setLongitude(getLastLocation().getLongitude());
		sessionStart.setLatitude(getLastLocation().getLatitude());
		boolean bluetoothPermission = LocalStorage.hasPermission(Manifest.permission.BLUETOOTH);
		// Encoding: -1 without BLUETOOTH permission, 0 with no adapter or with the adapter off, 1
		// when it is on.
		sessionStart.setBluetoothOn(
				// -1 = N/A
				!bluetoothPermission ? -1 :
						BluetoothAdapter.getDefaultAdapter() == null ? 0 :
								BluetoothAdapter.getDefaultAdapter().isEnabled() ? 1 : 0
		);
		String ssid = "";

		if (Morelytics.getApplication() != null && LocalStorage.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
			WifiManager wifiManager = (WifiManager) Morelytics.getApplication()
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			if (wifiManager != null && wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				if (wifiInfo != null) {
					ssid = wifiInfo.getSSID();
				}
			}
		}

		sessionStart.setWifiSSID(ssid);
		Location location = getLastLocation();
		// Country is the code of the first reverse-geocoding result for the last location; an
		// IOException leaves it empty.
		Geocoder geocoder = new Geocoder(Morelytics.getApplication(), Locale.getDefault());
		String country = "";

		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

			if (addresses != null && !addresses.isEmpty()) {
				country = addresses.get(0).getCountryCode();
			}
		} catch (IOException ignored) {
			//ignore
		}

		sessionStart.setCountry(country);
		// Map legacy ISO 639 language codes to their current ones
		String deviceLanguage = Locale.getDefault().getLanguage()
				.toLowerCase(Locale.US);

		switch (deviceLanguage) {
			case "in":
				deviceLanguage = "id";
				break;

			case "iw":
				deviceLanguage = "he";
				break;

			case "ji":
				deviceLanguage = "yi";
				break;
		}

		sessionStart.setDeviceLanguage(deviceLanguage);
		AccessibilityManager accessibilityManager;
		boolean accessibilityEnabled = false;
		if (Morelytics.getApplication() != null) {
			accessibilityManager = (AccessibilityManager) Morelytics.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
			if (accessibilityManager != null) {
				accessibilityEnabled = accessibilityManager.isEnabled();
			}
		}
		sessionStart.setAccessibility(accessibilityEnabled);
		// Encoding: "0" for Wi-Fi, otherwise the mobile network subtype number (for example 13 for
		// LTE). It is "-1" when the subtype is 0, when offline, or without ACCESS_NETWORK_STATE.
		String connection = "-1";
		
		if (Morelytics.getApplication() != null && LocalStorage.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
			ConnectivityManager connectivityManager =
					(ConnectivityManager) Morelytics.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager == null ? null :
					connectivityManager.getActiveNetworkInfo();

			if (activeNetwork != null && activeNetwork.isConnected()) {
				connection = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? "0" :
						activeNetwork.getSubtype() != 0 ?
								String.valueOf(activeNetwork.getSubtype()) : "-1";
			}
		}

		sessionStart.setConnection(connection);
		sessionStart.setPushOn(true);
		sessionStart.setGpsAccuracy(getLastLocation().getAccuracy());
		sessionStart.setDidCrash(false);
		// Defaults to true when unset, and the flag is then stored as false, so later builds
		// normally report false.
		boolean firstRun = LocalStorage.getBooleanPreference("FIRST_RUN", true);

		if (firstRun) {
			LocalStorage.updateTrackingSwitch("FIRST_RUN", false);
		}

		sessionStart.setFirstRun(firstRun);
		// The current offset from GMT in seconds, including any daylight saving in effect; for
		// example, UTC+5:30 gives 19800.
		sessionStart.setGmtOffset((int) TimeUnit.MILLISECONDS.toSeconds(
				Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis())));
		sessionStart.setSessionLength(getSession().getSessionLength());
		sessionStart.setDeviceType(SessionManager.getDeviceModel());
		sessionStart.setDeviceOS(String.valueOf(Build.VERSION.SDK_INT));
		sessionStart.setAndroidId(SessionManager.getAndroidId());
		sessionStart.setUniqueDeviceId(SessionManager.getDeviceId());

		// Without options the user ID stays the empty string set above, and push fields keep the
		// SessionStart defaults.
		if (options != null) {
			sessionStart.setUserId(options.getUserId());
			sessionStart.setPushLaunch(options.isPushLaunch());
			sessionStart.setPushId(options.getPushId());
			sessionStart.setAppVersion(options.getAppVersion());
			sessionStart.setCurrency(options.getCurrency());
			sessionStart.setAppLanguage(options.getAppLanguage());
			// Reset after copying so a push launch is attributed to this session start only.
			options.setPushLaunch(false);
			options.setPushId("");
		}

		return sessionStart;
	}
	
	/**
	 * Returns the manufacturer, brand and model of the device
	 *
	 * @return the manufacturer, brand and model of the device
	 */
	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
	}

	/**
	 * Returns the Android ID of the device
	 *
	 * @return the Android ID of the device, or an empty string if unavailable
	 */
	@SuppressLint("HardwareIds")
	public static String getAndroidId() {
		final String androidId;

		if (Morelytics.getApplication() == null) {
			androidId = "";
		} else {
			androidId = Settings.Secure.getString(Morelytics.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		return androidId == null ? "" : androidId;
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	public static String getDeviceId() {
		final String deviceId;

		// Returns "" when READ_PHONE_STATE is missing, no telephony service exists or the platform
		// refuses the IMEI.
		if (Morelytics.getApplication() == null || !LocalStorage.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
			deviceId = null;
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) Morelytics.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager == null) {
				deviceId = null;
			} else {
				String imei = null;
				try {
					imei = telephonyManager.getDeviceId();
				} catch (SecurityException e) {
					// Android 10 and later refuse it to apps that are not the system's, whatever their permissions.
				}
				deviceId = imei;
			}
		}

		return deviceId == null ? "" : deviceId;
	}

	public static Location getLastLocation() {
		Location location = null;

		try {
			location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		} catch (Exception ignored) {
			//ignore
		}

		return location == null ? new Location("") : location;
	}

	public static boolean isLocationEnabled() {
		// Either coarse or fine permission is enough. The system LOCATION_MODE setting then
		// decides, and a missing setting counts as disabled.
		if (!LocalStorage.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
				!LocalStorage.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
			return false;
		}

		try {
			return Settings.Secure.getInt(
					Morelytics.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
		} catch (Settings.SettingNotFoundException ignored) {
			//ignored
		}

		return false;
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}

	public static void setSessionActive(boolean sessionActive) {
		SessionManager.sessionActive = sessionActive;
	}

	/**
	 * Sends only while sessionActive is true and does nothing otherwise. The reply reaches
	 * handleSessionResponse through HeartbeatCallback.
	 */
	public static void sendHeartbeat() {
		Session session = getSession();
		HeartbeatCallback response = new HeartbeatCallback();
		if (!isSessionActive()) {
			
		} else {
			Heartbeat heartbeat = new Heartbeat();
			
			MorelyticsApiClient.populatePostMetadata(heartbeat);
			
			MorelyticsApiClient.getApi().heartbeat(heartbeat, session.getSessionId()).enqueue(
				new ValidatedSessionCallbackB(response));
		}
	}

	/**
	 * Cancels first, so at most one task scheduled here is live. A paused app or an interval of 0
	 * or less leaves none. The first beat comes one full interval after scheduling; for example,
	 * 30 fires at 30, 60, 90 seconds.
	 */
	public static synchronized void startHeartbeat(long heartbeatTime) {
		cancelHeartbeat();

		if (Morelytics.isPaused() || heartbeatTime <= 0) {
			return;
		}

		heartbeatFuture = ExecutorSingleton.getInstance().getExecutorService().
				scheduleAtFixedRate(new PeriodicSendTask(4), heartbeatTime,
						heartbeatTime, TimeUnit.SECONDS);
	}

	/**
	 * The session-length task starts immediately and repeats every second. Replacing it under the
	 * class lock keeps a single task even though both resumeOrStartSession and
	 * ResumeSessionHandler call this method.
	 */
	public static void startSessionTimers() {
		synchronized (SessionManager.class) {
			if (sessionLengthFuture != null && !sessionLengthFuture.isCancelled()) {
				sessionLengthFuture.cancel(false);
			}

			sessionLengthFuture = ExecutorSingleton.getInstance().getExecutorService().
					scheduleAtFixedRate(new DispatchRunnable(getSession(), 10),
					0, 1, TimeUnit.SECONDS);
		}

		startHeartbeat(getSession().getHeartbeatTime());
		InteractionTracker.startTracking();
		JourneyTracker.startTracking();
	}

	/**
	 * cancel(false) does not interrupt a tick already running; it only prevents further runs.
	 */
	public static void stopTimers() {
		synchronized (SessionManager.class) {
			if (sessionLengthFuture != null && !sessionLengthFuture.isCancelled()) {
				sessionLengthFuture.cancel(false);
			}
		}

		cancelHeartbeat();
		InteractionTracker.stopTracking();
		JourneyTracker.stopTracking();
	}

	public static synchronized void cancelHeartbeat() {
		if (heartbeatFuture != null && !heartbeatFuture.isCancelled()) {
			heartbeatFuture.cancel(false);
		}
	}

	/**
	 * Runs on a new plain thread rather than the shared executor; ActivityLifecycleTracker calls
	 * it when the app returns to the foreground.
	 */
	public static void startLaunchThread() {
		new Thread(new DispatchRunnable(null, 9)).start();
	}
}
