/*
 * Retrofit description of the backend's HTTP endpoints. MorelyticsApiClient.getApi() supplies the
 * implementation, and callers enqueue the returned Call. Most session-scoped endpoints carry the
 * session ID in the {id} path segment and the request model in the body. mapping takes a complete
 * URL instead of a relative path, and abTest returns the raw response body instead of a parsed
 * model.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.ABTest;
import com.cyrolor.morelyticssdk.model.Entries;
import com.cyrolor.morelyticssdk.model.Heartbeat;
import com.cyrolor.morelyticssdk.model.InboxView;
import com.cyrolor.morelyticssdk.model.MLPost;
import com.cyrolor.morelyticssdk.model.Mapping;
import com.cyrolor.morelyticssdk.model.MessageInteraction;
import com.cyrolor.morelyticssdk.model.Order;
import com.cyrolor.morelyticssdk.model.Register;
import com.cyrolor.morelyticssdk.model.RegisterResponse;
import com.cyrolor.morelyticssdk.model.SessionResponse;
import com.cyrolor.morelyticssdk.model.SessionStart;
import com.cyrolor.morelyticssdk.model.Transaction;
import com.cyrolor.morelyticssdk.model.UpdateSession;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Backend endpoints used by the SDK.
 */

/* package */ interface SdkApi {
	/**
	 * Takes no id segment; SessionManager.init calls it only while no DEVICE_ID preference is
	 * stored.
	 */
	@POST("/device/register")
	Call<RegisterResponse> register(@Body Register registerObject);
	
	/**
	 * Takes no path id; any previous session ID travels inside the SessionStart body.
	 */
	@POST("/session/start")
	Call<SessionResponse> startSession(@Body SessionStart sessionObject);
	
	@POST("/session/update/{id}")
	Call<SessionResponse> updateSession(@Body UpdateSession updateSessionObject, @Path("id") String id);
	
	/**
	 * Resume and pause send only the shared MLPost metadata; the path segment names the session.
	 */
	@POST("/session/resume/{id}")
	Call<SessionResponse> resumeSession(@Body MLPost requestObject, @Path("id") String id);
	
	@POST("/session/pause/{id}")
	Call<SessionResponse> pauseSession(@Body MLPost requestObject, @Path("id") String id);
	
	@POST("/session/heartbeat/{id}")
	Call<SessionResponse> heartbeat(@Body Heartbeat heartbeatObject, @Path("id") String id);
	
	@POST("/session/transact/{id}")
	Call<SessionResponse> transact(@Body Transaction transactionObject, @Path("id") String sessionToken);
	
	@POST("/orders/{id}")
	Call<SessionResponse> order(@Body Order order, @Path("id") String sessionToken);
	
	@GET
	Call<Mapping> mapping(@Url String url);
	
	@POST("/abtest/{id}")
	Call<ResponseBody> abTest(@Body ABTest abTestObject, @Path("id") String sessionToken);
	
	@POST("/journey/{id}")
	Call<SessionResponse> journey(@Body Entries entriesObject, @Path("id") String sessionToken);
	
	@POST("/push/inbox/{id}")
	Call<SessionResponse> inboxView(@Body InboxView inboxViewObject, @Path("id") String sessionToken);
	
	@POST("/push/message/{id}")
	Call<SessionResponse> messageInteraction(@Body MessageInteraction messageInteractionObject, @Path("id") String sessionToken);

}
