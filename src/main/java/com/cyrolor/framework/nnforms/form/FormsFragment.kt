package com.cyrolor.framework.nnforms.form

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.address.ResponseCallback
import app.callbacks.ResponseHandler
import app.forms2.FormFieldView
import app.forms2.FormHelper
import app.forms2.FormValidator
import app.forms2.FormsErrorHandler
import app.forms2.OptionsAdapter
import bundling.SettingsStrings.apiKey
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.cyrolor.framework.nnforms.form.model.Option
import com.cyrolor.framework.nnforms.form.model.OptionsItem
import com.cyrolor.framework.nnforms.form.model.PostcodeResponse
import com.cyrolor.framework.nnforms.form.model.PostcodeRow
import com.cyrolor.framework.nnforms.form.model.Section
import com.cyrolor.framework.nnforms.form.views.BrineRioView
import com.cyrolor.framework.nnforms.form.views.CheckBoxView
import com.cyrolor.framework.nnforms.form.views.DatePickerView
import com.cyrolor.framework.nnforms.form.views.FieldEntryView
import com.cyrolor.framework.nnforms.form.views.FooterView
import com.cyrolor.framework.nnforms.form.views.HeaderView
import com.cyrolor.framework.nnforms.form.views.LabelView
import com.cyrolor.framework.nnforms.form.views.OptionsEditTextView
import contentfilter.ContentFilter
import network.requests.GenericRequest
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows a server-defined form ([FullForm]: sections of [FormRow]s) as a vertical list of field
 * views, keeps what the user enters in [formData] (form field → label and value) and validates it
 * with [FormValidator].
 *
 * Subclasses hand the form to [applyFormFilters], which drops the sections, rows and options whose
 * filter values do not match [contentFilterManager] and lays out the rest, then call [prepopulate]
 * to show the values already in [formData]. Each row type has its view; the `get…` methods pick
 * the view for a row and may be overridden:
 * - any type [getCustomType] returns a view for;
 * - `HEADER`: the row's label as a heading;
 * - `LABEL`: a text label;
 * - `CHECKBOX`: [getCheckBox];
 * - `DATE`: a date field that opens [FormsDateAlertDialog];
 * - `OPTIONS`, or any row with options: [getOptionViewType];
 * - `POSTCODE_LOOKUP`: [getBrineRio], whose tap runs [brineRioSelected];
 * - any other type: a text field ([getEditText]), typed by FieldConfigurators.setFieldType.
 *
 * Views are tagged with their row's form field, so they can be found with `findViewWithTag`.
 */
abstract class FormsFragment : Fragment(), FormHelper {

    /** The rows' parent; rebuilt by [fillLayout]. */
    lateinit var formLayout: LinearLayout

    private var progressBar: ProgressBar? = null

    /** The values entered so far, by form field. */
    var formData: MutableMap<String, CustomFormValues> = LinkedHashMap()

    /** The whole form as last given to [applyFormFilters], before filtering. */
    var fullForm: FullForm = FullForm()

    /** The filters the form's sections, rows and options are matched against. */
    val contentFilterManager = ContentFilter()

    /** The sections on screen: [fullForm] after filtering. */
    var sections: List<Section> = emptyList()
        private set

    private var manual = false

    /** Whether the address is being entered by hand instead of through the postcode lookup. */
    val isManual: Boolean
        get() = manual

