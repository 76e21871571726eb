package app.database

import com.welrovel.android.database.models.FendeMexConnectionLossEvent

/**
 * Every call suspends, so it must be made from a coroutine.
 */
interface FendeMexConnectionLossDao {

    suspend fun getEvents(): List<FendeMexConnectionLossEvent>

    suspend fun insert(event: FendeMexConnectionLossEvent)

    suspend fun delete(event: FendeMexConnectionLossEvent)
}
