/*
 * Continues a failed settings download with the next URL in the same list, so
 * SettingsManager.downloadSettings tries each candidate in turn until the list runs out.
 */
package app.settings;

import java.util.ArrayList;

import network.ErrorListener;

public final class SettingsErrorListener implements ErrorListener {
    public final SettingsManager manager;
    public final ArrayList array;
    public final int index;

    @Override
    public final void onErrorResponse(Throwable error) {
        ArrayList values = array;
        int position = index;

        if (error != null) {
            error.getMessage();
        }

        manager.downloadSettings(values, position + 1);
    }

    public SettingsErrorListener(SettingsManager manager, String url, ArrayList list, int position) {
        this.manager = manager;
        this.array = list;
        this.index = position;
    }
}
