package data.remote.api.model;

public class LoginResponse {
    private String token;
    private String sessionId;
    private UserInfo user;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public UserInfo getUser() { return user; }
}
