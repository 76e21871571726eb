package app.settings;

import android.graphics.SurfaceTexture;
import android.text.Editable;
import android.view.Surface;

import androidx.camera.core.m_2;
import androidx.camera.core.p_2;

import com.google.android.material.textfield.TextInputLayout;
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager;
import com.cyrolor.morelyticssdk.InteractionTracker;
import com.cyrolor.morelyticssdk.JourneyTracker;
import com.cyrolor.morelyticssdk.SessionManager;

import java.util.List;

import network.ErrorListener;

import x.a2_2;

/**
 * One callback class for several interfaces. kind picks the branch in each method, and the same
 * number can mean different things per method. For example, kind 0 returns TRUE from apply but
 * handles a settings failure in onErrorResponse.
 */
public final class MultiCallback
        implements
        ErrorListener,
        m.a_2,
        m_2.d_2,
        TextInputLayout.f_2,
        t7.a_2,
        JourneyTracker.JourneyTrackingListener,
        InteractionTracker.InteractionTrackingListener,
        SessionManager.SessionListener {

    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * A null editable counts as length 0.
     */
    public int a(Editable editable) {
        return editable != null ? editable.length() : 0;
    }

    @Override
    public Object apply(Object obj) {
        final Object result;

        // Kinds 0 and 2 return TRUE, and 3, 4, 5 and 11 return null. Kinds 9 to 13 read from the
        // database object and 14 runs an update or delete. Every other kind, including 6 to 8 and
        // above 14, casts obj to a statement and inserts.
        switch (kind) {
            case 0: {
                result = Boolean.TRUE;
                break;
            }
            case 1: {
                List list = (List) obj;
                // True only when the list holds at least one Boolean.TRUE.
                result = ((List<?>) list).contains(Boolean.TRUE);
                break;
            }
            case 2: {
                result = Boolean.TRUE;
                break;
            }
            case 3: {
                List lines = (List) obj;
                result = null;
                break;
            }
            case 4: {
                List parts = (List) obj;
                androidx.camera.core.h_2.f_2 planesArg = androidx.camera.core.h_2.E;
                result = null;
                break;
            }
            case 5: {
                result = null;
                break;
            }
            case 9: {
                n2.e_2 database = (n2.e_2) obj;
                result = database.inTransaction();
                break;
            }
            case 10: {
                n2.e_2 database = (n2.e_2) obj;
                result = database.getAttachedDbs();
                break;
            }
            case 11: {
                n2.e_2 database = (n2.e_2) obj;
                result = null;
                break;
            }
            case 12: {
                n2.e_2 database = (n2.e_2) obj;
                result = database.getPath();
                break;
            }
            case 13: {
                n2.e_2 database = (n2.e_2) obj;
                result = database.isWriteAheadLoggingEnabled();
                break;
            }
            case 14: {
                n2.i_2 statement = (n2.i_2) obj;
                result = statement.executeUpdateDelete();
                break;
            }
            default: {
                n2.i_2 statement = (n2.i_2) obj;
                result = statement.executeInsert();
                break;
            }
        }

        return result;
    }

    public boolean b(a2_2.a_2 state) {
        final boolean result;

        // Kind 6 needs only b. Every other kind needs both c and b.
        switch (kind) {
            case 6: {
                result = state.b;
                break;
            }
            default: {
                result = state.c && state.b;
                break;
            }
        }

        return result;
    }

    @Override
    public void onFinished() {
        switch (kind) {
            case 18: {
                // The listener is created with kind 19, which takes the default branch when its
                // onFinished runs. That branch ends the session and starts a new one.
                InteractionTracker.sendInteractionTrackingData(new MultiCallback(19));
                break;
            }
            default: {
                SessionManager.setSessionActive(false);
                SessionManager.getSession().startNewSession(true);
                SessionManager.startLaunchThread();
                break;
            }
        }
    }

    @Override
    public void onSurfaceRequested(p_2 request) {
        SurfaceTexture texture =  new SurfaceTexture(0);

        // The buffer size is set to the requested resolution before the Surface is handed over.
        texture.setDefaultBufferSize(
                request.getResolution().getWidth(),
                request.getResolution().getHeight());

        texture.detachFromGLContext();

        Surface surface = new Surface(texture);

        request.provideSurface(
                surface,
                z.a_2.directExecutor(),
                new b0.c(surface, texture));
    }

    @Override
    public void onComplete(t7.e_2 task) {
        zk.a_2.a.d(null, "In app review - success");
    }

    @Override
    public void onErrorResponse(Throwable error) {
        switch (kind) {
            case 0: {
                tk.c.getDefault().post(new SettingsFailedEvent());

                // When more than 5 settings failures are recorded, the file cache is kept. At 5 or
                // fewer, it is cleared. This matches the exhausted-URL path in
                // SettingsManager.downloadSettings.
                boolean isMissingResources = FileCache.getFailureCount("settings") > 5;

                if (!isMissingResources) {
                    FileCache.clearCache();
                }

                break;
            }
            default: {
                // Any kind other than 0 only resets the refresh flag.
                PageTakeoverManager.isRefreshing = false;
                break;
            }
        }
    }
}
