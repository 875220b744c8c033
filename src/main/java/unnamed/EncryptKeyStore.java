/*
 * Keeps one lazily created instance that opens a private SharedPreferences file when it is
 * constructed, and exposes those preferences to callers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class EncryptKeyStore {

    public final SharedPreferences preferences = ((AppContext.Provider) null).getContext().getSharedPreferences("sudmgp_local_file_encrypt_key", Context.MODE_PRIVATE);

    public static EncryptKeyStore instance;

    public static EncryptKeyStore getInstance() {
        if (instance == null) {
            synchronized (EncryptKeyStore.class) {
                // Checked again under the class lock so that two threads which both saw null
                // construct only one instance.
                if (instance == null) {
                    instance = new EncryptKeyStore();
                }
            }
        }
        return instance;
    }

}
