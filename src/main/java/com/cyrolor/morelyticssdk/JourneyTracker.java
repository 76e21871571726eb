/*
 * Records journey entries, such as those trackEvent builds from a view, an event name and a value,
 * in an encrypted file and posts them with the current session id. The entries live in a static
 * cache that loadJourney fills lazily; addEntry and trackEvent append to it and rewrite the file
 * on every call. startTracking schedules a repeating PeriodicSendTask, and sendJourneyTrackingData
 * copies the queue, renames or drops views using the shared mapping, posts the rest through
 * ValidatedSessionCallbackA and, once its callback gets a response, removes the sent entries and
 * saves. The sending flag prevents overlapping sends.
 */
package com.cyrolor.morelyticssdk;

import android.app.Application;

import com.google.gson.Gson;
import com.cyrolor.morelyticssdk.model.Entries;
import com.cyrolor.morelyticssdk.model.Entry;
import com.cyrolor.morelyticssdk.model.Session;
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

import retrofit2.Response;

public final class JourneyTracker {
    /**
     * Cached queue; null until loadJourney first reads the file, then reused without rereading the
     * disk.
     */
    public static Entries entries;

    public interface JourneyTrackingListener {
        void onFinished();
    }

    /**
     * True while a journey request is pending; every callback path and the nothing-left branch
     * reset it.
     */
    public static boolean sending;

    public static ScheduledFuture<?> scheduledTask;

