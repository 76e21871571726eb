/*
 * Shows basket line items in a RecyclerView, mapping each supported LineItem kind to one of three
 * row layouts. submitList first drops any other kind. That way getItemViewType and
 * onCreateViewHolder only meet products, pending products, discounts and loyalty rewards; their
 * else branches throw for anything else. LineItemDiffCallback decides which rows change, and each
 * holder's bind fills its row from one item.
 */
package app.fendemex.basket

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FendeMexDiscountItemBinding
import app.ui.binding.FendeMexPendingProductBinding
import app.ui.binding.FendeMexProductBinding
import bundling.SettingsStrings
import com.welrovel.android.fendemex.models.LineItem
import app.ui.gone
import app.ui.layoutInflater
import app.ui.show

class LineItemAdapter : ListAdapter<LineItem, LineItemAdapter.LineItemViewHolder>(LineItemDiffCallback()) {

    /**
     * Read once when the adapter is built, then given to every product holder to pick which
     * product description is shown.
     */
    private val descriptionType: String = SettingsStrings.NNSettingsString("FendeMexLineItemDescriptionType")

    /**
     * Discounts and loyalty rewards share the promo layout. The value returned here is the
     * viewType that onCreateViewHolder receives.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is LineItem.Product -> ViewTypes.REGULAR
            is LineItem.PendingProduct -> ViewTypes.PENDING
            is LineItem.Discount, is LineItem.LoyaltyReward -> ViewTypes.PROMO
            else -> throw IllegalStateException("Unknown type")
        }
    }

    /**
     * Filtering keeps kinds with no layout out of the list, since getItemViewType would throw on
     * them. For example, Product, an item of another subtype, then Discount becomes Product,
     * Discount. A null list passes through as null.
     */
    override fun submitList(list: List<LineItem>?) {
        val trimmed = list?.filter {
            it is LineItem.Product ||
                    it is LineItem.PendingProduct ||
                    it is LineItem.Discount ||
                    it is LineItem.LoyaltyReward
        }
        super.submitList(trimmed)
    }

    override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each view type gets its own binding and holder. Only product holders also receive the
     * description type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder {
        return when (viewType) {
            ViewTypes.REGULAR -> {
                val binding = FendeMexProductBinding.inflate(parent.layoutInflater(), parent, false)
                ProductViewHolder(binding, descriptionType)
            }
            ViewTypes.PROMO -> {
                val binding = FendeMexDiscountItemBinding.inflate(parent.layoutInflater(), parent, false)
                PromoViewHolder(binding)
            }
            ViewTypes.PENDING -> {
                val binding = FendeMexPendingProductBinding.inflate(parent.layoutInflater(), parent, false)
                PendingViewHolder(binding)
            }
            else -> throw IllegalStateException("Unknown viewType $viewType")
        }
    }

    /**
     * The companion is named ViewTypes, and its constants are shared by getItemViewType and
     * onCreateViewHolder, so they must stay distinct.
     */
    companion object ViewTypes {
        private const val REGULAR = 0
        private const val PENDING = 1
        private const val PROMO = 2
    }

    abstract class LineItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: LineItem)
    }

    class PendingViewHolder(private val binding: FendeMexPendingProductBinding) : LineItemViewHolder(binding.root) {

        /**
         * The title is the same for every pending row, so it is set once when the holder is
         * created rather than on each bind.
         */
        init {
            binding.nameText.text = SettingsStrings.NNSettingsString("FendeMexPendingItemTitle")
        }

        /**
         * An item that is not a PendingProduct leaves the row as it was.
         */
        override fun bind(item: LineItem) {
            if (item is LineItem.PendingProduct) {
                binding.barcodeText.text = SettingsStrings.NNSettingsString("FendeMexPendingItemBarcode", mapOf("{BARCODE}" to item.barcode))
                binding.quantityText.text = SettingsStrings.NNSettingsString("FendeMexBasketQuantityFormat", mapOf("{QUANTITY}" to item.quantity.toString()))
            }
        }
    }

    class PromoViewHolder(private val binding: FendeMexDiscountItemBinding) : LineItemViewHolder(binding.root) {

        override fun bind(item: LineItem) {
            // Both promo kinds yield a payload whose common type offers getDescription and
            // formattedAmount. Any other kind returns without binding.
            val promoPayload = when (item) {
                is LineItem.Discount -> item.payload
                is LineItem.LoyaltyReward -> item.payload
                else -> return
            }

            binding.fendeMexDiscountName.text = promoPayload.getDescription()
            binding.fendeMexDiscountValue.text = promoPayload.formattedAmount
        }
    }

    class ProductViewHolder(private val binding: FendeMexProductBinding, private val descriptionType: String) : LineItemViewHolder(binding.root) {

        override fun bind(item: LineItem) {
            if (item is LineItem.Product) {
                // The description variant comes from the adapter's descriptionType.
                binding.productName.text = item.payload.getDescription(descriptionType)
                binding.productPrice.text = SettingsStrings.NNSettingsString("CurrencyPrefix", mapOf("{AMOUNT}" to item.payload.totalPrice))
                binding.productQuantity.text = SettingsStrings.NNSettingsString(
                        "FendeMexBasketQuantityFormat", mapOf("{QUANTITY}" to item.payload.quantity.toString()))

                // Only the first discount is shown. With no discounts, the nested promo view is
                // hidden, so a reused row does not keep an earlier item's promo.
                item.discounts.firstOrNull()?.let { promoPayload ->
                    binding.discountPromo.root.show()

                    binding.discountPromo.promoName.text = promoPayload.getDescription()
                    binding.discountPromo.promoAmount.text = promoPayload.formattedAmount
                } ?: binding.discountPromo.root.gone()
            }
        }
    }
}
