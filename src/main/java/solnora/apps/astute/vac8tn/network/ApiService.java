/*
 * Retrofit builds the calls from these annotations: each method returns a Call that runs only when
 * executed or enqueued, and paths resolve against the API base URL. Every route takes its auth
 * headers as a map from the caller, so each request carries whatever headers the caller gives it.
 * The telemetry route takes the event maps OfflineTelemetryStore keeps, and the offline-locks
 * route returns the OfflineLocks that OfflineLockActivity later reads back from preferences.
 */
package solnora.apps.astute.vac8tn.network;

import java.util.List;
import java.util.Map;

import data.api.remote.model.OfflineKey;
import data.api.remote.model.Token;
import data.remote.api.model.OfflineLocks;
import data.remote.api.model.SharedLock;
import data.remote.api.model.UpcomingPermission;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** Lock and device routes of the API server (BluetoothSessionManager.getApiBaseUrl). */
public interface ApiService {

    @POST("devices/fcm")
    Call<String> sendFcmToken(@HeaderMap Map<String, String> headers, @Body Token token);

    @POST("devices/offlinekey")
    Call<String> sendOfflineKey(@HeaderMap Map<String, String> headers, @Header("X-Client-Id") String clientId,
                                @Body OfflineKey offlineKey);

    @GET("locks/shared")
    Call<List<SharedLock>> getSharedLocks(@HeaderMap Map<String, String> headers);

    @GET("permissions/upcoming")
    Call<List<UpcomingPermission>> getUpcomingPermissions(@HeaderMap Map<String, String> headers);

    @GET("locks/offline")
    Call<OfflineLocks> getOfflineLocks(@HeaderMap Map<String, String> headers);

    /** The reply depends on the lock's kind: a command, or JSON with the keys to connect with. */
    @GET("locks/{mac}/unlock")
    Call<String> unlock(@HeaderMap Map<String, String> headers, @Path("mac") String mac,
                        @Query("session") String session);

    @POST("telemetry")
    Call<Void> sendTelemetry(@HeaderMap Map<String, String> headers, @Body List<Map<String, Object>> events);
}
