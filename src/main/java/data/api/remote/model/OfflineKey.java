package data.api.remote.model;

public class OfflineKey {
    private String guid;
    private String publicKey;
    private String verificationToken;
    private String platform;

    public void setGuid(String guid) { this.guid = guid; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public void setVerificationToken(String verificationToken) { this.verificationToken = verificationToken; }
    public void setPlatform(String platform) { this.platform = platform; }
}
