package solnora.apps.astute.vac8tn.util;

import data.remote.api.model.UserInfo;

/**
 * The signed-in session, shared by every screen. The settings (server addresses, client id and
 * which lock screens to use) are read at run time from system properties named vac8tn.*, and
 * default to the back-end stand-in on this machine.
 */
public class BluetoothSessionManager {
    private static final BluetoothSessionManager instance = new BluetoothSessionManager();

    private String accessToken, sessionId, displayName;
    private UserInfo userInfo;
    private boolean lockedSent;
    private int connectionState = -1;
    private int selectedLockPosition = -1;

    public static BluetoothSessionManager getInstance() { return instance; }

    private static String setting(String name, String fallback) {
        return System.getProperty("vac8tn." + name, fallback);
    }

    public String getAuthBaseUrl() { return setting("authBaseUrl", "http://localhost:8080/auth/"); }
    public String getApiBaseUrl() { return setting("apiBaseUrl", "http://localhost:8080/api/"); }
    public String getClientId() { return setting("clientId", "vac8tn-android"); }
    public boolean useLockActivity2() { return Boolean.parseBoolean(setting("useLockActivity2", "true")); }
    public boolean useOfflineLockActivity2() { return Boolean.parseBoolean(setting("useOfflineLockActivity2", "true")); }

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    /** A code sign-in shows its code where an email sign-in shows the user's name. */
    public void setLoginCode(String loginCode) { this.displayName = loginCode; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public boolean isLockedSent() { return lockedSent; }
    public void setLockedSent(boolean lockedSent) { this.lockedSent = lockedSent; }
    public void setConnectionState(int connectionState) { this.connectionState = connectionState; }
    public void setSelectedLockPosition(int position) { this.selectedLockPosition = position; }

    public void clearSession() {
        accessToken = sessionId = displayName = null;
        userInfo = null;
        lockedSent = false;
        connectionState = -1;
        selectedLockPosition = -1;
    }
}
