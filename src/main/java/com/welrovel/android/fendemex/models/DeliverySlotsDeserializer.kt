/*
 * Turns a JSON array into DeliverySlots by reading it as a tree and converting each element
 * through the shared JsonUtils mapper. A null parser, codec or tree yields an empty list.
 */
package com.welrovel.android.fendemex.models

import app.net.JsonUtils
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

internal class DeliverySlotsDeserializer: JsonDeserializer<DeliverySlots>() {
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): DeliverySlots {
        val list = p?.run {
            // JsonNode iterates its child values, so each element becomes one DeliverySlot in
            // order.
            codec?.readTree<JsonNode>(p)?.let { node ->
                node.toList()
                    .map { item ->
                        JsonUtils.get().treeToValue(item, DeliverySelection.DeliverySlot::class.java)
                    }
            }
        } ?: emptyList()

        return DeliverySlots(list)
    }

}
