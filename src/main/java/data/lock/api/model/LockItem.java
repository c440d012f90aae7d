package data.lock.api.model;

import java.io.Serializable;

public class LockItem implements Serializable {
    private LockData lockData;
    private String status;

    public LockData getLockData() { return lockData; }
    public void setLockData(LockData lockData) { this.lockData = lockData; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
