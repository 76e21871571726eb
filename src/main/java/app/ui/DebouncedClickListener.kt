/*
 * Forwards a click only when more than ButtonDebounceTime milliseconds have passed since the
 * previous click. Every click, forwarded or not, restarts the window.
 */
package app.ui

import android.view.View
import bundling.SettingsStrings.NNSettingsInt

class DebouncedClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
	private var lastClickTime: Long = 0
	private val debounceTime = NNSettingsInt("ButtonDebounceTime")

	override fun onClick(v: View) {
		val previousClickTime = lastClickTime
		lastClickTime = System.currentTimeMillis()
		if (System.currentTimeMillis() - previousClickTime > debounceTime) {
			onClick.invoke(v)
		}
	}
}
