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

/**
 * Backend endpoints used by the SDK.
 */

/* package */ interface SdkApi {
	/**
	 * Session-scoped endpoints receive the current session ID from their callers as the id value.
	 * Register has no id because init calls it only when no DEVICE_ID is stored. Start session
	 * also has none, since the current ID, possibly empty, travels in the body.
	 */
	@yk.o_2("/device/register")
	wk.b_2<RegisterResponse> register(@yk.a_2 Register registerObject);
	
	@yk.o_2("/session/start")
	wk.b_2<SessionResponse> startSession(@yk.a_2 SessionStart sessionObject);
	
	@yk.o_2("/session/update/{id}")
	wk.b_2<SessionResponse> updateSession(@yk.a_2 UpdateSession updateSessionObject, @yk.s_2("id") String id);
	
	@yk.o_2("/session/resume/{id}")
	wk.b_2<SessionResponse> resumeSession(@yk.a_2 MLPost requestObject, @yk.s_2("id") String id);
	
	@yk.o_2("/session/pause/{id}")
	wk.b_2<SessionResponse> pauseSession(@yk.a_2 MLPost requestObject, @yk.s_2("id") String id);
	
	@yk.o_2("/session/heartbeat/{id}")
	wk.b_2<SessionResponse> heartbeat(@yk.a_2 Heartbeat heartbeatObject, @yk.s_2("id") String id);
	
	@yk.o_2("/session/transact/{id}")
	wk.b_2<SessionResponse> transact(@yk.a_2 Transaction transactionObject, @yk.s_2("id") String sessionToken);
	
	@yk.o_2("/orders/{id}")
	wk.b_2<SessionResponse> order(@yk.a_2 Order order, @yk.s_2("id") String sessionToken);
	
	/**
	 * Takes a full URL rather than a path. SessionManager.init passes Morelytics.mappingUrl here.
	 */
	@yk.f_2
	wk.b_2<Mapping> mapping(@yk.y_2 String url);
	
	@yk.o_2("/abtest/{id}")
	wk.b_2<ck.e0_2> abTest(@yk.a_2 ABTest abTestObject, @yk.s_2("id") String sessionToken);
	
	@yk.o_2("/journey/{id}")
	wk.b_2<SessionResponse> journey(@yk.a_2 Entries entriesObject, @yk.s_2("id") String sessionToken);
	
	@yk.o_2("/push/inbox/{id}")
	wk.b_2<SessionResponse> inboxView(@yk.a_2 InboxView inboxViewObject, @yk.s_2("id") String sessionToken);
	
	@yk.o_2("/push/message/{id}")
	wk.b_2<SessionResponse> messageInteraction(@yk.a_2 MessageInteraction messageInteractionObject, @yk.s_2("id") String sessionToken);

}
