package substitutions

/**
 * Posted to add or change placeholder values (e.g. "{CUSTOMER_ID}" to the signed-in customer's
 * id): SettingsManager merges them into the substitutions every setting read applies. A null value
 * leaves that placeholder as it was.
 */
class UpdateSubstitutionsEvent(private val values: Map<String, String?>) {
    fun keySet(): Set<String> = values.keys

    operator fun get(key: String): String? = values[key]
}
