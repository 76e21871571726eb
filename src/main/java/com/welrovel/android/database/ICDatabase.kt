/*
 * Room database holding the shopping list and connection-loss event tables. It is opened once,
 * lazily, from the file shop.db and exposes one DAO per table.
 */
package com.welrovel.android.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.core.BaseApplication
import app.database.FendeMexConnectionLossDao
import app.database.ShoppingListDao
import com.welrovel.android.database.models.FendeMexConnectionLossEvent
import com.welrovel.android.database.models.ShoppingListItem

@Database(entities = [ShoppingListItem::class, FendeMexConnectionLossEvent::class], version = 1, exportSchema = false)
abstract class ICDatabase : RoomDatabase() {
    companion object ICDatabaseHolder {
        /**
         * Built on first read from the application context, so BaseApplication.getContext() must
         * be usable by then; every later read returns this same instance.
         */
        val access: ICDatabase by lazy {
            Room.databaseBuilder(BaseApplication.getContext(), ICDatabase::class.java, "shop.db")
                .build()
        }
    }

    abstract fun shoppingListDao(): ShoppingListDao

    abstract fun connectionLossDao(): FendeMexConnectionLossDao
}
