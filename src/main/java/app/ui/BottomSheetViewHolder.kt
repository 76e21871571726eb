/*
 * Caches a bottom sheet row's text view so a RecyclerView adapter can bind it without repeated
 * lookups.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R

class BottomSheetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val listItemText: TextView = itemView.findViewById(R.id.bottomsheet_list_text)
}
