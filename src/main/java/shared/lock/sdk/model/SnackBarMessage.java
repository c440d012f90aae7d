package shared.lock.sdk.model;

import java.io.Serializable;

/** A message for the lock screen's snackbar, with its Snackbar length (0 is LENGTH_LONG). */
public class SnackBarMessage implements Serializable {
    private final String message;
    private final int duration;

    public SnackBarMessage(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public String getMessage() {
        return message;
    }

    public int getDuration() {
        return duration;
    }
}
