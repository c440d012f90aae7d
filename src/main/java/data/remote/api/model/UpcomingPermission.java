package data.remote.api.model;

public class UpcomingPermission {
    private String lockId;
    private String lockName;
    private String startTime;
    private String endTime;

    public String getLockId() { return lockId; }
    public void setLockId(String lockId) { this.lockId = lockId; }
    public String getLockName() { return lockName; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
