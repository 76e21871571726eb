package com.welrovel.android.database

import androidx.room.Room
import androidx.room.RoomDatabase
import app.NNApplication
import app.database.FendeMexConnectionLossDao
import app.database.ShoppingListDao

abstract class ICDatabase : RoomDatabase() {
    companion object ICDatabaseHolder {
        /**
         * Built once, on first access, against the application context and the shop.db file.
         */
        val access: ICDatabase by lazy {
            Room.databaseBuilder(NNApplication.getContext(), ICDatabase::class.java, "shop.db")
                .build()
        }
    }

    abstract fun shoppingListDao(): ShoppingListDao

    abstract fun connectionLossDao(): FendeMexConnectionLossDao
}
