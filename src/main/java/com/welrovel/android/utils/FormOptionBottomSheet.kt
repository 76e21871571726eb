/*
 * Shows a list of Option items in a bottom sheet dialog and reports which one the user picks.
 * createInstance stores the items through a fragment argument delegate and sets the click and
 * dismiss callbacks. onViewCreated then builds an ItemAdapter around the click callback, attaches
 * it to a vertical RecyclerView and loads the items into it. Tapping a row runs the click callback
 * and then dismisses the sheet, and each dismissal runs the dismiss callback, so a selection
 * triggers both callbacks in that order.
 */
package com.welrovel.android.utils

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.Option
import app.ui.layoutInflater
import app.ui.BottomSheetViewHolder
import app.ui.FragmentArgumentDelegate

class FormOptionBottomSheet : BottomSheetDialogFragment() {
    /**
     * Read in onViewCreated, so it must be assigned (as createInstance does) before the view is
     * created.
     */
    private var bottomSheetItems: List<Option> by FragmentArgumentDelegate()
    /**
     * Captured by the adapter once in onViewCreated; assigning a new value afterwards does not
     * reach the adapter already built.
     */
    var itemClickCallback: ((Option) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain bottomsheet_recycler, which onViewCreated looks up.
        return inflater.inflate(R.layout.bottomsheet_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ItemAdapter(itemClickCallback)
        view.findViewById<RecyclerView>(R.id.bottomsheet_recycler).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setAdapter(adapter)
        }
        // Items are loaded after the adapter is attached; updateItems copies them into the
        // adapter's own list.
        adapter.updateItems(bottomSheetItems)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    companion object {
        fun createInstance(
            items: List<Option>,
            callback: (Option) -> Unit,
            dismissCallback: () -> Unit
        ): FormOptionBottomSheet {
            val bottomSheetDialogFragment = FormOptionBottomSheet()
            bottomSheetDialogFragment.run {
                bottomSheetItems = items
                itemClickCallback = callback
                // The this qualifier is needed because the parameter has the same name as the
                // property.
                this.dismissCallback = dismissCallback
            }
            return bottomSheetDialogFragment
        }

    }

    /**
     * Adapter to show list items in a bottom sheet
     * @param clickListener callback for item click
     */
    inner class ItemAdapter(private val clickListener: ((Option) -> Unit)?) :
        RecyclerView.Adapter<BottomSheetViewHolder>() {

        /**
         * Private copy of the options, so later changes to the caller's list are not shown until
         * updateItems runs again.
         */
        private val items = ArrayList<Option>()

        /**
         * Used to update the displayed list items
         * @param options the new items to be displayed
         */
        fun updateItems(options: List<Option>) {
            // Clearing before adding replaces the contents rather than appending, and
            // notifyDataSetChanged redraws every row since no diff is computed.
            items.clear()
            items.addAll(options)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
            val view =
                parent.layoutInflater().inflate(R.layout.item_bottomsheet_option, parent, false)
            return BottomSheetViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
            val item: Option = items[position]
            holder.listItemText.text = item.label
            // The listener captures the item bound at this position, not the position itself.
            holder.itemView.setOnClickListener {
                clickListener?.invoke(item)
                // Dismissing after the callback means onDismiss and its dismissCallback run after
                // the selection has been reported.
                this@FormOptionBottomSheet.dismiss()
            }
        }

    }
}
