package data.device.info.util;

import android.os.Build;

public class MobileNetworkInfo {

    /** The device's model name, without the manufacturer when the model already starts with it. */
    public static String getDeviceName() {
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            model = model.substring(Build.MANUFACTURER.length()).trim();
        }
        return model;
    }
}
