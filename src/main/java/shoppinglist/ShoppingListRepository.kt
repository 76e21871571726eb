/*
 * Holds the single shared store for shopping list items. It is created from the database DAO on
 * first access to instance. shoppingList is the DAO's list; the bulk check and uncheck operations
 * read its current value and write changed copies back through insert. Each operation logs a
 * telemetry message synchronously, then launches the DAO call on the given scope. That scope
 * defaults to a Default-dispatcher scope, so callers return before the write finishes.
 */
package shoppinglist

import app.database.ShoppingListDao
import com.welrovel.android.database.ICDatabase
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.database.models.shoppingListTimestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import telemetry.Telemetry

class ShoppingListRepository private constructor(
    private val dao: ShoppingListDao
) {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still build one
         * repository.
         */
        private val instanceHolder = lazy {
            ShoppingListRepository(
                ICDatabase.access.shoppingListDao()
            )
        }

        val instance: ShoppingListRepository
            get() = instanceHolder.value

    }

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Read once at construction; the bulk operations rely on its value being current when they
     * run.
     */
    val shoppingList = dao.retrieveListItem()

    fun checkAllItems(
        scope: CoroutineScope = this.scope
    ) {
        Telemetry.log(
            "Checked all items"
        )
        scope.launch {
            // Only unchecked items are rewritten, as checked copies with fresh timestamps, in
            // reverse of the list's order. While the list has no value yet, an empty list is
            // inserted.
            dao.insert(
                (shoppingList.value ?: listOf())
                    .filter { !it.checked }
                    .reversed()
                    .map { it.copy(checked = true, timestamp = shoppingListTimestamp()) }
            )
        }
    }

    fun clearList(
        scope: CoroutineScope = this.scope
    ) {
        Telemetry.log(
            "Clear shopping list"
        )
        scope.launch {
            dao.clearList()
        }
    }

    fun deleteItem(
        item: ShoppingListItem,
        scope: CoroutineScope = this.scope
    ) {
        Telemetry.log(
            "Deleted shopping list item"
        )
        scope.launch {
            dao.delete(item)
        }
    }

    fun insertOrUpdateItem(
        item: ShoppingListItem,
        scope: CoroutineScope = this.scope
    ) {
        Telemetry.log(
            "Added/updated shopping list item"
        )
        scope.launch {
            dao.insert(item)
        }
    }

    fun uncheckAllItems(
        scope: CoroutineScope = this.scope
    ) {
        Telemetry.log(
            "Unchecked all items"
        )
        scope.launch {
            // Unlike checkAllItems, order is kept: only checked items are reset to unchecked with
            // new timestamps.
            dao.insert(
                (shoppingList.value ?: listOf())
                    .filter { it.checked }
                    .map { it.copy(checked = false, timestamp = shoppingListTimestamp()) }
            )
        }
    }

}
