package co.ab180.airbridge.internal.util

import android.content.Context
import co.ab180.airbridge.internal.preferences.PreferenceStore

/**
 * One step of PreferenceMigrator, run when the stored SDK version is older than the version it
 * names as major.minor.patch.
 */
internal abstract class AbstractMigration(val major: Int, val minor: Int, val patch: Int) {
    abstract fun migrate(context: Context, preferenceStorage: PreferenceStore)

    override fun toString(): String = "$major.$minor.$patch"
}
