/*
 * Queues user interactions in an encrypted file and posts them as a batch. The queue lives in a
 * static cache that loadInteractions fills lazily from disk; callers change the returned list and
 * then call saveInteractions to persist it. startTracking schedules a repeating PeriodicSendTask,
 * and sendInteractionTrackingData copies the queue, renames or drops views using the shared
 * mapping, posts the rest and, on a response, removes the sent items from the cache and rewrites
 * the file. The sending flag keeps sends from overlapping, and each branch ends by notifying the
 * optional listener, directly or through the request callback.
 */
package com.cyrolor.morelyticssdk;

import android.app.Application;

import com.google.gson.Gson;
import com.cyrolor.morelyticssdk.model.Interaction;
import com.cyrolor.morelyticssdk.model.InteractionEntries;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import dispatch.PeriodicSendTask;
import app.settings.MultiCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.settings.SettingsValues;

public final class InteractionTracker
{
	/**
	 * Cached queue shared by all methods; null until loadInteractions first reads the file, after
	 * which the disk is not read again.
	 */
	public static InteractionEntries entries;

	/**
	 * True while a batch request is pending; it is set before the request and cleared in each
	 * callback path, so a second call skips sending instead of posting the same items twice.
	 */
	public static boolean sending;

	/**
	 * Handle of the repeating send job, kept so stopTracking can cancel it before a new one is
	 * scheduled.
	 */
	public static ScheduledFuture<?> scheduledTask;

	public interface InteractionTrackingListener
	{
		void onFinished();
	}

