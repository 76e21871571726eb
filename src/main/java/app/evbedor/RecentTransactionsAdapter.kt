/*
 * Shows a fixed list of recent transactions in a RecyclerView with a single view type.
 * onCreateViewHolder inflates a row binding and wraps it in a TransactionViewHolder.
 * onBindViewHolder hands that holder the transaction at the given position. bind then fills in the
 * reason, the age text and a coloured amount.
 */
package app.evbedor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecentActivityItemBinding
import app.ui.toFormattedCurrency
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.seldenex.model.RecentTransaction
import app.ui.layoutInflater

class RecentTransactionsAdapter(private val transactions: List<RecentTransaction>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder returns only TransactionViewHolder
        // instances.
        val transaction = transactions[position]
        (holder as TransactionViewHolder).bind(transaction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RecentActivityItemBinding.inflate(parent.layoutInflater(), parent, false)
        return TransactionViewHolder(binding)
    }

    class TransactionViewHolder(val binding: RecentActivityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(transaction: RecentTransaction) {
            binding.reasonTextView.text = transaction.reason
            binding.daysAgoTextView.text = transaction.daysSince()

            // Only a strictly positive amount uses the positive string and green colour. Zero goes
            // to the else branch. For example, 12.5 is shown as positive, while 0 and -3 are shown
            // as negative.
            if (transaction.adjustmentAmount > 0F) {
                binding.amountTextView.text = NNSettingsString(
                    "SeldeNexPositiveTransaction",
                    mapOf("{VALUE}" to transaction.adjustmentAmount.toFormattedCurrency())
                )
                binding.amountTextView.setTextColor(itemView.resources.getColor(R.color.iceland_green))
            } else {
                binding.amountTextView.text = NNSettingsString(
                    "SeldeNexNegativeTransaction",
                    mapOf("{VALUE}" to Math.abs(transaction.adjustmentAmount).toFormattedCurrency())
                )
                binding.amountTextView.setTextColor(itemView.resources.getColor(R.color.iceland_red))
            }
        }
    }
}
