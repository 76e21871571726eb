/*
 * Top-level extensions and small helper objects for the UI layer: view visibility and sizing,
 * snackbars and toasts, vibration, keyboard control, null fallbacks for numbers and booleans,
 * resource lookup, currency and ordinal formatting, and navigation shortcuts. Most are independent
 * one-call helpers. Several read values from SettingsStrings when called, so their output follows
 * that lookup. AttributedSetting.make builds its text through SpanTemplate, goneIf and hideIf are
 * built on showIf, and the static @JvmStatic overloads sit next to same-shaped Kotlin extensions.
 */
package app.ui

import actions.ActionProcessor
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.BaseApplication
import java.io.File
import kotlin.math.roundToInt
import androidx.navigation.NavController
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.welrovel.android.R
import com.welrovel.android.forms.model.AttributedSetting
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.text.DecimalFormat
import app.navigation2.ActionRegistry
import app.net.JsonUtils
import bundling.SettingsStrings
import push.PermissionRequest
import payment.EditorActionListener
import permissions.PermissionChecker

/**
 * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from one thread. It
 * is inflated on first access, not at activity construction.
 */
inline fun <T : ViewBinding> Activity.viewBinding(crossinline bind: (LayoutInflater) -> T) = lazy(LazyThreadSafetyMode.NONE) { bind(layoutInflater) }

fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
    val vectorDrawable: Drawable? = ContextCompat.getDrawable(context, vectorResId)
    // Bounds set to the intrinsic size make draw() fill the bitmap exactly; ARGB_8888 keeps
    // transparent pixels around the shape.
    vectorDrawable?.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(NumberUtils.orZero(vectorDrawable?.intrinsicWidth), NumberUtils.orZero(vectorDrawable?.intrinsicHeight), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable?.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

inline fun Context.copyToClipboard(text: String?) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // The clip label is the app name; the confirmation toast follows.
    clipboardManager?.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text))
    ToastUtils.toast(SettingsStrings.NNSettingsString("ClipboardCopyConfirmationMessage"))
}

fun getDayOfMonthSuffix(n: Int): String {
    if (n !in 1..31) {
        return ""
    }
    // Tens are checked before units, so 11, 12 and 13 get the TH key while 21 gets ST, 22 ND and
    // 23 RD. Days outside 1..31 give an empty string.
    return when {
        n in 11..13 -> SettingsStrings.NNSettingsString("OrdinalDateValueTH")
        n % 10 == 1 -> SettingsStrings.NNSettingsString("OrdinalDateValueST")
        n % 10 == 2 -> SettingsStrings.NNSettingsString("OrdinalDateValueND")
        n % 10 == 3 -> SettingsStrings.NNSettingsString("OrdinalDateValueRD")
        else -> SettingsStrings.NNSettingsString("OrdinalDateValueTH")
    }
}

@Throws(IOException::class)
inline fun Geocoder.getFromLocationName(locationName: String, maxResults: Int, coordinates: List<Double>) = getFromLocationName(locationName, maxResults, coordinates[0], coordinates[1], coordinates[2], coordinates[3])

/**
 * Unparseable text gives -1, the same value a literal "-1" gives.
 */
inline fun String.getLongValue() = toLongOrNull() ?: -1L

inline val PermissionRequest.requiresRuntimePermission
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

inline val PermissionRequest.runtimePermissionGranted
    get() = !requiresRuntimePermission || PermissionChecker.checkGrantedPermission(Manifest.permission.POST_NOTIFICATIONS)

fun FragmentManager.getTopFragment(): Fragment? {
    // The top fragment is the first child of the primary navigation fragment; with no primary
    // fragment set there is none.
    val navHostFragment = primaryNavigationFragment ?: return null
    return navHostFragment
            .childFragmentManager
            .fragments
            .firstOrNull()
}

fun Activity.snackbar(message: String, f: Snackbar.() -> Unit) {
    // A finishing activity gets no snackbar; otherwise it is anchored to the content root.
    if (!isFinishing) {
        val rootView = findViewById<View>(android.R.id.content)
        rootView.snackbar(message, f)
    }
}

fun View.snackbar(message: String, f: Snackbar.() -> Unit) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).apply {
        f()
        // Set after f() runs, so a caller's maxLines on the message view is replaced by 3.
        view.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3
        show()
    }
}

inline fun Float.toFormattedCurrency(stripDecimals: Boolean = true): String =
    DecimalFormat("0.00").let { f -> f.format(this).let { if (stripDecimals) it.removeSuffix("${f.decimalFormatSymbols.decimalSeparator}00") else it } }

