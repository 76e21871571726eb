/*
 * Feeds a fast-scrolling list of stores, optionally split into one-letter section headers. Stores
 * and headers share a single items list built by buildListItems. View type 0 means header and 1
 * means store, and getItemViewType, onCreateViewHolder, getViewTypeHeight and onBindViewHolder
 * must all agree on that mapping. refreshData rebuilds the same list in place.
 */
package app.stores2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import app.stores.StoresManager
import app.ui.binding.StoreListEntryBinding
import app.ui.binding.StoreListHeaderBinding

import com.welrovel.android.R
import com.welrovel.android.stores.model.Store
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import app.ui.ContextDrawableHelper.dimen
import app.ui.layoutInflater
import app.ui.BooleanUtils.then

class StoresListAdapter(stores: List<Store>, showSections: Boolean, internal val onItemClicked: (Store) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter<RecyclerView.ViewHolder> {

    companion object {

        // Adds a header before each run of stores that share a first letter
        private fun buildListItems(list: List<Store>, showSections: Boolean): ArrayList<Any> {
            // An empty list gives no header at all, even when sections are requested.
            if (list.isEmpty()) {
                return arrayListOf()
            }

            return ArrayList<Any>().apply {
                if (showSections) {
                    add(SectionHeader(list.first().name.first().toString()))
                }

                // A header is inserted only where the next store's first character differs from
                // the current one. The input must therefore already be sorted for each letter to
                // appear once. The comparison is case-sensitive, and an empty store name makes
                // first() throw. Example: Apex, Alto, Birch gives header A, Apex, Alto, header B,
                // Birch.
                list.forEachIndexed { index, store ->

                    add(store)

                    if (index != list.size - 1 &&
                        store.name.first() != list[index + 1].name.first() &&
                        showSections) {
                        add(SectionHeader(list[index + 1].name.first().toString()))
                    }
                }
            }
        }
    }

    private val items: ArrayList<Any> = buildListItems(stores, showSections)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Store -> 1
        is SectionHeader -> 0
        else -> throw IllegalStateException("Invalid view type")
    }

    /**
     * Supplies the fast-scroll label. A store reports its own first character, which matches the
     * header above it.
     */
    override fun getSectionName(position: Int): String = when (val item = items[position]) {
        is Store -> item.name.first().toString()
        is SectionHeader -> item.char
        else -> throw IllegalStateException("Cannot determine section name")
    }

    /**
     * Fixed heights per view type let the fast scroller measure the list without laying out each
     * row.
     */
    override fun getViewTypeHeight(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, i: Int) = when (i) {
        0 -> recyclerView.context.dimen(R.dimen.stores_list_header_height)
        1 -> recyclerView.context.dimen(R.dimen.stores_list_entry_height)
        else -> throw IllegalStateException("Invalid view type")
    }

    inner class StoreViewHolder(private val binding: StoreListEntryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(store: Store) = with(binding) {
            titleText.text = store.name
            addressText.text = store.fullAddress
            // Distance appears only when location is both permitted and enabled. Otherwise, or
            // when the result is null, the field is set to an empty string so a recycled row never
            // keeps an old distance.
            distanceText.text = (StoresManager.isLocationPermitted() && StoresManager.isLocationEnabled())
                .then { store.distanceFormatted() } ?: ""

            root.setOnClickListener { onItemClicked(store) }
        }
    }

    private class HeaderViewHolder(private val binding: StoreListHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(char: String) = with(binding) {
            headerText.text = char
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is StoreViewHolder -> {
                // These casts hold because the holder was created from the view type of this same
                // item.
                holder.bind(items[i] as Store)
            }
            is HeaderViewHolder -> {
                holder.bind((items[i] as SectionHeader).char)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int) = when (i) {
        0 -> HeaderViewHolder(StoreListHeaderBinding.inflate(parent.layoutInflater(), parent, false))
        1 -> StoreViewHolder(StoreListEntryBinding.inflate(parent.layoutInflater(), parent, false))
        else -> throw IllegalStateException("Invalid view type")
    }

    fun refreshData(stores: List<Store>, showSections: Boolean) {
        items.clear()
        items.addAll(buildListItems(stores, showSections))
        // A full change is signalled because the whole list was rebuilt and positions may have
        // shifted.
        notifyDataSetChanged()
    }

    class SectionHeader(val char: String)
}
