/*
 * Lets a user pick the environment the app loads data from, and wipes local app state. onCreate
 * binds the views and the spinner listener, wires the clear-cache button, and asks
 * EnvironmentStore for the environment list through a ResponseHandler. Picking any spinner item
 * except the placeholder opens a confirmation dialog, and only its OK button passes the chosen id
 * on to EnvironmentSwitchListener. resetAppData clears the HTTP cache, the files and cache
 * directories, most databases, two preference stores and the cookies, then calls clearAppData. A
 * SettingsDownloadedEvent from the EventBus kills the app, and onStop unregisters from the bus.
 */
package com.cyrolor.framework.nnsettings.qa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.callbacks.ResponseHandler;
import app.core.BaseApplication;
import app.dialogs.EnvironmentCancelListener;
import app.environments.CookieRemovalCallback;
import app.environments.EnvironmentSelectAction;
import app.environment.EnvironmentStore;
import app.environments.switching.EnvironmentSwitchListener;
import actions.ActionProcessor;
import app.settings.SettingsDownloadedEvent;
import app.ui.clicks.DispatchClickListener;

import com.welrovel.android.R;
import com.cyrolor.framework.nnsettings.qa.model.Environments;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import network.OkHttpManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Environments activity that allows switching the environment that data is retrieved
 * from by the application.
 */
public class EnvironmentsActivity extends Activity {

    /**
     * Listener for when an environment is selected.
     */
    public interface EnvironmentSelectionListener {
    }