inline fun Double.toFormattedCurrency(stripDecimals: Boolean = true): String =
    DecimalFormat("0.00").let { f -> f.format(this).let { if (stripDecimals) it.removeSuffix("${f.decimalFormatSymbols.decimalSeparator}00") else it } }

inline fun String.underline() = SpannableString(this).apply {
    setSpan(UnderlineSpan(), 0, length, 0)
}

fun Context.vibrate(duration : Long = SettingsStrings.NNSettingsLong("VibrationLength")) {
    val vibratorManager = getSystemService(Vibrator::class.java)
    vibratorManager?.run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the one-shot effect is used; older devices take the plain duration call.
            vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrate(duration)
        }
    }
}

fun Context.vibrateError() {
    val vibratorManager = getSystemService(Vibrator::class.java)
    vibratorManager?.run {
        val type = JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, Long::class.javaObjectType)
        val vibrationWaveForm: List<Long> = try {
            // The setting is parsed as a JSON array of millisecond timings, e.g. [0,100,50,100].
            // Malformed JSON turns into an empty list, and the empty check below then skips
            // vibrating.
            JsonUtils.jackson.readValue(SettingsStrings.NNSettingsString("VibrationErrorWaveform"), type)
        } catch (e: Exception) {
            emptyList()
        }
        if (vibrationWaveForm.isEmpty()) return@run
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrate(VibrationEffect.createWaveform(vibrationWaveForm.toLongArray(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrate(vibrationWaveForm.toLongArray(), VibrationEffect.DEFAULT_AMPLITUDE)
        }
    }
}

fun Fragment.snackbar(message: String, f: Snackbar.() -> Unit = { }) {
    // A fragment not attached to an activity shows nothing.
    if (isAdded) activity?.snackbar(message, f)
}

inline fun postEvent(event: Any, sticky: Boolean = false) {
    if (sticky) {
        // A sticky post keeps the event so subscribers registering later still receive it.
        EventBus.getDefault().postSticky(event)
    } else {
        EventBus.getDefault().post(event)
    }
}

inline fun NavController.pop(vararg ids: Int) {
    // Stops at the first destination that could be popped
    ids.forEach {
        // popBackStack(id, true) also removes the destination itself and returns false when the id
        // is not on the back stack, so the next id is tried. If none match, nothing is popped.
        if (popBackStack(it, true)) return
    }
}

inline fun Activity.openSettingsPage(requestCode: Int) {
    // Opens the app's system details screen; the result comes back through onActivityResult with
    // requestCode.
    startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)), requestCode)
}

fun AttributedSetting.make(actionCallback: (action : String) -> Unit): CharSequence = SpanTemplate.from(body).also { builder ->
    links.forEach { link ->
        builder.with(link.text, link.text).span(LinkClickableSpan { actionCallback(link.action) })
    }
}.make()

fun isAction(action: String?): Boolean = ActionRegistry.isAction(action)

@JvmName("isActionOf")
fun String?.isAction(): Boolean = isAction(this)

inline fun TabLayout.indicatorUpdater() = addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.updateIndicator(true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.updateIndicator(false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    fun TabLayout.Tab.updateIndicator(selected: Boolean) {
        // The TabLayout's first child holds one view per tab, indexed by tab position; each
        // TextView inside the tab's view gets the heavier font when selected and the lighter one
        // otherwise.
        val layout = (this@indicatorUpdater.getChildAt(0) as ViewGroup).getChildAt(position) as ViewGroup
        for (i in 0 until layout.childCount) {
            when (val tv = layout.getChildAt(i)) {
                is TextView -> tv.typeface = ResourcesCompat.getFont(tv.context, BooleanUtils.then(selected) { R.font.museosans_700 } ?: R.font.museosans_300)
            }
        }
    }
})

inline fun Activity.runAction(action: String) = ActionProcessor.processAction(ActionRegistry.buildAction(action), this)

fun TextView.setEditorActionListener(activity: Activity?, onAction: ((String) -> Unit)?) = setOnEditorActionListener(EditorActionListener(1, activity, onAction))

fun View.show() {
    // VISIBLE, GONE and INVISIBLE differ in layout: GONE frees the view's space, while INVISIBLE
    // keeps it.
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

/** Visible when the condition holds, else hiddenVisibility (GONE unless given). */
inline fun View.showIf(hiddenVisibility: Int = View.GONE, condition: () -> Boolean) {
    visibility = if (condition()) View.VISIBLE else hiddenVisibility
}

/**
 * Condition true gives GONE; hideIf below gives INVISIBLE instead.
 */
inline fun View.goneIf(condition: () -> Boolean) = showIf { !condition() }

inline fun View.hideIf(condition: () -> Boolean) = showIf(View.INVISIBLE) { !condition() }

fun View.setHeight(height: Int) {
    // With no layout params yet, new ones are made with MATCH_PARENT width; setWidth below falls
    // back to WRAP_CONTENT height.
    layoutParams = layoutParams?.also { it.height = height } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
}

fun View.setWidth(width: Int) {
    layoutParams = layoutParams?.also { it.width = width } ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** Changes only the margins given; the view's layout params must be margin params. */
fun View.updateMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        start?.let(it::setMarginStart)
        top?.let { value -> it.topMargin = value }
        end?.let(it::setMarginEnd)
        bottom?.let { value -> it.bottomMargin = value }
        // Reassigning the params triggers a new layout pass. Views whose params are not margin
        // params are left unchanged.
        layoutParams = it
    }
}

