package app.database

import androidx.lifecycle.LiveData
import com.welrovel.android.database.models.ShoppingListItem

interface ShoppingListDao {
    /**
     * The only non-suspending member; items reach callers through LiveData observers.
     */
    fun retrieveListItem(): LiveData<List<ShoppingListItem>>

    suspend fun insert(list: List<ShoppingListItem>)

    suspend fun insert(item: ShoppingListItem)

    suspend fun delete(item: ShoppingListItem)

    suspend fun clearList()
}
