/*
 * Shows a date-picker dialog for a form row. The picker starts at the form's stored value if one
 * is set, otherwise at a custom start date, otherwise at today. The row's minimum and maximum
 * validation dates bound the picker. The row, value, start date and callback must be set through
 * createInstance or the setters before onCreateDialog runs, because that is where they are read.
 * On OK the callback receives the chosen date as unpadded day/month/year text, plus a display
 * string reformatted with the row's dateFormatDisplay pattern.
 */
package com.cyrolor.framework.nnforms.form

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.ui.BooleanUtils.then

open class FormsDateAlertDialog : DialogFragment(){
    private var datePicker: DatePicker? = null
    private var formRow: FormRow? = null
    private var callback: ((String, String) -> Unit)? = null

    // Start date for the picker, used when no form value is set.
    private var customStartDate: Date? = null

    private var formValue: String? = null

    /**
     * Builds the result from the picker fields: day 5 and month index 2 of 2024 give "5/3/2024". A
     * display pattern "yyyy-MM-dd" reparses that through dd/MM/yyyy and yields "2024-03-05". An
     * empty or missing pattern reuses the raw text.
     */
    open fun getCallbackValue(datePicker: DatePicker) {
        val day = datePicker.dayOfMonth
        // Android DatePicker counts from 0, so display data needs to be incremented
        val month = datePicker.month + 1
        val year = datePicker.year

        val dateStr = "$day/$month/$year"
        val dispStr = formRow?.dateFormatDisplay?.takeIf { it.isNotEmpty() }?.let {
            val inDate = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse(dateStr)
            val outDate = SimpleDateFormat(it, Locale.ROOT)
            return@let outDate.format(inDate)
        } ?: dateStr

        if (dispStr != null) {
            callback?.invoke(dateStr, dispStr)
        }
    }

    /**
     * Seeding priority is form value, then custom start date, then today. A form value that is set
     * but fails to parse still returns early, so the picker keeps the date it was inflated with.
     */
    open fun getStartDateIfAvailable() {
        formValue?.let {
            getValidationDateAsDate(it)?.let { date ->
                updatePickerWithDate(date, true)
            }
            return
        }
        customStartDate?.let { date ->
            updatePickerWithDate(date, true)
            return
        }

        // No date set. Initialize with the current date information
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        datePicker?.updateDate(year, month, day)
    }

    /**
     * Returns null instead of throwing on text that does not match day/month/year.
     */
    open fun getValidationDateAsDate(date: String): Date? {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
        return try {
            format.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Gives epoch milliseconds, the unit that DatePicker minDate and maxDate take, or null when
     * parsing fails.
     */
    open fun getValidationDateAsLong(date: String): Long? {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
        return try {
            format.parse(date)?.time
        } catch (e: ParseException) {
            null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        // The inflated layout's root must itself be a DatePicker, or this cast throws.
        datePicker = inflater.inflate(R.layout.dialog_date_picker, null) as DatePicker

        getStartDateIfAvailable()

        // Prevent the datepicker grabbing all focus
        datePicker?.descendantFocusability = android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS

        // Optionally set minimum and maximum dates
        formRow?.validation?.minimumDate?.let {
            // A limit string that cannot be parsed becomes null, so that bound is simply not
            // applied.
            getValidationDateAsLong(it)
        }?.let {
            datePicker?.minDate = it
        }
        formRow?.validation?.maximumDate?.let {
            getValidationDateAsLong(it)
        }?.let {
            datePicker?.maxDate = it
        }

        // OK hands the picker to getCallbackValue. Cancel has an empty listener, so the dialog
        // just closes without calling the callback.
        return AlertDialog.Builder(activity)
            .setView(datePicker)
            .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> getCallbackValue(datePicker!!) })
            .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ -> })
            .create()
    }

    fun setCallback(callback: ((String, String) -> Unit)?) {
        this.callback = callback
    }

    fun setCustomStartDate(customStartDate: Date?) {
        this.customStartDate = customStartDate
    }

    fun setFormValue(formValue: String?) {
        this.formValue = formValue
    }

    fun setRow(row: FormRow?) {
        this.formRow = row
    }

    open fun updatePickerWithDate(date: Date, subtractOneFromMonth: Boolean) {
        // Each field is read by formatting the date with its own pattern. For 15/08/2023 that
        // gives year 2023, month 8 (7 once shifted) and day 15.
        val year = SimpleDateFormat("yyyy", Locale.ROOT).format(date).toInt()
        // DatePicker months are 0-based, so optionally shift the parsed month down by one
        val month = SimpleDateFormat("MM", Locale.ROOT).format(date).toInt().let { subtractOneFromMonth.then(it - 1) ?: it }
        val day = SimpleDateFormat("dd", Locale.ROOT).format(date).toInt()

        datePicker?.updateDate(year, month, day)
    }

    companion object {
        /**
         * Assigns the private fields directly; the public setters do the same for instances built
         * another way.
         */
        fun createInstance(
            row: FormRow,
            formValue: String?,
            customStartDate: Date?,
            callback: (String, String) -> Unit
        ): FormsDateAlertDialog {
            val fragment = FormsDateAlertDialog()
            fragment.formRow = row
            fragment.customStartDate = customStartDate
            fragment.formValue = formValue
            fragment.callback = callback
            return fragment
        }
    }
}
