/*
 * Handles a successful settings download from one candidate URL. Content is accepted only if it
 * has more than five settings and FileCache validates it. It is then saved, the environment id and
 * name are stored, and SettingsDownloadedEvent is posted. Otherwise the manager tries the next URL
 * in the same list.
 */
package app.settings;

import com.cyrolor.framework.nnsettings.settings.model.Settings;

import app.environment.EnvironmentStore;

import java.util.ArrayList;

import network.ResponseListener;
import org.greenrobot.eventbus.EventBus;

public final class SettingsResponseListener implements ResponseListener {
    public final SettingsManager manager;
    public final ArrayList array;
    public final int index;

    @Override
    public final void onResponse(Object response) {
        ArrayList values = array;
        int position = index;

        Settings settings = (Settings) response;
        // For example, a response with exactly five settings counts as unusable and the next URL
        // is tried.
        final boolean isMissingResources = settings.getSettingsCount() <= 5
                || !FileCache.isSettingsValid(settings);

        if (!isMissingResources) {
            // The settings and the environment are stored before the downloaded event is posted,
            // so subscribers see the new values.
            FileCache.saveSettings(settings);
            EnvironmentStore.setEnvironmentId(settings.getEnvironmentId());
            EnvironmentStore.setEnvironmentName(settings.getEnvironmentName());
            EventBus.getDefault().post(new SettingsDownloadedEvent());
        } else {
            manager.downloadSettings(values, position + 1);
        }
    }

    public SettingsResponseListener(SettingsManager manager, ArrayList arrayList, int position) {
        this.manager = manager;
        this.array = arrayList;
        this.index = position;
    }
}
