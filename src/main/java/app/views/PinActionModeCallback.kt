package app.views

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Selection callback of the PIN entry: it refuses to start the text-selection action mode, so the
 * PIN can't be selected, cut, copied or pasted.
 */
class PinActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode?) = Unit
}
