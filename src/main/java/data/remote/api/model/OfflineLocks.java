package data.remote.api.model;

import java.util.List;

import data.lock.api.model.LockData;

/** The locks this login may open without a network, with the key material each kind needs. */
public class OfflineLocks {
    private List<LockData> locks;

    public List<LockData> getLocks() { return locks; }
}
