package shared.ui.snackbar;

import com.google.android.material.snackbar.Snackbar;

/** How long a snackbar stays; INFINITE stays until it is dismissed. */
public enum SnackBarDuration {
    SHORT(Snackbar.LENGTH_SHORT), LONG(Snackbar.LENGTH_LONG), INFINITE(Snackbar.LENGTH_INDEFINITE);

    public final int length;

    SnackBarDuration(int length) {
        this.length = length;
    }
}
