package data.lock.api.model;

public class Lock {
    private String lockId;
    private String name;
    private String mac;
    private String type;
    private String status;
    private String battery;

    public String getLockId() { return lockId; }
    public void setLockId(String lockId) { this.lockId = lockId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getBattery() { return battery; }
    public void setBattery(String battery) { this.battery = battery; }
}
