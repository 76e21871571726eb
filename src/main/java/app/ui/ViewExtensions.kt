/*
 * Lets any view take a click handler wrapped in a DebouncedClickListener.
 */
package app.ui

import android.view.View

fun View.onClickDebounced(onClick: (View) -> Unit) {
	setOnClickListener(DebouncedClickListener(onClick))
}
