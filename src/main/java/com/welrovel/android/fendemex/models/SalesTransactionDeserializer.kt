/*
 * Builds a SalesTransaction from a JSON tree. Header fields are read by name, each line item is
 * converted, and then discounts are regrouped: discounts whose reward types a setting lists attach
 * to a product, while the other discounts and loyalty rewards move to the end.
 */
package com.welrovel.android.fendemex.models

import app.net.JsonUtils
import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

class SalesTransactionDeserializer : JsonDeserializer<SalesTransaction>() {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): SalesTransaction {
        val rootNode = p.readValueAsTree<JsonNode>()

        val storeId = rootNode.get("RetailStoreId").asText()
        val transactionId = rootNode.get("TransactionId").asText()
        // Two decimal places, so 12.5 becomes "12.50"; the separator follows the default locale.
        val balance = String.format("%.02f", rootNode.get("TotalTransactionBalanceDueAmount").asDouble())
        val totalQuantity = rootNode.get("TotalTransactionPurchaseQuantity").asText()

        val extension = rootNode.get("Extension")

        val lineItemsNode = rootNode.get("LineItems")
        val lineItems = lineItemsNode.map { p.codec.treeToValue(it, LineItem::class.java) }

        val type = JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, String::class.java)
        // The setting holds a JSON string array. If parsing fails the list is empty, so no
        // discount attaches to a product.
        val attributedRewardTypes = try {
            JsonUtils.jackson.readValue<List<String>>((NNSettingsString("FendeMexItemLevelDiscountRewardTypes")), type)
        } catch (e : Exception) {
            emptyList<String>()
        }

        val attributedDiscountsSuffix = lineItems.filterIsInstance<LineItem.LoyaltyReward>()
        val notAttributedDiscounts = lineItems.filterIsInstance<LineItem.Discount>().filter { it.payload.rewardType !in attributedRewardTypes }

        // Item-level discounts are folded into the product that precedes them
        val lineItemsWithAttributedDiscounts = lineItems.fold(emptyList<LineItem>()) {
            // Loyalty rewards and other kinds are dropped here and re-added at the end. The folded
            // list is then reversed.
            acc, it ->
            when (it) {
                is LineItem.Product -> acc + it
                is LineItem.Discount -> {
                    // If the last accumulated entry is a product, it is replaced by a copy that
                    // carries this discount; otherwise the discount stays as its own line.
                    if (it in notAttributedDiscounts) acc
                    else (acc.lastOrNull() as? LineItem.Product)?.let { product -> acc.dropLast(1) + product.copy(discounts = product.discounts + it.payload) } ?: (acc + it)
                }
                else -> acc
            }
        }.reversed()  + notAttributedDiscounts + attributedDiscountsSuffix


        // Home delivery is true only when Extension exists, is not JSON null and has non-empty
        // text.
        return SalesTransaction(storeId, transactionId, lineItemsWithAttributedDiscounts, balance, totalQuantity, extension != null && !extension.isNull && extension.asText().isNotEmpty())
    }
}