	/**
	 * Encrypts and saves the interactions to disk.
	 *
	 * @param interactions to save
	 */
	public static void saveInteractions( InteractionEntries interactions )
	{
		try
		{
			final String json = new Gson().toJson( interactions );

			final Application application = Morelytics.getApplication();
			// Data sits at filesDir/interaction/interaction; the directory is created first so the
			// file has a parent to be written into.
			final File file1 = new File( application.getFilesDir(), "interaction" );

			if( !file1.exists() )
			{
				file1.mkdirs();
			}

			final File file = new File( file1, "interaction" );

			LocalStorage.encryptAndSaveToDisk( json, "ncrt_interaction", file );
		}
		catch( final IOException e )
		{
			// Ignore
		}
		catch( final InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return a {@code List<Interaction>} of the interactions to send to the server.
	 */
	public static List<Interaction> loadInteractions()
	{
		// Only the first call reads the file; later calls return the same live list, so changes to
		// it are seen by every caller but reach disk only through saveInteractions.
		if( null == entries )
		{
			try
			{
				final Application application = Morelytics.getApplication();
				final File file1 = new File( application.getFilesDir(), "interaction" );

				if( !file1.exists() )
				{
					file1.mkdirs();
				}

				final File encryptedFile = new File( file1, "interaction" );

				// try-with-resources closes the decrypted reader even when Gson throws on
				// malformed JSON.
				try( final InputStreamReader reader = LocalStorage.decryptAndLoadFromDisk( encryptedFile,
						"ncrt_interaction" ) )
				{
					final Gson gson = new Gson();

					entries = gson.fromJson( reader, InteractionEntries.class );
				}

				// Gson returns null for an empty stream, such as an empty file, so a fresh empty
				// batch takes its place.
				if( null == entries )
				{
					entries = new InteractionEntries();
				}

			}
			catch( final Exception e )
			{
				// A missing file, a decryption error or bad JSON all leave an empty queue instead
				// of failing the caller.
				entries = new InteractionEntries();
			}
		}

		return entries.getInteractions();
	}

	public synchronized static void startTracking()
	{
		// Cancelling any earlier job first means repeated calls leave at most one repeating send
		// scheduled.
		stopTracking();

		// A true value of this preference means interaction tracking is off, so no job is
		// scheduled; it defaults to false, meaning tracking runs.
		if( LocalStorage.getBooleanPreference( "interaction_tracking_switch", false ) )
		{
			return;
		}

		// Runs on the shared single-thread executor, first after 30 seconds and then 30 seconds
		// after each run finishes, so runs never overlap.
		scheduledTask = ExecutorSingleton.getInstance().
				getExecutorService()
				.scheduleWithFixedDelay( new PeriodicSendTask( 2 ), 30, 30, TimeUnit.SECONDS );
	}

	public synchronized static void stopTracking()
	{
		if( scheduledTask != null && !scheduledTask.isCancelled() )
		{
			// cancel(false) lets a run already in progress finish rather than interrupting it.
			scheduledTask.cancel( false );
		}
	}

	public static void sendInteractionTrackingData()
	{
		sendInteractionTrackingData( null );
	}

	public static void sendInteractionTrackingData( final InteractionTracker.InteractionTrackingListener listener )
	{
		if( LocalStorage.getBooleanPreference( "interaction_tracking_switch", false ) )
		{
			// Interaction tracking is off - there is no need to hit the API endpoint

			// Since we are not sending any interactions, we should remove all interactions
			// added for sending.
			loadInteractions().clear();
			// Here entries still means the static cache, because the local of the same name is
			// declared further down; saving it writes the now empty queue to disk, so the
			// discarded items are gone for good.
			saveInteractions( entries );

			if( null != listener )
			{
				listener.onFinished();
			}

			return;
		}

		// A separate list is posted so that items dropped by exclusions stay in the cache; the
		// Interaction objects themselves are shared, so a renamed view also changes the cached
		// item.
		final InteractionEntries entries = new InteractionEntries();
		final List<Interaction> interactions = new ArrayList<>();
		entries.setInteractions( interactions );

		interactions.addAll( loadInteractions() );

		// Sending is skipped while a request is pending, while Morelytics.loading is set, or when
		// the queue is empty; the else branch still notifies the listener.
		if( !sending && !Morelytics.loading && interactions.size() > 0 )
		{
			sending = true;

			synchronized( Morelytics.lock )
			{
				if( Morelytics.mapping != null )
				{
					final Iterator<Interaction> iterator = interactions.iterator();
					while( iterator.hasNext() )
					{
						final Interaction interaction = iterator.next();

						// Renaming comes before the exclusion check, so exclusions match the
						// mapped name: with mapping A to B and B excluded, an item with view A is
						// renamed to B and then dropped.
						if( Morelytics.mapping.getMapping() != null
								&& Morelytics.mapping.getMapping().containsKey( interaction.getView() ) )
						{
							interaction.setView( Morelytics.mapping.getMapping().get( interaction.getView() ) );
						}
						if( Morelytics.mapping.getExclusions() != null
								&& Morelytics.mapping.getExclusions().containsKey( interaction.getView() ) )
						{
							iterator.remove();
						}
					}
				}
			}

			// Every item may have been excluded; then no request is made and the flag is cleared
			// below.
			if( interactions.size() > 0 )
			{
				final Callback<SessionResponse> callback = new Callback<SessionResponse>()
				{
					@Override
					public void onResponse( Call<SessionResponse> call, Response<SessionResponse> response )
					{
						// removeAll matches by equals and removes only what was sent, so items
						// queued during the request and excluded items remain for the next run;
						// the file is then rewritten.
						loadInteractions().removeAll( interactions );
						saveInteractions( InteractionTracker.entries );

						sending = false;

						if( null != listener )
						{
							listener.onFinished();
						}
					}

					@Override
					public void onFailure( Call<SessionResponse> call, Throwable t )
					{
						sending = false;

						if( null != listener )
						{
							listener.onFinished();
						}
					}
				};

				final String apiKey = MorelyticsApiClient.apiKey;
				// Without an active session nothing is posted; the failure path clears the flag
				// and notifies the listener while the queue is kept.
				if( SessionManager.isSessionActive() )
				{
					// The interactions service and its Retrofit instance are built on first use
					// and cached in static fields of MorelyticsApiClient, then reused by later
					// sends.
					if( null == MorelyticsApiClient.apiConfig )
					{
						if( null == MorelyticsApiClient.altRetrofit )
						{
							// The base URL comes from settings with a fallback default; because
							// the endpoint path starts with a slash, Retrofit resolves it against
							// the host root of this URL.
							final String interactionsBaseUrl = SettingsValues.url( "MorelyticsInteractionsBaseURL", "https://interactions.analytics.example/" );

							final OkHttpClient okHttpClient = httpclient.HttpClientSetupKt.placeholderHosts( new OkHttpClient.Builder() )
									.addInterceptor( new HeaderInterceptor( 1 ) )
									.build();

							MorelyticsApiClient.altRetrofit = new Retrofit.Builder()
									.baseUrl( interactionsBaseUrl )
									.client( okHttpClient )
									.addConverterFactory( GsonConverterFactory.create() )
									.build();
						}

						MorelyticsApiClient.apiConfig = MorelyticsApiClient.altRetrofit.create( InteractionApi.class );
					}

					// The body is the filtered copy, not the cached list, and ForwardingCallback
					// wraps the callback defined above.
					MorelyticsApiClient.apiConfig.interaction( entries ).enqueue( new ForwardingCallback( callback ) );
				}
				else
				{
					callback.onFailure( null, null );
				}
			}
			else
			{
				// Nothing left to send after mapping and exclusions
				if( null != listener )
				{
					listener.onFinished();
				}

				sending = false;
			}
		}
		else
		{
			if( null != listener )
			{
				listener.onFinished();
			}
		}
	}
}
