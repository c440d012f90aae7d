package app.core.lib.common.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * The device's offline key pair: made once, then kept in the default preferences. The server
 * keeps the public key to sign the offline lock data for this device.
 */
public class OfflineKeyProvider {
    private static final String PUBLIC_KEY = "offline_public_key";
    private static final String PRIVATE_KEY = "offline_private_key";
    private final SharedPreferences prefs;

    public OfflineKeyProvider(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The public key, X.509 encoded, as Base64 text. */
    public String getPublicKey() {
        if (!prefs.contains(PUBLIC_KEY)) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                prefs.edit()
                        .putString(PUBLIC_KEY, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                        .putString(PRIVATE_KEY, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                        .commit();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return prefs.getString(PUBLIC_KEY, null);
    }
}
