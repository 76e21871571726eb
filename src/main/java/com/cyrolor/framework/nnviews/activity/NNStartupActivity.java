/*
 * Startup screen that runs a version check and then either continues startup, forces an update or
 * offers an optional one. Subclasses supply beginStartup, runUpdate and continueStartup. onCreate
 * either exits at once or calls beginStartup, and initStartupDefaults asks the server for settings
 * and starts the version check with this activity as listener. Errors and null results continue
 * startup. Otherwise the value from validateVersionCheck picks the path: 1 continues, 3 shows a
 * dialog that closes the app if left unanswered, and 2 shows a dialog that can be skipped.
 * startupDialog is shared with onPause, which dismisses it and so fires its dismiss listener.
 */
package com.cyrolor.framework.nnviews.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.settings.SettingsManager;
import app.settings.SettingsValues;
import versioncheck.VersionCheckListener;
import versioncheck.VersionCheckPresenter;

import com.cyrolor.framework.nnsettings.versioncheck.model.VersionCheckPOJO;

import telemetry.Preferences;

public abstract class NNStartupActivity extends FragmentActivity implements VersionCheckListener {

    public AlertDialog startupDialog;

    /**
     * Set to true by any button or by cancel in the optional dialog, so its dismiss listener does
     * not call continueStartup a second time. It is reset to false before each such dialog.
     */
    private boolean optionalUpdateHandled;

    public abstract void beginStartup();

    public abstract void runUpdate();

    public abstract void continueStartup();

    public void initStartupDefaults() {
        SettingsManager.getInstance().updateSettingsFromServer();
        final VersionCheckPresenter instance = VersionCheckPresenter.INSTANCE;
        instance.checkVersion(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed to super only.
        if (requestCode != 783) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // On acceptance the flag is stored and startup runs through initStartupDefaults. Any
            // other result closes every activity in the task.
            Preferences.putBoolean("IsGooglePrivacyAcceptanceRequired", true);
            initStartupDefaults();
        } else {
            finishAffinity();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // With the kill_app extra the task is finished and the process ends, so beginStartup is
        // never called.
        if (getIntent() != null && getIntent().getBooleanExtra("kill_app", false)) {
            finishAffinity();
            System.exit(0);
        } else {
            beginStartup();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing also fires the dialog's dismiss listener. For the forced dialog that closes
        // the task, and for an unanswered optional dialog it continues startup.
        if (startupDialog != null) {
            startupDialog.dismiss();
        }
    }

    @Override
    public void onVersionCheckErrorResponse(Throwable error) {
        if (!isFinishing()) {
            continueStartup();
        }
    }

    @Override
    public void onVersionCheckResponse(VersionCheckPOJO result) {
        // As on the error path, a finishing activity does not continue startup.
        if (isFinishing()) {
            return;
        }

        if (result == null) {
            continueStartup();
            return;
        }

        final VersionCheckPresenter instance = VersionCheckPresenter.INSTANCE;
        // The what's-new lines joined with line breaks become the message of both update dialogs.
        String whatsNew = TextUtils.join("\n", instance.getWhatsNew());
        // A value other than 1, 2 or 3 shows nothing and calls nothing, so startup neither
        // continues nor ends here.
        switch(instance.validateVersionCheck()) {
            case 1: {

                SettingsManager.getInstance().getVersionNumber(2, '.');
                continueStartup();
                break;
            }

            case 3: {
                SettingsManager.getInstance().getVersionNumber(2, '.');

                // Forced update: every way out dismisses the dialog, and onDismiss closes the
                // task. Only the update button runs runUpdate first.
                startupDialog = new AlertDialog.Builder(this)
                        .setTitle(SettingsValues.string("AppOutOfDateTitle", "Update Available"))
                        .setMessage(whatsNew)
                        .setPositiveButton(SettingsValues.string("AppOutOfDateUpdateButton", "Update now"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        runUpdate();
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                finishAffinity();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finishAffinity();
                            }
                        })
                        .show();
                break;
            }
            case 2: {
                SettingsManager.getInstance().getVersionNumber(2, '.');

                // A button press or a cancel also dismisses the dialog, so onDismiss runs after
                // those listeners; it continues startup only when none of them handled it.
                optionalUpdateHandled = false;
                // Optional update: update quits via runUpdate and finish. Not now, cancel, or a
                // dismiss alone (for example from onPause) each continue startup exactly once.
                startupDialog = new AlertDialog.Builder(this)
                        .setTitle(SettingsValues.string("AppUpdateAvailableTitle", "Update Available"))
                        .setMessage(whatsNew)
                        .setPositiveButton(SettingsValues.string("AppUpdateAvailableUpdateNowButton", "Update now"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        optionalUpdateHandled = true;
                                        runUpdate();
                                        finish();
                                    }
                                })
                        .setNegativeButton(SettingsValues.string("AppUpdateAvailableCancelButton", "Not now"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        optionalUpdateHandled = true;
                                        continueStartup();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                optionalUpdateHandled = true;
                                continueStartup();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                // Reached only when no button or cancel ran first, such as a
                                // dismiss from onPause.
                                if (!optionalUpdateHandled) {
                                    continueStartup();
                                }
                            }
                        })
                        .show();
                break;
            }
        }
    }
}
