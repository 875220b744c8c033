package unnamed;

import com.live.voicebar.storage.AppDatabase;

import javax.inject.Provider;

public final class DaoProvider implements Provider {
	public static AppDao provideDao(DatabaseModule module, AppDatabase appDatabase){
		return StringUtil.checkNotNull(module.createDao(appDatabase));
	}
}
