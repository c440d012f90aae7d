package data.api.remote.model;

public class Token {
    private String token;
    private String platform;
    private String appVersion;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
}