    /**
     * Spinner position of the placeholder item; selecting it triggers no switch.
     */
    public static final int defaultPosition = 0;
    public TextView valueView;
    public Spinner environmentSpinner;
    /**
     * Read by findEnvironmentName when the chosen id differs from the stored one, so it must be
     * set before such a pick is confirmed.
     */
    public Environments environments;
    /**
     * Bound in onCreate, but no other code in this class reads or changes it.
     */
    public FrameLayout progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environments);
        valueView = findViewById(R.id.environments_value);
        environmentSpinner = findViewById(R.id.environments_spinner);
        progressView = findViewById(R.id.environments_progress);
        Button clearCacheButton = findViewById(R.id.environments_clear_cache_button);

        environmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                       final long id) {
                //position 0 is the placeholder spinner item
                if (!(position == defaultPosition)) {

                    // The cast holds only while the spinner's adapter holds
                    // Environments.Environment items, as EnvironmentAdapter does.
                    Environments.Environment selectedEnv = (Environments.Environment) parent.getAdapter().getItem(position);
                    final String selectedEnvId = selectedEnv.getEnvironmentId();
                    // This check ignores case, but findEnvironmentName matches case-sensitively.
                    // An id that differs from the stored one only in case is therefore treated as
                    // the same environment.
                    boolean isSameEnvironment = selectedEnvId.equalsIgnoreCase(EnvironmentStore.getEnvironmentId());

                    // For the current environment the message only warns of a reset. Otherwise it
                    // names the target, and an id with no match in environments shows as ''.
                    String messageToShow = isSameEnvironment ?
                            "Are you sure you want to reset the current app? No environment change will take place," +
                                    " however, this will reset the app and lose any saved basket, wishlist etc." +
                                    " When complete the application will exit and need to be relaunched" :
                            "Are you sure you want to switch to '"
                            + findEnvironmentName(environments, selectedEnvId)
                            + "'? This will reset the app and lose any saved basket, wishlist etc."
                            + " When complete the application will exit and need to be relaunched for the new" +
                            " environment to take effect";

                    // Nothing changes on selection itself. The switch starts only if the user
                    // presses OK, which hands selectedEnvId to EnvironmentSwitchListener; Cancel
                    // goes to EnvironmentCancelListener.
                    new AlertDialog.Builder(EnvironmentsActivity.this)
                            .setTitle("Switch Environments")
                            .setMessage(messageToShow)
                            .setPositiveButton(
                                    getResources().getString(android.R.string.ok),
                                    new EnvironmentSwitchListener(1, EnvironmentsActivity.this, selectedEnvId))

                            .setNegativeButton(
                                    android.R.string.cancel,
                                    new EnvironmentCancelListener(EnvironmentsActivity.this, 1))

                            .show();

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        clearCacheButton.setOnClickListener(new DispatchClickListener(this, 23));

        // The list arrives later through the ResponseHandler, so the spinner has no environments
        // right after onCreate returns.
        EnvironmentStore.getEnvironments(new ResponseHandler(this, 12));
    }

    /**
     * Find the environment name for the specified id in the provided environments.
     * @param environments environments POJO from API.
     * @param environmentId environment id
     * @return environment name or empty if not found.
     */
    public static String findEnvironmentName(final Environments environments, final String environmentId) {
        // The loop relies on Environments being iterable over Environment items. It returns the
        // first match, and environmentId must be non-null or equals throws.
        for (final Environments.Environment env : environments) {
            if (environmentId.equals(env.getEnvironmentId())) {
                return env.getEnvironmentName();
            }
        }
        // An empty string, not null, keeps string concatenation in the dialog message from
        // printing "null".
        return "";
    }

    /**
     * @param doAfterEvict action passed on to the cookie removal callback.
     */
    @SuppressLint("ApplySharedPref")
    public final void resetAppData(EnvironmentSelectAction doAfterEvict) {
        // An IOException from eviction is only logged, and the reset goes on with the file
        // deletions.
        try {
            OkHttpManager okHttpManager = OkHttpManager.INSTANCE;
            if (okHttpManager.getOkHttpClient().cache()!=null){
                okHttpManager.getOkHttpClient().cache().evictAll();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each failure is caught on its own, so a file that cannot be deleted in the files
        // directory does not stop the cache directory from being cleared.
        File dir = new File(BaseApplication.getContext().getFilesDir().getPath());
        if (dir.exists() && dir.isDirectory()) {
            try {
                deleteRecursively(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File cacheDir = new File(BaseApplication.getContext().getCacheDir().getPath());
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            try {
                deleteRecursively(cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Remove app databases
        for (String db : databaseList()) {
            // Every database is deleted except these two names, which survive the reset.
            if(!"Settings.db".equals(db) && !"chuck.db".equals(db)) {
                deleteDatabase(db);
            }
        }

        SharedPreferences prefsToClear = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        // commit is synchronous, unlike apply, so the preferences are empty before the reset
        // continues. That is why the ApplySharedPref lint check is suppressed.
        prefsToClear.edit().clear().commit();

        // Remove shared preferences stored under MORELYTICS
        SharedPreferences prefsToClearL = getSharedPreferences("MORELYTICS", Context.MODE_PRIVATE);
        prefsToClearL.edit().clear().commit();

        // Remove cookies
        CookieManager manager = CookieManager.getInstance();
        // removeAllCookies works asynchronously. doAfterEvict runs through the callback once
        // cookies are gone, which can be after clearAppData below has returned.
        manager.removeAllCookies(new CookieRemovalCallback(doAfterEvict));

        // Clear app data
        BaseApplication.getInstance().clearAppData();
    }

    /**
     * Recursively delete the files under the specified root directory.
     * @param fileOrDirectory the root directory or file to delete
     * @throws IOException if a file cannot be deleted.
     */
    public static void deleteRecursively(final File fileOrDirectory) throws IOException {
        // Directories are walked but never deleted themselves, so only files are removed and the
        // empty folder tree remains.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        } else if (!fileOrDirectory.delete()) {
            // The first file that fails to delete throws. That ends the whole walk, and its
            // remaining siblings and the rest of the tree are left in place.
            throw new FileNotFoundException("Failed to delete file: " + fileOrDirectory);
        }
    }

    /**
     * A text field id of 0 makes ArrayAdapter treat each inflated row as a TextView, so
     * environment_drop_down_layout's root must be one for the casts below to work.
     */
    public final class EnvironmentAdapter extends ArrayAdapter<Environments.Environment> {
        public EnvironmentAdapter(final List<Environments.Environment> environmentList) {
            super(EnvironmentsActivity.this, R.layout.environment_drop_down_layout, 0, environmentList);
        }

        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            // The text is set to the environment name, overriding the item's toString text that
            // ArrayAdapter puts in the row by default.
            final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            final Environments.Environment item = getItem(position);
            view.setText(item.getEnvironmentName());
            return view;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getEnvironmentName());
            return view;
        }
    }

    @Subscribe
    public void onSettingsDownloadedEvent(SettingsDownloadedEvent event) {
        // Downloaded settings end the process, which is why the switch and reset messages tell the
        // user to relaunch.
        ActionProcessor.INSTANCE.killApp();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }
}
