/*
 * Abstract Room database that hands out the data access objects for badge activities and
 * challenges.
 */
package com.tormelor.api.common.local.database

import androidx.room.RoomDatabase
import com.tormelor.api.common.local.database.model.BadgeActivityDao
import com.tormelor.api.common.local.database.model.ChallengeDao

abstract class CheetahDatabase : RoomDatabase() {
    abstract fun badgeActivityDao(): BadgeActivityDao

    abstract fun challengeActivityDao(): ChallengeDao
}
