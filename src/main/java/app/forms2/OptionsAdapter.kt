/*
 * Displays OptionsItem rows through an ArrayAdapter. The base getView supplies the row view, then
 * the option text is set. The image is loaded with Picasso when the item has a URL.
 */
package app.forms2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.OptionsItem
import com.squareup.picasso.Picasso
import java.util.ArrayList

class OptionsAdapter(context: Context, private val items: ArrayList<OptionsItem>) : ArrayAdapter<OptionsItem>(
    context, R.layout.item_option_row, R.id.option_text, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val textView = view.findViewById<TextView>(R.id.option_text)
        val imageView = view.findViewById<ImageView>(R.id.option_image)
        val item = items[position]
        textView.text = item.option
        if (!item.imageUrl.isNullOrEmpty()) {
            Picasso.with(context).load(item.imageUrl).into(imageView)
        } else {
            Picasso.with(context).cancelRequest(imageView)
            imageView.setImageDrawable(null)
        }
        return view
    }
}
