/*
 * Holds fixed int constants, grouped by name prefix, for compat buttons, notifications, fast
 * scrolling and item touch dragging; other code reads them by name, and nothing here computes or
 * changes them.
 */
package c.o;

public final class Dimens {

	/**
	 * Each field with a literal initializer is a compile-time constant, so a class that reads it
	 * copies the value into its own code when compiled.
	 */
	public final static int compat_button_inset_horizontal_material = 2131165284;
	public final static int compat_button_inset_vertical_material = 2131165285;
	public final static int compat_button_padding_horizontal_material = 2131165286;
	public final static int compat_button_padding_vertical_material = 2131165287;
	public final static int compat_control_corner_material = 2131165288;
	public final static int compat_notification_large_icon_max_height = 2131165289;
	public final static int compat_notification_large_icon_max_width = 2131165290;
	/**
	 * Declared without a value, so Java requires the static block to assign it exactly once, and
	 * it is not a compile-time constant, so readers fetch it from this class at run time.
	 */
	public final static int fastscroll_default_thickness;
	public final static int fastscroll_margin;
	public final static int fastscroll_minimum_range;
	public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165349;
	public final static int item_touch_helper_swipe_escape_max_velocity = 2131165350;
	public final static int item_touch_helper_swipe_escape_velocity = 2131165351;
	public final static int notification_action_icon_size = 2131165482;
	public final static int notification_action_text_size = 2131165483;
	public final static int notification_big_circle_margin = 2131165484;
	public final static int notification_content_margin_start = 2131165485;
	public final static int notification_large_icon_height = 2131165486;
	public final static int notification_large_icon_width = 2131165487;
	public final static int notification_main_column_padding_top = 2131165488;
	public final static int notification_media_narrow_margin = 2131165489;
	public final static int notification_right_icon_size = 2131165490;
	public final static int notification_right_side_padding_top = 2131165491;
	public final static int notification_small_icon_background_padding = 2131165492;
	public final static int notification_small_icon_size_as_large = 2131165493;
	public final static int notification_subtext_size = 2131165494;
	public final static int notification_top_pad = 2131165495;
	public final static int notification_top_pad_large_text = 2131165496;
	
	static {
		// Runs once, at class initialization, before any reader can see these three fields;
		// dropping an assignment fails compilation.
		fastscroll_default_thickness = 2131165339;
		fastscroll_margin = 2131165340;
		fastscroll_minimum_range = 2131165341;
	}
	
}
