/*
 * FormValidator checks one form row's typed text against that row's validation settings and
 * returns error text, or null when nothing fails. passesValidation is the entry point. It first
 * fills the four character-class counters through totalCharactersInString. It then runs a fixed,
 * ordered list of rule methods, each sharing the signature (row, friendly name, content, count)
 * and returning null or a message. Every message is read from SettingsValues using a key prefixed
 * with the row's formField, falling back to a global key and then to a literal default.
 * minValidation and maxValidation fill in the {FORM_FIELD} and {COUNT} tokens, while comparison
 * rules read the other field's value from formData and its display name from section.
 */
package app.forms2

import android.util.Patterns
import app.settings.SettingsValues
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.Section
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Validation class is responsible validating all the rules for a single field value
 */
class FormValidator(
        /**
         * the field values for a form, used when a field is compared with another field's value
         */
        val formData: Map<String, CustomFormValues>,
        val section: List<Section>

) {
    /**
     * Character-class counters for the most recent content. Only totalCharactersInString writes
     * them, resetting all four to zero first, so they describe the last string counted and are
     * overwritten by each full validation on this instance.
     */
    var lowerCount = 0
    var upperCount = 0
    var digitCount = 0
    var symbolCount = 0

    /**
     * Scans sections in order and takes the first row whose formField equals the given name. If no
     * section holds such a row, the raw formField string is returned unchanged instead of a
     * friendly name.
     */
    fun comparisonRowFriendlyName(formField: String): String {
        val row: FormRow? = section.firstNotNullOfOrNull {
            it.rows.firstOrNull { it.formField == formField }
        }
        return if (row != null) friendlyMessage(row) else formField
    }

    /**
     * Creates the final error message with the {FORM_FIELD} and {COUNT} tokens replaced
     * @param message the setting we need to replace tokens in ex: FormValidationSingleMaxChars
     * @param field the field name that replaces the {FORM_FIELD} token
     * @param count the count that is replacing the {COUNT} token
     */
    fun constructValidationMessage(message: String, field: String, count: String): String {
        // Each replace swaps every occurrence of its token. A message without tokens comes back
        // unchanged, and {COUNT} is filled with the limit passed in, not the counted amount.
        return message.replace("{FORM_FIELD}", field).replace("{COUNT}", count)
    }

    /**
     * Generate a human friendly name from the row's placeholder, label or form field.
     *
     * @param row the row to name
     */
    fun friendlyMessage(row: FormRow): String {
        // Preference order is placeholder, then label, then the form field itself lowercased with
        // braces stripped, so a field named {EMAIL_ADDRESS} with no placeholder or label becomes
        // email_address.
        return if (row.placeHolder.length > 0) {
            row.placeHolder
        } else if (row.label.isNotEmpty()) {
            row.label
        } else {
            val friendlyName = row.formField.lowercase()
            friendlyName.replace("{", "").replace("}", "")
        }
    }


    /**
     * The global setting is looked up first, as the argument supplying the fallback, and then the
     * field-specific key. The default text has no tokens, so it is returned as is.
     */
    fun getErrorForComparison(fieldName: String, friendlyName: String, friendlyComparisonField: String): String {
        val error = SettingsValues.string(
                "${fieldName}FormValidationCompareFailedErrorMessage",
                SettingsValues.string("FormValidationCompareFailedErrorMessage", "Does not match"))
        // Replacing {FORM_FIELD} first leaves {FORM_FIELD2} intact, because the closing brace must
        // directly follow FIELD for a match.
        return error.replace("{FORM_FIELD}", friendlyName)
                .replace("{FORM_FIELD2}", friendlyComparisonField)

    }


    /**
     * Unlike the other error lookups, this one has no field-specific key, so every email row
     * shares the same message.
     */
    fun getErrorForEmail(content: String): String {
        return SettingsValues.string(
                "FormValidationEmailNotValid",
                "Invalid email")
    }

    /**
     * A limit of exactly 1 selects the Single key, whose default has no {COUNT}. Any other limit
     * selects the Multiple key, whose {COUNT} token is later replaced by maxValidation. The same
     * split is used by every min and max lookup below.
     */
    fun getErrorForMaxChars(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxChars",
                    SettingsValues.string("FormValidationSingleMaxChars", "Must contain no more than 1 character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxChars",
                    SettingsValues.string("FormValidationMultipleMaxChars", "Must contain no more than {COUNT} characters"))
        }
    }

    /**
     * Limit on digits, which are counted as characters for which isDigit is true.
     */
    fun getErrorForMaxDigits(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxNumeric",
                    SettingsValues.string("FormValidationSingleMaxNumeric", "Must contain no more than 1 number"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxNumeric",
                    SettingsValues.string("FormValidationMultipleMaxNumeric", "Must contain no more than {COUNT} numbers"))
        }
    }

    /**
     * Letters here means uppercase plus lowercase characters, matching the summed count passed in
     * by passesValidation.
     */
    fun getErrorForMaxLetters(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxLetters",
                    SettingsValues.string("FormValidationSingleMaxLetters", "Must contain no more than 1 letter"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxLetters",
                    SettingsValues.string("FormValidationMultipleMaxLetters", "Must contain no more than {COUNT} letters"))
        }
    }

    fun getErrorForMaxLowerCase(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxLower",
                    SettingsValues.string("FormValidationSingleMaxLower", "Must contain no more than 1 lowercase character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxLower",
                    SettingsValues.string("FormValidationMultipleMaxLower", "Must contain no more than {COUNT} lowercase characters"))
        }
    }

    /**
     * Special characters are whatever totalCharactersInString counts as symbols, which includes
     * spaces.
     */
    fun getErrorForMaxSymbols(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxSymbol",
                    SettingsValues.string("FormValidationSingleMaxSymbol", "Must contain no more than 1 special character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxSymbol",
                    SettingsValues.string("FormValidationMultipleMaxSymbol", "Must contain no more than {COUNT} special characters"))
        }
    }

    fun getErrorForMaxUpperCase(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMaxUpper",
                    SettingsValues.string("FormValidationSingleMaxUpper", "Must contain no more than 1 uppercase character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMaxUpper",
                    SettingsValues.string("FormValidationMultipleMaxUpper", "Must contain no more than {COUNT} uppercase characters"))
        }
    }

    /**
     * Same Single and Multiple key pattern as the maximum lookups, with at-least wording.
     */
    fun getErrorForMinChars(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinChars",
                    SettingsValues.string("FormValidationSingleMinChars", "Must contain at least 1 character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinChars",
                    SettingsValues.string("FormValidationMultipleMinChars", "Must contain at least {COUNT} characters"))
        }
    }

    fun getErrorForMinDigits(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinNumeric",
                    SettingsValues.string("FormValidationSingleMinNumeric", "Must contain at least 1 number"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinNumeric",
                    SettingsValues.string("FormValidationMultipleMinNumeric", "Must contain at least {COUNT} numbers"))
        }
    }

    fun getErrorForMinLetters(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinLetters",
                    SettingsValues.string("FormValidationSingleMinLetters", "Must contain at least 1 letter"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinLetters",
                    SettingsValues.string("FormValidationMultipleMinLetters", "Must contain at least {COUNT} letters"))
        }
    }

    fun getErrorForMinLowerCase(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinLower",
                    SettingsValues.string("FormValidationSingleMinLower", "Must contain at least 1 lowercase character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinLower",
                    SettingsValues.string("FormValidationMultipleMinLower", "Must contain at least {COUNT} lowercase characters"))
        }
    }

    fun getErrorForMinSymbols(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinSymbol",
                    SettingsValues.string("FormValidationSingleMinSymbol", "Must contain at least 1 special character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinSymbol",
                    SettingsValues.string("FormValidationMultipleMinSymbol", "Must contain at least {COUNT} special characters"))
        }
    }

    fun getErrorForMinUpperCase(fieldName: String, count: Int): String {
        return if (count == 1) {
            SettingsValues.string(
                    "${fieldName}FormValidationSingleMinUpper",
                    SettingsValues.string("FormValidationSingleMinUpper", "Must contain at least 1 uppercase character"))
        } else {
            SettingsValues.string(
                    "${fieldName}FormValidationMultipleMinUpper",
                    SettingsValues.string("FormValidationMultipleMinUpper", "Must contain at least {COUNT} uppercase characters"))
        }
    }

    /**
     * Shared by both the checkbox and the text branches of validateRequiredFields.
     */
    fun getErrorForRequiredField(fieldName: String): String {
        return SettingsValues.string(
                "${fieldName}FormValidationRequired",
                SettingsValues.string("FormValidationRequired", "Required"))
    }

    /**
     * Used only when a row's regex does not match the whole content.
     */
    fun getErrorForRegex(fieldName: String): String {
        return SettingsValues.string(
                "${fieldName}FormValidationRegexFailedErrorMessage",
                SettingsValues.string("FormValidationRegexFailedErrorMessage", "Not Valid"))
    }


    /**
     * Start calling all the validation rules
     *
     * @return the first error message in the list of validation rules, or null if all of them pass;
     * when [firstErrorOnly] is false, all error messages separated by new lines
     */
    fun passesValidation(row: FormRow, content: String, firstErrorOnly: Boolean): String? {
        // An optional field left empty skips every rule except comparison, so it can still fail if
        // the compared field holds a value. A count of -1 is passed because comparison ignores it.
        if (!row.isRequired && content.isEmpty()) {
            return validateComparison(row, friendlyMessage(row), content, -1)
        } else if (row.validation == null && row.type != "EMAIL" && !row.isRequired) {
            return null
        } else {
            // Must run before the list below is built, because each pair captures the counter
            // values at construction time.
            totalCharactersInString(content)
            val friendlyName = friendlyMessage(row)

            // List order decides which error is reported first. Length-based rules receive
            // content.length, class-based rules receive their counter, and letters receive lower
            // plus upper. Rules that do not use a count receive -1.
            val functions = listOf(
                    ::validateRequiredFields to content.length,
                    ::validateMinCharacters to content.length,
                    ::validateMaxCharacters to content.length,
                    ::validateMinLowerCase to lowerCount,
                    ::validateMaxLowerCase to lowerCount,
                    ::validateMinUpperCase to upperCount,
                    ::validateMaxUpperCase to upperCount,
                    ::validateMinLetters to (lowerCount + upperCount),
                    ::validateMaxLetters to (lowerCount + upperCount),
                    ::validateMinDigits to digitCount,
                    ::validateMaxDigits to digitCount,
                    ::validateMinSymbols to symbolCount,
                    ::validateMaxSymbols to symbolCount,
                    ::validateComparison to -1,
                    ::validateEmail to -1,
                    ::regexValidation to -1
            )

            // With firstErrorOnly, the lazy sequence stops invoking rules at the first non-null
            // result. Otherwise every rule runs and the messages are joined with newlines, which
            // yields an empty string rather than null when every rule passes.
            val final = if (firstErrorOnly) {
                functions.asSequence() // Convert to lazy sequence
                        .mapNotNull {
                            it.first(row, friendlyName, content, it.second)
                        }
                        .firstOrNull() // Stop after the first non-null
            } else {
                functions
                        .mapNotNull {
                            it.first(row, friendlyName, content, it.second)
                        }
                        .joinToString(separator = "\n")
            }
            return final
        }
    }

    /**
     * Regex.matches requires the whole content to match, so a pattern of one or more digits
     * rejects 12a even though it contains digits. The pattern is compiled on every call, and an
     * invalid pattern throws when compiled.
     */
    fun regexValidation(row: FormRow, field: String, content: String, count: Int): String? {

        return if (row.validation?.regex != null) {

            val regex = Regex(row.validation?.regex!!)

            if (regex.matches(content)) {
                null
            } else {
                getErrorForRegex(row.formField)
            }
        } else {
            null
        }
    }

    /**
     * Classification is first-match. For Ab1 !, upper, lower and digit each become 1 and symbol
     * becomes 2, because the space also counts as a symbol. A letter with no case is neither upper
     * nor lower nor a non-letter, so it lands in no counter.
     */
    fun totalCharactersInString(content: String) {
        lowerCount = 0
        upperCount = 0
        digitCount = 0
        symbolCount = 0
        content.forEach { char ->
            when {
                char.isUpperCase() -> upperCount++
                char.isLowerCase() -> lowerCount++
                char.isDigit() -> digitCount++
                else -> {
                    if (!char.isLetterOrDigit()) {
                        symbolCount++
                    }
                }
            }
        }
    }

    /**
     * Validates the content with the comparison row in the form, if they do not match the error message is returned.     * The comparison settings key are based on the "validation.compare" form field in the api settings and "FormValidationCompareFailedErrorMessage" in global settings.
     *
     * @return if input content matches content of comparison field, return null otherwise return error message
     */

    fun validateComparison(row: FormRow, field: String, content: String, count: Int): String? {
        // Runs only when the row names a field to compare with. A missing formData entry leaves
        // the comparison value null, which never equals the content string, so even empty content
        // fails against an absent field.
        if (row.validation?.compare != null) {
            val name = row.validation?.compare
            var comparitorContent = formData[name]?.value
            // For rows with a display date format and non-empty content, the other field's stored
            // value is assumed to be day/month/year. It is re-rendered in this row's display
            // pattern so both sides are compared in the same shape. A stored value that does not
            // parse as day/month/year makes SimpleDateFormat.parse throw.
            if (!row.dateFormatDisplay.isNullOrEmpty() && content.length > 0) {

                comparitorContent = if (formData[name]?.value != null
                    && formData[name]?.value!!.isNotEmpty()) {
                    val parser = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
                    val date: Date = parser.parse(formData[name]?.value)
                    val formattedDate = SimpleDateFormat(row.dateFormatDisplay, Locale.ROOT).format(date)
                    formattedDate
                } else {
                    formData[name]?.value
                }
            }

            // This is an exact, case-sensitive string comparison. The message names this row and
            // the compared row by their friendly names.
            if (comparitorContent != content) {
                return getErrorForComparison(row.formField, friendlyMessage(row), comparisonRowFriendlyName(name!!))
            }
        }
        return null
    }

    /**
     * Applies only to rows of type EMAIL. Android's EMAIL_ADDRESS pattern must match the entire
     * content.
     */
    fun validateEmail(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.type == "EMAIL" && !Patterns.EMAIL_ADDRESS.matcher(content).matches()) {
            getErrorForEmail(content)
        } else {
            null
        }
    }

    /**
     * Measures content.length directly, which equals the count passed in by passesValidation.
     */
    fun validateMaxCharacters(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maximumCharacters != null) {
            val maxChars = row.validation?.maximumCharacters?.toInt()!!
            maxValidation(field, maxChars, content.length, getErrorForMaxChars(row.formField, maxChars))
        } else {
            null
        }
    }

    /**
     * Each max rule below converts its setting to an Int and compares the counter passed in, so
     * the result depends on totalCharactersInString having run on the same content.
     */
    fun validateMaxDigits(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maxNumeric != null) {
            val maxNumber = row.validation?.maxNumeric?.toInt()!!
            maxValidation(field, maxNumber, count, getErrorForMaxDigits(row.formField, maxNumber))
        } else {
            null
        }

    }

    fun validateMaxLetters(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maxLetters != null) {
            val maxLetters = row.validation?.maxLetters?.toInt()!!
            maxValidation(field, maxLetters, count, getErrorForMaxLetters(row.formField, maxLetters))
        } else {
            null
        }
    }

    fun validateMaxLowerCase(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maxLowerCase != null) {
            val maxLowerCase = row.validation?.maxLowerCase?.toInt()!!
            maxValidation(field, maxLowerCase, count, getErrorForMaxLowerCase(row.formField, maxLowerCase))
        } else {
            null
        }
    }

    fun validateMaxSymbols(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maxSymbol != null) {
            val maxSymbol = row.validation?.maxSymbol?.toInt()!!
            maxValidation(field, maxSymbol, count, getErrorForMaxSymbols(row.formField, maxSymbol))
        } else {
            null
        }
    }

    fun validateMaxUpperCase(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.maxUpperCase != null) {
            val maxUpperCase = row.validation?.maxUpperCase?.toInt()!!
            maxValidation(field, maxUpperCase, count, getErrorForMaxUpperCase(row.formField, maxUpperCase))
        } else {
            null
        }
    }

    /**
     * Only a count strictly above the limit fails, so a limit of 3 accepts 3. With a limit of 3
     * and 4 counted, {COUNT} becomes 3. The formField parameter receives the friendly name from
     * callers.
     */
    fun maxValidation(formField: String, count: Int, checkedCount: Int, errorSetting: String): String? {
        if (checkedCount > count) {
            return constructValidationMessage(errorSetting, formField, count.toString())
        }
        return null
    }

    /**
     * Min rules share this shape. A setting of zero never fails because minValidation skips a zero
     * minimum.
     */
    fun validateMinCharacters(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minimumCharacters != null) {
            val minChars = row.validation?.minimumCharacters?.toInt()!!
            minValidation(field, minChars, content.length, getErrorForMinChars(row.formField, minChars))
        } else {
            null
        }
    }

    fun validateMinUpperCase(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minUpperCase != null) {
            val minUpperCase = row.validation?.minUpperCase?.toInt()!!
            minValidation(field, minUpperCase, count, getErrorForMinUpperCase(row.formField, minUpperCase))
        } else {
            null
        }
    }

    fun validateMinSymbols(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minSymbol != null) {
            val minSymbols = row.validation?.minSymbol?.toInt()!!
            minValidation(field, minSymbols, count, getErrorForMinSymbols(row.formField, minSymbols))
        } else {
            null
        }
    }

    fun validateMinLowerCase(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minLowerCase != null) {
            val minLowerCase = row.validation?.minLowerCase?.toInt()!!
            minValidation(field, minLowerCase, count, getErrorForMinLowerCase(row.formField, minLowerCase))
        } else {
            null
        }
    }

    fun validateMinLetters(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minLetters != null) {
            val minLetters = row.validation?.minLetters?.toInt()!!
            minValidation(field, minLetters, count, getErrorForMinLetters(row.formField, minLetters))
        } else {
            null
        }
    }

    fun validateMinDigits(row: FormRow, field: String, content: String, count: Int): String? {
        return if (row.validation?.minNumeric != null) {
            val minNumber = row.validation?.minNumeric?.toInt()!!
            minValidation(field, minNumber, count, getErrorForMinDigits(row.formField, minNumber))
        } else {
            null
        }
    }

    /**
     * Optional rows always pass here, whatever the content.
     */
    fun validateRequiredFields(row: FormRow, field: String, content: String, count: Int): String? {
        if (!row.isRequired) {
            return null
        }
        val checkBox = row.type == "CHECKBOX"
        if (checkBox) {
            val selected = row.selected
            // A checkbox passes when content equals a non-blank selected value, or when content is
            // exactly true. With selected set to yes, content yes passes, an empty content fails,
            // and true passes regardless.
            if ((selected == null || selected.isBlank() || content != selected) && content != "true") {
                return getErrorForRequiredField(row.formField)
            }
        } else {
            // Only an empty string fails, so whitespace-only text satisfies a required text field.
            if (content.length == 0) {
                return getErrorForRequiredField(row.formField)
            }
        }
        return null
    }

    /**
     * Checks if the counted amount is below the required minimum
     * @param formField the field name used in the error message
     * @param count the minimum the counted amount needs to meet
     * @param checkedCount the counted amount
     * @param errorSetting the error message returned when the minimum is not met
     */
    fun minValidation(formField: String, count: Int, checkedCount: Int, errorSetting: String): String? {
        // a minimum of zero is never enforced
        if (count != 0 && checkedCount < count) {
            // Only a count strictly below the minimum fails. With a minimum of 2 and 1 counted,
            // the message reports 2.
            return constructValidationMessage(
                    errorSetting, formField,
                    count.toString()
            )
        }
        return null
    }

}
