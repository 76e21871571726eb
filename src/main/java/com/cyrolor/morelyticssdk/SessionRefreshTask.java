/*
 * Each run refreshes the current session from a newly built session-start payload.
 */
package com.cyrolor.morelyticssdk;

public final class SessionRefreshTask implements Runnable
{

	@Override
	public void run()
	{
		SessionManager.updateSession2( SessionManager.getSession(), SessionManager.buildSessionStart() );
	}
}
