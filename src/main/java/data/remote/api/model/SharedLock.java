package data.remote.api.model;

public class SharedLock {
    private String lockId;
    private String name;
    private String mac;
    private String type;

    public String getLockId() { return lockId; }
    public void setLockId(String lockId) { this.lockId = lockId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
