package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.InteractionEntries;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import retrofit2.Call;

interface InteractionApi
{
	/**
	 * Takes the whole interaction batch as one argument; the reply is read as a SessionResponse.
	 */
	@yk.o_2( "/interactions" )
	Call<SessionResponse> interaction( @yk.a_2 InteractionEntries interactionEntries );
}
