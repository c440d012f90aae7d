package shared.ui.snackbar;

/** The background colour of a snackbar. */
public enum SnackBarStyle {
    SUCCESS(0xFF2E7D32), WARNING(0xFFEF6C00), ERROR(0xFFC62828);

    public final int color;

    SnackBarStyle(int color) {
        this.color = color;
    }
}
