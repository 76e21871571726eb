package app.forms2

/**
 * Both functions default to doing nothing, so implementers override only what they use.
 */
interface FormFieldView {
    fun setValueFromForm(value: String) = Unit
    fun setLayoutError(error: String?) = Unit
}
