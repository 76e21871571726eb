/*
 * Holds the views of one address row, looked up once when the holder is created, so binding a row
 * can set the title, body, phone, primary checkbox and delete button without searching the layout
 * again.
 */
package app.address

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R

class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val addressTitle: TextView = view.findViewById(R.id.address_title_line_1)
    val addressBody: TextView = view.findViewById(R.id.address_body)
    val addressPhone: TextView = view.findViewById(R.id.address_phone)
    val primaryCheckBox: CheckBox = view.findViewById(R.id.address_primary_checkbox)
    val deleteButton: ImageView = view.findViewById(R.id.address_delete)
}
