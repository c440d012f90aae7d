package data.lock.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import ble.lock.sdk.core.access.AccessDevice;
import ble.lock.sdk.core.airbolt.AirBoltDevice;
import ble.lock.sdk.core.noke.device.NokeDevice;
import ble.lock.sdk.core.smartarmor.SmartArmorDevice;

/** One scan's results, by lock kind, as the lock service broadcasts them. */
public class FoundDevices implements Serializable {
    private final ArrayList<NokeDevice> nokeDevices = new ArrayList<>();
    private final ArrayList<AirBoltDevice> abDevices = new ArrayList<>();
    private final ArrayList<SmartArmorDevice> scDevices = new ArrayList<>();
    private final ArrayList<AccessDevice> aaDevices = new ArrayList<>();

    public ArrayList<NokeDevice> getNokeDevices() { return nokeDevices; }
    public ArrayList<AirBoltDevice> getAbDevices() { return abDevices; }
    public ArrayList<SmartArmorDevice> getScDevices() { return scDevices; }
    public ArrayList<AccessDevice> getAaDevices() { return aaDevices; }
}
