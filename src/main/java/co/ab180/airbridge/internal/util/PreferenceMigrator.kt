/*
 * Carries stored preference data forward when the library runs after an older version was
 * recorded. runMigrations is the entry point, and it needs a lastVersion already saved in the
 * PreferenceStore. It orders the four migrations by version, optionally drops those above the
 * target version, and runs each one newer than the stored version. It then records versionName as
 * the new lastVersion. The migrations move data between a properties file in the no-backup
 * directory and SharedPreferences files, or set the store's isRestricted flag.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import android.util.Base64
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.preferences.PreferenceStore
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.util.Properties

internal object PreferenceMigrator {

    private val legacyMigration = object : AbstractMigration(0, 10, 11) {
        override fun migrate(context: Context, preferenceStorage: PreferenceStore) {
            Logger.debug(rrtucr.e.a(16832))
            val fileName = rrtucr.e.a(16833)
            val properties = Properties()
            val target = File(context.noBackupFilesDir, fileName)
            // A missing file starts from empty properties, and the store call below then creates
            // it.
            if (target.exists()) {
                FileInputStream(target).use { properties.load(it) }
            }
            // The SharedPreferences file has the same name as the properties file. Only the
            // presence of one key is carried over, as the string true. Because the properties are
            // stored before the preferences are cleared, a failed write leaves the old preferences
            // in place.
            val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            if (prefs.contains(rrtucr.e.a(16834))) {
                properties.put(rrtucr.e.a(16835), true.toString())
            }
            // write the properties back to the file
            FileOutputStream(target).use { properties.store(it, null) }
            // clear old
            prefs.edit().clear().apply()
        }
    }

    /**
     * Copies values out of the properties file into several SharedPreferences files, then deletes
     * the properties file.
     */
    private val propertiesMigration = object : AbstractMigration(2, 0, 0) {
        override fun migrate(context: Context, preferenceStorage: PreferenceStore) {
            Logger.debug(rrtucr.e.a(17021))

            val target = File(context.noBackupFilesDir, rrtucr.e.a(17022))
            val properties = Properties()
            // A missing file throws here. runMigrations logs the error, and every step below is
            // skipped, including the delete.
            FileInputStream(target).use { properties.load(it) }

            val flagEditor = context.getSharedPreferences(rrtucr.e.a(17023), Context.MODE_PRIVATE).edit()
            val flagKey = rrtucr.e.a(17024)
            // The flag is stored inverted. toBoolean gives true only for the text true in any
            // letter case, so true is saved as false and any other value is saved as true.
            if (properties.containsKey(flagKey)) {
                properties.getProperty(flagKey)?.let {
                    flagEditor.putBoolean(rrtucr.e.a(17025), !it.toBoolean())
                }
            }
            flagEditor.apply()

            // Three properties are copied as strings under new keys into one preferences file. An
            // absent property leaves the existing entry in that file untouched.
            val stringEditor = context.getSharedPreferences(rrtucr.e.a(17026), Context.MODE_PRIVATE).edit()
            val firstKey = rrtucr.e.a(17027)
            if (properties.containsKey(firstKey)) {
                properties.getProperty(firstKey)?.let {
                    stringEditor.putString(
                        rrtucr.e.a(17028),
                        it
                    )
                }
            }
            val secondKey = rrtucr.e.a(17029)
            if (properties.containsKey(secondKey)) {
                properties.getProperty(secondKey)?.let {
                    stringEditor.putString(
                        rrtucr.e.a(17030),
                        it
                    )
                }
            }
            val thirdKey = rrtucr.e.a(17031)
            if (properties.containsKey(thirdKey)) {
                properties.getProperty(thirdKey)?.let {
                    stringEditor.putString(
                        rrtucr.e.a(17032),
                        it
                    )
                }
            }
            stringEditor.apply()

            val stringMapKey = rrtucr.e.a(17033)
            if (properties.containsKey(stringMapKey)) {
                // Each serialized map has its own try block. A corrupt value only logs a warning,
                // and the other maps and the final delete still run.
                try {
                    val stringMapEditor =
                        context.getSharedPreferences(rrtucr.e.a(17034), Context.MODE_PRIVATE).edit()
                    val byteStream = ByteArrayInputStream(
                        Base64.decode(properties.getProperty(stringMapKey), Base64.NO_WRAP)
                    )
                    val objectStream = ObjectInputStream(byteStream)
                    // The property holds Base64 text, without line wraps, of a Java-serialized
                    // object. Anything other than a Map gives null, and apply then commits an
                    // empty edit.
                    val savedPref: Map<*, *>? = objectStream.readObject() as? Map<*, *>
                    // Only entries whose key and value are both String are kept. Any other entry
                    // is skipped silently.
                    savedPref?.forEach { (key, value) ->
                        if (key is String && value is String) {
                            stringMapEditor.putString(key, value)
                        }
                    }
                    stringMapEditor.apply()
                    objectStream.close()
                    byteStream.close()
                } catch (throwable: Throwable) {
                    Logger.warn("${rrtucr.e.a(17035)}$throwable}")
                }
            }

            val typedMapKey = rrtucr.e.a(17036)
            if (properties.containsKey(typedMapKey)) {
                try {
                    val typedMapEditor =
                        context.getSharedPreferences(rrtucr.e.a(17037), Context.MODE_PRIVATE).edit()
                    val byteStream = ByteArrayInputStream(
                        Base64.decode(properties.getProperty(typedMapKey), Base64.NO_WRAP)
                    )
                    val objectStream = ObjectInputStream(byteStream)
                    val savedPref: Map<*, *>? = objectStream.readObject() as? Map<*, *>
                    savedPref?.forEach { (key, value) ->
                        if (key is String) {
                            // Only Int, Long, Float, Boolean and String values are written, each
                            // through its matching setter. Any other value type, such as a Double,
                            // is dropped because the when has no else branch.
                            when (value) {
                                is Int -> typedMapEditor.putInt(key, value)
                                is Long -> typedMapEditor.putLong(key, value)
                                is Float -> typedMapEditor.putFloat(key, value)
                                is Boolean -> typedMapEditor.putBoolean(key, value)
                                is String -> typedMapEditor.putString(key, value)
                            }
                        }
                    }
                    typedMapEditor.apply()
                    objectStream.close()
                    byteStream.close()
                } catch (throwable: Throwable) {
                    Logger.warn("${rrtucr.e.a(17038)}$throwable}")
                }
            }

            val secondStringMapKey = rrtucr.e.a(17039)
            if (properties.containsKey(secondStringMapKey)) {
                try {
                    val secondStringMapEditor =
                        context.getSharedPreferences(rrtucr.e.a(17040), Context.MODE_PRIVATE).edit()
                    val byteStream = ByteArrayInputStream(
                        Base64.decode(properties.getProperty(secondStringMapKey), Base64.NO_WRAP)
                    )
                    val objectStream = ObjectInputStream(byteStream)
                    val savedPref: Map<*, *>? = objectStream.readObject() as? Map<*, *>
                    // Uses the same String-to-String filter as the first map, but writes to its
                    // own preferences file.
                    savedPref?.forEach { (key, value) ->
                        if (key is String && value is String) {
                            secondStringMapEditor.putString(key, value)
                        }
                    }
                    secondStringMapEditor.apply()
                    objectStream.close()
                    byteStream.close()
                } catch (throwable: Throwable) {
                    Logger.warn("${rrtucr.e.a(17041)}$throwable}")
                }
            }
            // Reached only when nothing outside the per-map try blocks threw. The properties file
            // is removed only after every edit above has been applied.
            target.delete()
        }
    }

    private val prefsMigration = object : AbstractMigration(2, 25, 0) {
        override fun migrate(context: Context, preferenceStorage: PreferenceStore) {
            Logger.debug(rrtucr.e.a(17045))

            // When called through runMigrations, lastVersion is never null here, so this always
            // sets isRestricted to true.
            val prevVersionExist: Boolean = preferenceStorage.lastVersion != null
            preferenceStorage.isRestricted = prevVersionExist
        }
    }

    private val restrictedMigration = object : AbstractMigration(4, 4, 0) {
        override fun migrate(context: Context, preferenceStorage: PreferenceStore) {
            Logger.debug(rrtucr.e.a(17011))
            // Only ever sets the flag. A build without RESTRICTED leaves any earlier value in
            // place, including one set by prefsMigration.
            if (BuildConfig.RESTRICTED) {
                preferenceStorage.isRestricted = true
            }
        }
    }

    /**
     * The order in this list does not matter; runMigrations sorts by major, minor, then patch.
     */
    private val migrations = listOf(legacyMigration, propertiesMigration, prefsMigration, restrictedMigration)

    /**
     * @param limitVersionName if true, migrations with version greater than the given versionName will not be
     *                         executed.
     */
    fun runMigrations(
        context: Context,
        preferenceStorage: PreferenceStore,
        versionName: String,
        limitVersionName: Boolean = false
    ) {
        Logger.debug("${rrtucr.e.a(13320)}$versionName")

        // migrations only run when a previous version was stored
        if (preferenceStorage.lastVersion != null) {
            // Sorting in ascending order runs older migrations before newer ones, so a later step
            // sees data written by an earlier one. With limitVersionName, migrations that compare
            // above versionName are dropped, which brings the data up to that version and no
            // further.
            val invokedMigrations = migrations
                .sortedWith(compareBy(AbstractMigration::major, AbstractMigration::minor, AbstractMigration::patch))
                .filterNot { migration ->
                    limitVersionName
                            && VersionUtils.compareVersions(migration.toString(), versionName) > 0
                }

            // A migration runs only if the stored version compares strictly below it, so a
            // migration equal to the stored version is skipped. A failure is logged for that
            // migration alone, and the later migrations still run.
            invokedMigrations.forEach { migration ->
                if (VersionUtils.compareVersions(preferenceStorage.lastVersion, migration.toString()) < 0) {
                    try {
                        migration.migrate(context, preferenceStorage)
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            }
        }
        // Written even after failed migrations, and on a first run where nothing was migrated. The
        // next call then compares against this version, not the older one.
        preferenceStorage.lastVersion = versionName
    }
}
