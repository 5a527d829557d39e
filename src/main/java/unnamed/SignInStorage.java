/*
 * Reads a saved Google sign-in account from the app's private SharedPreferences file named
 * com.google.android.gms.signin. One process-wide instance is created lazily under instanceLock,
 * and each preference read holds prefsLock. getSavedAccount makes two reads: first the default
 * account id, then the JSON stored under googleSignInAccount:<id>, which it parses into an
 * account.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInStorage {
    public static final Lock instanceLock = new ReentrantLock();
    public static SignInStorage instance;
    public final SharedPreferences prefs;
    public final Lock prefsLock = new ReentrantLock();

    public SignInStorage(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInStorage getInstance(Context context) {
        z47.j(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Built from the application context, so the shared instance does not keep the
                // caller's context.
                instance = new SignInStorage(context.getApplicationContext());
            }
            SignInStorage storage = instance;
            instanceLock.unlock();
            return storage;
        } catch (Throwable th) {
            instanceLock.unlock();
            throw th;
        }
    }

    /**
     * For example, buildKey("googleSignInAccount", "42") returns "googleSignInAccount:42".
     */
    public static final String buildKey(String key, String accountId) {
        return key + ":" + accountId;
    }

    public GoogleSignInAccount getSavedAccount() {
        String accountId = getStoredString("defaultGoogleSignInAccount");
        GoogleSignInAccount account = null;
        // A missing or empty default id makes the method return null without a second lookup.
        if (!TextUtils.isEmpty(accountId)) {
            String json = getStoredString(buildKey("googleSignInAccount", accountId));
            if (json != null) {
                try {
                    // If the stored JSON fails to parse, account stays null, as it does when no
                    // JSON is stored.
                    account = GoogleSignInAccount.s(json);
                } catch (JSONException e) {
                    // ignore malformed JSON
                }
            }
        }
        return account;
    }

    public final String getStoredString(String key) {
        prefsLock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            prefsLock.unlock();
        }
    }
}
