/*
 * Static helper that asks the database module for a DAO and rejects a null result.
 */
package unnamed;

import com.live.voicebar.storage.AppDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider implements Provider {
	public static AppDao provideDao(DatabaseModule module, AppDatabase appDatabase){
		return Preconditions.checkNotNull(module.createDao(appDatabase));
	}
}
