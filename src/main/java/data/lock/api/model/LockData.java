package data.lock.api.model;

import java.io.Serializable;

public class LockData implements Serializable {
    private String lockId;
    private String name;
    private String mac;
    private String type;
    private String battery;
    private String command;
    private String aesKey;
    private String iv;

    public String getLockId() { return lockId; }
    public void setLockId(String lockId) { this.lockId = lockId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getBattery() { return battery; }
    public void setBattery(String battery) { this.battery = battery; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public String getAesKey() { return aesKey; }
    public String getIv() { return iv; }
}