fun View.layoutInflater(): LayoutInflater = LayoutInflater.from(context)

fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)

/** A toast coloured with backgroundColor when one is given. */
fun Context.showToast(message: String, isShort: Boolean = true, backgroundColor: Int? = null) {
    Toast.makeText(this, message, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).apply {
        // When the toast exposes no view, the colour is skipped and the default look is kept.
        backgroundColor?.let { colour -> view?.background = GradientDrawable().apply { setColor(colour) } }
        setGravity(Gravity.BOTTOM, 0, 0)
    }.show()
}

object BooleanUtils {
    /** The value when the receiver is true, else null: `flag.then(a) ?: b`. */
    @JvmName("thenValue")
    fun <T> Boolean.then(value: T): T? = if (this) value else null

    /**
     * Unlike thenValue, the block runs only when the receiver is true, so costly values are
     * computed lazily.
     */
    @JvmName("thenBlock")
    infix fun <T> Boolean.then(block: () -> T): T? = if (this) block() else null

    @JvmStatic
    fun <T> then(condition: Boolean, block: () -> T): T? = if (condition) block() else null

    @JvmName("orFalseOf")
    fun Boolean?.orFalse(): Boolean = this ?: false

    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false
}

object NumberUtils {
    /**
     * The JvmName values keep these extensions' JVM signatures apart from the static orZero
     * overloads that take the same argument types.
     */
    @JvmName("orZeroInt")
    fun Int?.orZero(): Int = this ?: 0

    @JvmName("orZeroLong")
    fun Long?.orZero(): Long = this ?: 0L

    @JvmName("orZeroFloat")
    fun Float?.orZero(): Float = this ?: 0f

    @JvmName("orZeroDouble")
    fun Double?.orZero(): Double = this ?: 0.0

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orZero(value: Float?): Float = value ?: 0f
}

object ToastUtils {
    @JvmStatic
    @JvmOverloads
    fun toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Uses the application context, so it can be called without an activity; a null message
        // shows empty text.
        Toast.makeText(BaseApplication.getContext(), message.orEmpty(), duration).show()
    }

    @JvmName("toastThis")
    fun String?.toast() = toast(this)

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * BaseApplication.getContext().resources.displayMetrics.density).roundToInt()

    @JvmName("dpToPxOf")
    fun Int.dpToPx(): Int = dpToPx(this)
}

object ContextDrawableHelper {
    @JvmStatic
    fun drawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmName("drawableOf")
    fun Context.drawable(id: Int): Drawable? = drawable(this, id)

    /** A drawable named at run time (e.g. by JSON); an unknown name gives null. */
    @JvmStatic
    fun drawable(context: Context, name: String): Drawable? =
        context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }?.let { drawable(context, it) }

    @JvmName("drawableNamed")
    fun Context.drawable(name: String): Drawable? = drawable(this, name)

    @JvmStatic
    fun color(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmName("colorOf")
    fun Context.color(id: Int): Int = color(this, id)

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels.
     */
    fun Context.dimen(id: Int): Int = resources.getDimensionPixelSize(id)

    /** Where the app keeps its downloaded and bundled JSON files: files/json_cache/name. */
    @JvmStatic
    fun jsonFileDir(context: Context, name: String): String = File(File(context.filesDir, "json_cache"), name).absolutePath

    @JvmName("jsonFileDirOf")
    fun Context.jsonFileDir(name: String): String = jsonFileDir(this, name)
}

object KeyboardUtils {
    fun View.hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun View.showKeyboard() {
        // Focus is requested first so the input method has a focused view to attach to.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun Activity.hideKeyboard() {
        (currentFocus ?: window?.decorView)?.hideKeyboard()
    }

    @JvmName("hideKeyboardOf")
    fun Fragment.hideKeyboard() {
        // The activity fallback runs only when the fragment has no view, because hideKeyboard on a
        // view returns Unit rather than null.
        view?.hideKeyboard() ?: activity?.hideKeyboard()
    }

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()
}
