/*
 * Builds and caches one shared Retrofit client and its SdkApi service. It also interprets server
 * replies for the response callbacks. Successful replies may carry a session id, a device id and a
 * session action: the ids are saved to preferences, and a changed device id is announced on the
 * EventBus. Error bodies are parsed only for a session action. The boolean results tell callers
 * whether SessionActionHandler took over the response, in which case callers stay silent. All
 * static fields are created on first use and shared by every caller.
 */
package com.cyrolor.morelyticssdk;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cyrolor.morelyticssdk.model.ABTest;
import com.cyrolor.morelyticssdk.model.MLPost;
import com.cyrolor.morelyticssdk.model.MorelyticsError;
import com.cyrolor.morelyticssdk.model.Session;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import app.settings.SettingsValues;
import morelytics.MorelyticsDeviceIdUpdateEvent;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * Client used to make the calls to the Morelytics domain.
 */
public final class MorelyticsApiClient {

    public static final String apiKey;
    public static Retrofit retrofit;
    public static SdkApi api;
    public static InteractionApi apiConfig;
    public static Retrofit altRetrofit;

    static {
        // Read once, when the class is first loaded, so a key set later is never seen here.
        apiKey = Morelytics.getApiKey();
    }


    public static void sendAbTest(final ABTest model, final Session session) {
        try {
            // execute() blocks the calling thread and its response is discarded; a null session
            // throws NullPointerException, which the RuntimeException catch swallows like any
            // other failure.
            MorelyticsApiClient.getApi().abTest(model, session.getSessionId()).execute();
        } catch (IOException e) {
            // failures are ignored
        } catch (RuntimeException re) {
            // failures are ignored
        }
    }


    /**
     * Returns true only when the error body parses into a MorelyticsError with a non-empty session
     * action and processAction accepts it; a null response or an unparsable body gives false.
     */
    public static boolean isSessionActionError(final Response response) {

        boolean res = false;
        if (response != null) {
            // The converter comes from the shared Retrofit instance, so error bodies are parsed
            // with the same Gson setup as normal bodies.
            Converter errorConverter =
                    getRetrofit().responseBodyConverter(MorelyticsError.class, new Annotation[0]);
            try {
                MorelyticsError error = (MorelyticsError)
                        errorConverter.convert(response.errorBody());

                if (error != null && !TextUtils.isEmpty(error.getSessionAction())) {
                    if (SessionActionHandler.processAction(error.getSessionAction())) {
                        res = true;
                    }
                }
            } catch (Exception e) {
                // an unreadable error body counts as no session action
            }
        }
        return res;
    }

    /**
     * The session and device ids are saved whatever the result; true is returned only when a
     * session action is present and processAction returns true.
     */
    public static boolean handleSessionResponse(final SessionResponse res) {
        boolean isSessionActionHandled = true;
        if(res != null && !TextUtils.isEmpty(res.getSessionId())) {
            LocalStorage.setStringPreference("SESSION_ID", res.getSessionId());
        }
        // Device id is rewritten only when it differs from the NN_DEVICE_ID preference: stored "a"
        // with response "b" updates both keys and posts the event, while response "a" changes
        // nothing.
        if (res != null && !TextUtils.isEmpty(res.getDeviceId()) && !PreferenceManager.getDefaultSharedPreferences(Morelytics.getApplication()).getString("NN_DEVICE_ID", "").equals(res.getDeviceId())) {
            LocalStorage.setStringPreference("DEVICE_ID", res.getDeviceId());
            String deviceId = res.getDeviceId();
            if (Morelytics.getApplication() != null) {
                PreferenceManager.getDefaultSharedPreferences(Morelytics.getApplication()).edit()
                        .putString("NN_DEVICE_ID", deviceId).apply();
            }
            // Posted even when the application is null and NN_DEVICE_ID was not written.
            EventBus.getDefault().post(new MorelyticsDeviceIdUpdateEvent());
        }
        if (res == null || TextUtils.isEmpty(res.getSessionAction())
                || !SessionActionHandler.processAction(res.getSessionAction())) {
            isSessionActionHandled = false;
        }
        return isSessionActionHandled;
    }

    public static SdkApi getApi() {
        if (api == null) {
            api = getRetrofit().create(SdkApi.class);
        }
        return api;
    }

    /**
     * Morelytics.logLevel is read only on the first call, so later log-level changes do not reach
     * the cached client.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {

            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();

            // ALL logs full bodies; NONE and any other level turn logging off.
            switch (Morelytics.logLevel) {
                case ALL:
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    break;

                case NONE:
                default:
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    break;
            }

            // Application interceptors run in the order added, so the logger sees each request
            // before HeaderInterceptor alters it.
            OkHttpClient okHttpClient = httpclient.HttpClientSetupKt.placeholderHosts(new OkHttpClient.Builder())
                    .addInterceptor(logInterceptor)
                    .addInterceptor(new HeaderInterceptor(0))
                    .build();

            // Base URL comes from the MorelyticsBaseURL setting, with a built-in default when the
            // setting is absent.
            retrofit = new Retrofit.Builder()
                    .baseUrl(SettingsValues.url("MorelyticsBaseURL", "https://mldata.nn4m.net"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }



    public static void populatePostMetadata(MLPost model) {
        // getAndIncrement gives each post its own sequence number and advances the shared session
        // counter.
        model.setSequenceNumber(SessionManager.getSession().getAndIncrementSequenceNumber());
        model.setSessionLength(SessionManager.getSession().getSessionLength());
    }
}
