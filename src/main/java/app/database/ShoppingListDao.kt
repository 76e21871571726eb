/*
 * Room DAO for the shopping list, whose query is observed as LiveData that emits again when the
 * table changes. Rows sort by ascending checked value, then newest timestamp first. Inserts
 * replace rows with clashing keys, and clearList empties the whole table.
 */
package app.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welrovel.android.database.models.ShoppingListItem

@Dao
interface ShoppingListDao {
    @Query("SELECT * FROM shopping_list ORDER BY checked ASC, timestamp DESC")
    fun retrieveListItem(): LiveData<List<ShoppingListItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<ShoppingListItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: ShoppingListItem)

    @Delete
    suspend fun delete(item: ShoppingListItem)

    @Query("DELETE FROM shopping_list")
    suspend fun clearList()
}
