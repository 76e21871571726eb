package intent

import android.content.Context
import android.content.Intent

/**
 * Returns an empty intent; the context is not used.
 */
fun getLaunchIntent(context: Context): Intent {
    // Each call returns a new instance, so callers may change it freely.
    var intent = Intent();
    return intent
}
