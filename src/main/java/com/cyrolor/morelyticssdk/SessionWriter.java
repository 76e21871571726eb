package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.Session;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes the session, Java-serialised, to the given path on its own thread. SessionManager.getSession
 * reads it back.
 */
public final class SessionWriter extends Thread {

    public final String path;

    public final Session session;

    public SessionWriter(final String path, final Session session) {
        this.path = path;
        this.session = session;
    }

    @Override
    public void run() {
        // The session's own lock keeps the timer from changing it halfway through the write.
        synchronized (session) {
            try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(path))) {
                stream.writeObject(session);
            } catch (IOException e) {
                // A failed write leaves the previous file; the next launch reads that one
                e.printStackTrace();
            }
        }
    }
}
