/*
 * Room DAO for FendeMexConnectionLossEvent rows: reads return all events oldest first by
 * timestamp, an insert replaces any row with a clashing key, and delete removes the row matching
 * the entity's primary key.
 */
package app.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.welrovel.android.database.models.FendeMexConnectionLossEvent

@Dao
interface FendeMexConnectionLossDao {

    @Query("SELECT * FROM connection_loss_events ORDER BY timestamp ASC")
    suspend fun getEvents(): List<FendeMexConnectionLossEvent>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: FendeMexConnectionLossEvent)

    @Delete
    suspend fun delete(event: FendeMexConnectionLossEvent)
}
