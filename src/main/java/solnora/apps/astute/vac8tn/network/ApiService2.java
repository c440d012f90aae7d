/*
 * Retrofit interface for sign-in: code login sends a JSON body, and password login and reset send
 * form fields.
 */
package solnora.apps.astute.vac8tn.network;

import data.api.remote.model.AuthCodeModel;
import data.remote.api.model.LoginResponse;
import data.remote.api.model.RegisterRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Sign-in routes of the auth server (BluetoothSessionManager.getAuthBaseUrl). */
public interface ApiService2 {

    @POST("login/code")
    Call<LoginResponse> loginWithCode(@Header("X-Client-Id") String clientId, @Body AuthCodeModel code);

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("password/reset")
    Call<String> resetPassword(@Field("email") String email);

    @POST("register")
    Call<String> register(@Header("X-Session-Id") String sessionId, @Body RegisterRequest request);
}
