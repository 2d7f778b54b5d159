package com.tormelor.api

import android.app.Application
import androidx.room.Room
import com.tormelor.api.common.local.database.CheetahDatabase

/** CheetahAPI is an entry point of API. */
object CheetahAPI {
    /**
     * File name of the Room database. Changing it makes the app open a different, empty database.
     */
    private const val DB_NAME = "cheetah-database"

    /** API base url. */
    internal var baseUrl: String? = null

    /** A unique app identifier. */
    internal var appId: String? = null

    /** A private secret key. */
    internal var secretKey: String? = null

    /** Application instance. */
    internal var application: Application? = null

    /** The database helper. */
    internal lateinit var db: CheetahDatabase


    /**
     * Initialize CheetahAPI.
     * @param apiUrl API base url.
     * @param appId A unique app identifier.
     * @param partnerSecretKey A private secret key.
     * @param application Application instance.
     */
    fun init(
        apiUrl: String,
        appId: String,
        partnerSecretKey: String,
        application: Application
    ) {
        // isInit reads only these four fields, never db, so it can report true even if the
        // database build below throws.
        this.baseUrl = apiUrl
        this.appId = appId
        this.secretKey = partnerSecretKey
        this.application = application

        // This replaces db on every call. Reading db before the first init throws, because it is
        // lateinit.
        db = Room
            .databaseBuilder(
                application.applicationContext,
                CheetahDatabase::class.java,
                DB_NAME
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Check if the API has been initialized.
     */
    fun isInit() = !baseUrl.isNullOrEmpty() &&
            !appId.isNullOrEmpty() &&
            !secretKey.isNullOrEmpty() &&
            application != null
}