    fun setManual(manual: Boolean) {
        this.manual = manual
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        formLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val scrollView = ScrollView(context).apply {
            isFillViewport = true
            addView(formLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val progress = ProgressBar(context).apply { visibility = View.GONE }
        progressBar = progress
        return FrameLayout(context).apply {
            addView(scrollView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
    }

    /**
     * Keeps [fullForm], filters it and lays out what is left. Called again after a filter
     * changes, it rebuilds the layout; the values in [formData] stay, so [prepopulate] can show
     * them again.
     */
    fun applyFormFilters(fullForm: FullForm) {
        this.fullForm = fullForm
        sections = contentFilterManager.filterContent(fullForm.form).map { section ->
            section.copy(rows = contentFilterManager.filterContent(section.rows).map { row ->
                row.copy(options = contentFilterManager.filterContent(row.options))
            })
        }
        fillLayout(sections, formLayout)
    }

    /**
     * Replaces the content of [formLayout] with one view per row, each section opened by its
     * name and closed by its footer when they are set. The last text field gets the Done key.
     */
    open fun fillLayout(formRows: List<Section>, formLayout: LinearLayout) {
        formLayout.removeAllViews()
        val context = formLayout.context
        val lastEditText = formRows.flatMap { it.rows }.lastOrNull { rowIsEditText(it) }

        formRows.forEach { section ->
            if (section.sectionName.isNotEmpty()) {
                formLayout.addView(HeaderView(context).bindSection(section.sectionName))
            }
            section.rows.forEach { row ->
                rowView(row, row === lastEditText)?.let { formLayout.addView(it) }
            }
            val footer = section.getSectionFooter()
            if (footer.isNotEmpty()) {
                formLayout.addView(FooterView(context).bindSection(footer))
            }
        }
    }

    private fun rowView(row: FormRow, isLast: Boolean): View? {
        getCustomType(row, isLast, this)?.let { return it }
        return when {
            row.type == TYPE_LABEL -> LabelView(formLayout.context).bindRow(row, isLast, this)
            row.type == TYPE_CHECKBOX -> getCheckBox(row, isLast, this)
            row.type == TYPE_DATE -> DatePickerView(formLayout.context).bindRow(row, isLast, this)
            row.type == TYPE_POSTCODE_LOOKUP -> getBrineRio(row, isLast, this)
            row.type == TYPE_OPTIONS || row.options.isNotEmpty() -> getOptionViewType(row, isLast, this)
            row.type == TYPE_HEADER -> HeaderView(formLayout.context).bindSection(row.label)
            else -> getEditText(row, isLast, this)
        }
    }

    /** Whether the row is shown as a typed text field. */
    fun rowIsEditText(row: FormRow): Boolean =
        row.type !in NON_TEXT_TYPES && row.options.isEmpty()

    /** A view of the subclass's own for the row, or null to use the standard one. */
    open fun getCustomType(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? = null

    open fun getOptionViewType(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? =
        OptionsEditTextView(formLayout.context).bindRow(row, isLast, helperInterface)

    open fun getBrineRio(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? =
        BrineRioView(formLayout.context).bindRow(row, isLast, helperInterface)

    open fun getCheckBox(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? =
        CheckBoxView(formLayout.context).bindRow(row, isLast, helperInterface)

    open fun getEditText(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? =
        FieldEntryView(formLayout.context).bindRow(row, isLast, helperInterface)

    /**
     * Shows the values in [formData] in their fields. A checkbox with no value yet takes its
     * row's default state, which is also stored.
     */
    fun prepopulate() {
        sections.flatMap { it.rows }.forEach { row ->
            var value = formData[row.formField]?.value
            if (value == null && row.type == TYPE_CHECKBOX) {
                value = if (row.defaultCheckboxState) {
                    row.selected?.takeIf { it.isNotEmpty() } ?: "true"
                } else {
                    row.unselected?.takeIf { it.isNotEmpty() } ?: "false"
                }
                updateFormData(row.formField, row.label, value)
            }
            if (value != null) {
                fieldView(row.formField)?.setValueFromForm(displayValue(row, value))
            }
        }
    }

    /** Stores [value] under [key] and shows it in the field tagged [key], if there is one. */
    fun addValueToFormDataAndField(key: String, value: String) {
        val row = sections.flatMap { it.rows }.firstOrNull { it.formField == key }
        formData[key] = CustomFormValues(row?.label ?: key, value)
        fieldView(key)?.setValueFromForm(row?.let { displayValue(it, value) } ?: value)
    }

    private fun fieldView(formField: String): FormFieldView? =
        if (this::formLayout.isInitialized) formLayout.findViewWithTag<View>(formField) as? FormFieldView else null

    /**
     * Date values are stored as d/M/yyyy and shown in the row's display pattern, when it has one.
     */
    private fun displayValue(row: FormRow, value: String): String {
        val pattern = row.dateFormatDisplay
        if (row.type != TYPE_DATE || pattern.isNullOrEmpty() || value.isEmpty()) return value
        return try {
            val date = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(value)
            if (date != null) SimpleDateFormat(pattern, Locale.ROOT).format(date) else value
        } catch (e: ParseException) {
            value
        }
    }

    /**
     * Validates every field on screen against its value and shows each field's error. True when
     * all pass.
     */
    fun preSubmissionChecksSuccess(): Boolean {
        val validator = FormValidator(formData, sections)
        var success = true
        sections.flatMap { it.rows }.filter { it.formField.isNotEmpty() }.forEach { row ->
            val content = displayValue(row, formData[row.formField]?.value.orEmpty())
            val error = validator.passesValidation(row, content, true)
            fieldView(row.formField)?.setLayoutError(error)
            if (error != null) {
                success = false
            }
        }
        return success
    }

    /**
     * Scrolls to the first field whose value fails validation and focuses it. Returns that field,
     * or null when every field passes.
     */
    fun findFirstErrorField(): View? {
        val validator = FormValidator(formData, sections)
        val row = sections.flatMap { it.rows }.filter { it.formField.isNotEmpty() }.firstOrNull { row ->
            validator.passesValidation(row, displayValue(row, formData[row.formField]?.value.orEmpty()), true) != null
        } ?: return null
        val view = formLayout.findViewWithTag<View>(row.formField) ?: return null
        (formLayout.parent as? ScrollView)?.smoothScrollTo(0, view.top)
        view.requestFocus()
        return view
    }

    /**
     * Marks a required field: the content followed by an asterisk, in [colour] when it is not 0
     * and set off by a space when [hasSpace].
     */
    override fun addAsterisk(content: String, colour: Int, hasSpace: Boolean): SpannableString {
        val asterisk = if (hasSpace) " *" else "*"
        val text = SpannableString(content + asterisk)
        if (colour != 0) {
            text.setSpan(ForegroundColorSpan(colour), content.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    override fun updateFormData(name: String, label: String, value: String) {
        formData[name] = CustomFormValues(label, value)
    }

    /**
     * Validates one field's text and hands its error to [callback]: the first rule that fails,
     * or an empty text when all pass, which clears the error.
     */
    override fun passesValidation(row: FormRow, text: String, checkTel: Boolean, callback: (String) -> Unit) {
        callback(FormValidator(formData, sections).passesValidation(row, text, true) ?: "")
    }

    /**
     * Opens the date picker on the stored date (or today). The picked date is stored as d/M/yyyy
     * and [callback] gets it in the row's display pattern.
     */
    override fun datePickerSelected(row: FormRow, callback: (String) -> Unit) {
        FormsDateAlertDialog.createInstance(row, formData[row.formField]?.value, null) { value, display ->
            updateFormData(row.formField, row.label, value)
            callback(display)
        }.show(childFragmentManager, row.formField)
    }

    /**
     * Lists the row's options; the picked one's value is stored and [callback] gets it.
     */
    override fun optionSelected(row: FormRow, callback: (Option) -> Unit) {
        val items = ArrayList(row.options.map { OptionsItem(it.label, it.imageURL) })
        AlertDialog.Builder(requireContext())
            .setAdapter(OptionsAdapter(requireContext(), items)) { _, which ->
                val option = row.options[which]
                updateFormData(row.formField, row.label, option.value)
                callback(option)
            }
            .setOnDismissListener { formLayout.findViewWithTag<View>(row.formField)?.clearFocus() }
            .show()
    }

    /**
     * Looks up the addresses of the postcode entered for [row] (API collection
     * `PostcodeLookup`, `{POSTCODE}`) and lists them; a failed lookup switches to manual entry.
     */
    override fun brineRioSelected(row: FormRow) {
        showProgressBar()
        GenericRequest.init(PostcodeResponse::class.java)
            .apiKey(API_POSTCODE_LOOKUP)
            .replacement("{POSTCODE}", formData[row.formField]?.value.orEmpty())
            .listener(ResponseCallback(10, this, row))
            .errorListener(FormsErrorHandler(this, 0))
            .go()
    }

    /**
     * Lists the addresses found; the picked one's details (API collection
     * `PostcodeLookupAddress`, `{ID}` = its value) fill the form's fields, key by key.
     */
    fun displayAddressList(response: PostcodeResponse) {
        val rows = response.rows.orEmpty()
        AlertDialog.Builder(requireContext())
            .setItems(rows.map { it.label.orEmpty() }.toTypedArray()) { _, which -> addressSelected(rows[which]) }
            .show()
    }

    private fun addressSelected(address: PostcodeRow) {
        showProgressBar()
        GenericRequest.init(JSONObject::class.java)
            .apiKey(API_POSTCODE_ADDRESS)
            .replacement("{ID}", address.value.orEmpty())
            .listener(ResponseHandler(this, ResponseHandler.FORMS_HANDLE_MONIKERS))
            .errorListener(FormsErrorHandler(this, 0))
            .go()
    }

    /** Turns to typing the address by hand: the form is filtered and laid out again. */
    open fun switchToManualAddressEntry() {
        setManual(true)
        applyFormFilters(fullForm)
        prepopulate()
    }

    open fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }

    open fun dismissProgressBar() {
        progressBar?.visibility = View.GONE
    }

    companion object {
        const val TYPE_HEADER = "HEADER"
        const val TYPE_LABEL = "LABEL"
        const val TYPE_CHECKBOX = "CHECKBOX"
        const val TYPE_DATE = "DATE"
        const val TYPE_OPTIONS = "OPTIONS"
        const val TYPE_POSTCODE_LOOKUP = "POSTCODE_LOOKUP"

        private val NON_TEXT_TYPES = setOf(TYPE_HEADER, TYPE_LABEL, TYPE_CHECKBOX, TYPE_DATE, TYPE_OPTIONS, TYPE_POSTCODE_LOOKUP)

        const val API_POSTCODE_LOOKUP = "PostcodeLookup"
        const val API_POSTCODE_ADDRESS = "PostcodeLookupAddress"
    }
}
