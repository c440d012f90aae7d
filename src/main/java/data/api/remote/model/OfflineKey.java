package data.api.remote.model;

public class OfflineKey {
    private String guid;
    private String publicKey;
    private String verificationToken;
    private String platform;

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public String getVerificationToken() { return verificationToken; }
    public void setVerificationToken(String verificationToken) { this.verificationToken = verificationToken; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
}
