// Stand-in for Firebase's instance id (unserved): holds the device's messaging token once one is issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    String token;

    public static FirebaseInstanceId getInstance() { return instance; }

    /** The current token, or null while none has been issued. */
    public String getToken() { return token; }

    public static void issue(String newToken) { instance.token = newToken; }
}
