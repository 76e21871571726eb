package com.cyrolor.framework.nnnotifications.notifications.database

import androidx.room.Room
import androidx.room.RoomDatabase
import app.core.BaseApplication
import notifications.database.MessageDao

/**
 * The push inbox database (nnpush.db, table messages, version 1). Its implementation is the
 * hand-kept PushDatabase_Impl, so this class carries no Room annotation for the Room compiler.
 */
abstract class PushDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    companion object {

        /**
         * Built once, on first access; Kotlin's default lazy is synchronized.
         */
        val instance: PushDatabase by lazy {
            // Schema changes without a migration wipe stored messages instead of failing.
            Room.databaseBuilder(
                BaseApplication.getContext(), PushDatabase::class.java,
                "nnpush.db"
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }

}
