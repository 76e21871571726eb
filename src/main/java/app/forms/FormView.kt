package app.forms

import com.cyrolor.framework.nnforms.form.model.FullForm
import ui.listeners.OfflineView

/**
 * A screen that shows a downloaded form.
 */
interface FormView : OfflineView {

    /** Shows [form], which has just been downloaded. */
    fun formLoaded(form: FullForm)
}