    /**
     * Encrypts and saves a copy of the journey entries to disk.
     *
     * @param entries to save
     */
    public static void saveJourney(Entries entries) {
        try {
            // Gson serializes a copy built by the Entries copy constructor rather than the cached
            // object itself.
            final Entries clone = new Entries(entries);

            final String json = new Gson().toJson(clone);
            final Application application = Morelytics.getApplication();
            // Files go to filesDir/journey/journey; the directory is created first so the file has
            // a parent.
            final File file1 = new File(application.getFilesDir(), "journey");

            if (!file1.exists()) {
                file1.mkdirs();
            }

            final File file = new File(file1, "journey");
            LocalStorage.encryptAndSaveToDisk(json, "encrypt_journey_", file);

        } catch (final IOException e) {
            // Ignore
        } catch (final InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return a {@code List<Entry>} of the journeys to send to the server.
     */
    public static List<Entry> loadJourney() {
        // Only the first call reads the disk; later calls return the same live list, so changes
        // need saveJourney to persist.
        if (null == entries) {
            try {
                final Application application = Morelytics.getApplication();
                final File file1 = new File(application.getFilesDir(), "journey");

                if (!file1.exists()) {
                    file1.mkdirs();
                }

                final File encryptedFile = new File(file1, "journey");
                // If decryption throws, reader is never assigned and the outer catch takes over;
                // otherwise the finally block closes it even when Gson fails.
                final InputStreamReader reader = LocalStorage.decryptAndLoadFromDisk(encryptedFile, "encrypt_journey_");
                final Gson gson = new Gson();
                try {
                    entries = gson.fromJson(reader, Entries.class);
                } finally {
                    reader.close();
                }

                // Gson yields null for an empty stream, so an empty file gives an empty queue.
                if (null == entries) {
                    entries = new Entries();
                }

            } catch (final Exception e) {
                // A missing file, a key problem or malformed JSON all start from an empty queue
                // instead of failing.
                entries = new Entries();
            }
        }
        return entries.getJourneyTrackingEntries();
    }

    public synchronized static void startTracking() {
        // Cancelling first means a repeated start never leaves two repeating jobs.
        stopTracking();

        // The preference being true means journey tracking is off; it defaults to false, so
        // tracking runs unless switched off.
        if (LocalStorage.getBooleanPreference("journey_tracking_switch", false))
            return;
        // Runs on the shared single-thread executor after 30 seconds and then 30 seconds after
        // each run completes.
        scheduledTask = ExecutorSingleton.getInstance()
                .getExecutorService()
                .scheduleWithFixedDelay(new PeriodicSendTask(3), 30, 30, TimeUnit.SECONDS);
    }

    public synchronized static void stopTracking() {
        // cancel(false) does not interrupt a run already in progress.
        if (scheduledTask != null && !scheduledTask.isCancelled())
            scheduledTask.cancel(false);
    }

    public static void addEntry(Entry entry) {
        // Appends to the cache and writes the whole queue on every call, so each entry is on disk
        // as soon as it is added unless the write fails.
        loadJourney().add(entry);
        saveJourney(entries);
    }

    public static void trackEvent(final String screenName, final String eventName, final String value) {
        Entry entry = new Entry.EntryBuilder()
                .view(screenName)
                .event(eventName, value)
                .build();
        addEntry(entry);
    }

    public static void sendJourneyTrackingData() {
        sendJourneyTrackingData(null);
    }

    public static void sendJourneyTrackingData(final JourneyTracker.JourneyTrackingListener listener) {
        if (LocalStorage.getBooleanPreference("journey_tracking_switch", false)) {
            // Journey tracking is off - there is no need to hit the API endpoint
            loadJourney().clear();
            // Here entries is still the static cache, since the local with that name is declared
            // below; saving writes the emptied queue and discards the unsent entries.
            saveJourney(entries);

            if (null != listener) {
                listener.onFinished();
            }

            return;
        }

        // A separate list is posted so that excluded entries stay out of the request but remain in
        // the cache; the Entry objects are shared, so a renamed view also changes the cached
        // entry.
        final Entries entries = new Entries();
        final List<Entry> journeyEntries = new ArrayList<>();
        entries.setJourneyTrackingEntries(journeyEntries);

        journeyEntries.addAll(loadJourney());
        // When the send is skipped here, the listener is notified at once.
        if (!sending && !Morelytics.loading && journeyEntries.size() > 0) {
            sending = true;

            synchronized (Morelytics.lock) {
                if (null != Morelytics.mapping) {
                    final Iterator<Entry> iterator = journeyEntries.iterator();
                    while (iterator.hasNext()) {
                        final Entry entry = iterator.next();

                        // Renaming is done first, so exclusions are checked against the mapped
                        // name: with mapping Home to Main and Main excluded, an entry with view
                        // Home is renamed to Main and then removed.
                        if (null != Morelytics.mapping.getMapping() && Morelytics.mapping.getMapping().containsKey(entry.getView())) {
                            entry.setView(Morelytics.mapping.getMapping().get(entry.getView()));
                        }

                        if (null != Morelytics.mapping.getExclusions() && Morelytics.mapping.getExclusions().containsKey(entry.getView())) {
                            iterator.remove();
                        }
                    }
                }
            }

            if (journeyEntries.size() > 0) {
                // The session is read before the active check, and its id goes with the request as
                // a separate argument to the journey call.
                final Session session = SessionManager.getSession();
                final ResponseCallback callback = new ResponseCallback<SessionResponse>() {
                    @Override
                    public void onResponse(Response response, SessionResponse sessionResponse) {
                        // Removes only the sent entries, matched by equals, so entries added
                        // during the request and excluded ones stay queued; the file is then
                        // rewritten.
                        loadJourney().removeAll(journeyEntries);
                        saveJourney(JourneyTracker.entries);

                        sending = false;

                        if (null != listener) {
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        // A failure keeps the cache unchanged, so the same entries are tried again
                        // on a later run.
                        sending = false;

                        if (null != listener) {
                            listener.onFinished();
                        }
                    }
                };

                final String apiKey = MorelyticsApiClient.apiKey;
                // Without an active session no request is made; onFailure(null) clears the flag
                // and notifies the listener.
                if (SessionManager.isSessionActive()) {
                    MorelyticsApiClient.getApi().journey(entries, session.getSessionId()).enqueue(new ValidatedSessionCallbackA(callback));
                } else {
                    callback.onFailure(null);
                }
            } else {
                // Nothing left to send after mapping and exclusions
                if (null != listener) {
                    listener.onFinished();
                }

                // No request was made, so the flag is cleared here instead of in a callback.
                sending = false;
            }
        } else if (null != listener) {
            listener.onFinished();
        }
    }
}
