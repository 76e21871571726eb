/*
 * Holds one registration page's state (page index, settings key, filter, form and entered values)
 * and writes it to a Parcel by hand. writeToParcel and RegisterPageCreator must use the same field
 * order, and CREATOR exposes the creator to Android's parceling.
 */
package registration

import android.os.Parcel
import android.os.Parcelable
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import java.util.LinkedHashMap

data class RegisterPageDefinition (
    val selectedPage: Int,
    val ctaSettingsKey: String,
    val filterValue: String,
    val form: FullForm,
    val totalPages: Int = 4,
    val formData: MutableMap<String, CustomFormValues> = LinkedHashMap()
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(selectedPage)
            writeString(ctaSettingsKey)
            writeString(filterValue)
            writeParcelable(form, flags)
            writeInt(totalPages)
            // The entry count goes first so the reader knows how many key/value pairs follow, so
            // two entries write 2, key1, value1, key2, value2.
            writeInt(formData.size)
            formData.forEach { (k,v) ->
                writeString(k)
                writeParcelable(v,flags)
            }
        }
    }

    class RegisterPageCreator : Parcelable.Creator<RegisterPageDefinition> {
        override fun createFromParcel(parcel: Parcel): RegisterPageDefinition {
            // Reads the fields in exactly the order they were written, and a null string or form
            // here throws from !!.
            return RegisterPageDefinition(
                selectedPage =  parcel.readInt(),
                ctaSettingsKey = parcel.readString()!!,
                filterValue = parcel.readString()!!,
                form = parcel.readParcelable<FullForm>(RegisterPageDefinition::class.java.classLoader)!!,
                totalPages = parcel.readInt(),
                formData = parcel.readInt().let { size ->
                    LinkedHashMap<String?, CustomFormValues?>(size).apply {
                        // The map keeps insertion order, so entries come back in the order they
                        // were written.
                        repeat(size){
                            put(
                                parcel.readString(),
                                parcel.readParcelable<CustomFormValues>(RegisterPageDefinition::class.java.classLoader)
                            )
                        }
                    } as MutableMap<String, CustomFormValues>
                }
            )
        }

        override fun newArray(size: Int): Array<RegisterPageDefinition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterPageDefinition> = RegisterPageCreator()
    }
}
