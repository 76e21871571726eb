/*
 * Retrofit service that posts a batch of interaction entries as the request body and parses the
 * reply as a session response.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.InteractionEntries;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface InteractionApi
{
	@POST( "/interactions" )
	Call<SessionResponse> interaction( @Body InteractionEntries interactionEntries );
}
