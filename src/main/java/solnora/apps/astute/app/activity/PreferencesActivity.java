package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import data.remote.api.model.UserInfo;

/**
 * Settings screen. It shows the stored preferences as switches and a scan timer field, builds the
 * navigation drawer, and listens for the logout broadcast while it exists.
 */
public class PreferencesActivity extends AppCompatActivity {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
	 * activity.
	 */
	private final BroadcastReceiver logoutReceiver = new PreferencesLogoutReceiver(this);
	
	
	/** The drawer header result. */
	private d.g.c.a_2 headerResult = null;
	
	/** The drawer result. */
	private d.g.c.k result = null;    
    
    private static final int PROFILE_SETTING = 100000;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	
	private final String TAG = "PreferencesActivity";
	int counttap = 0;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		// Must be assigned before initializeDrawer, which reads CODELOGIN from these preferences.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = sharedPreferences.edit();
		counttap = 0;
		
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // The action string has to match the one the logout listeners broadcast, or this screen
        // stays open after logout.
        registerReceiver(logoutReceiver, intentFilter);
        initializeDrawer(savedInstanceState);
		// Defaults when nothing is stored: walkthrough on, one step unlock off and ineligible,
		// scan timer 10, bug reporting off.
		boolean firstStart = sharedPreferences.getBoolean("first_start", true);
		boolean onestepunlock = sharedPreferences.getBoolean("onestepunlock", false);
		boolean onestepunlockeligibility = sharedPreferences.getBoolean("onestepunlockeligibility", false);
		int scantimer = sharedPreferences.getInt("pref_scan_timer", 10);
		boolean bugsee_key = sharedPreferences.getBoolean("bugsee_key", false);

		EditText editText = (EditText) findViewById(R.id.scantimerpref);
		editText.setText(String.valueOf(scantimer));
		// Rejects any keystroke that would leave the field outside 1 to 60. With "6", typing "7"
		// gives "67" and is dropped. Deleting the last digit gives "" and is also dropped, so the
		// field can never be empty.
		editText.setFilters(new InputFilter[]{new InputRangeFilter(1, 60)});
		editText.setOnKeyListener(new EnterKeyListener(this, editText));
		editText.setOnFocusChangeListener(new ScanTimerFocusListener(this, editText));
		
		Switch walkthrough = (Switch)findViewById(R.id.walkthroughswitch);
		walkthrough.setChecked(firstStart);
		walkthrough.setOnCheckedChangeListener(new WalkthroughToggleListener(this));
		
		Switch sendlocation = (Switch)findViewById(R.id.sendlocationswitch);
		boolean isSendLocation = sharedPreferences.getBoolean("sendlocation", true);
		sendlocation.setChecked(isSendLocation);
		sendlocation.setOnCheckedChangeListener(new SendLocationToggleListener(this));

		ImageView hidden = (ImageView) findViewById(R.id.specialView);
		hidden.setOnClickListener(new EasterEggClickListener(this, sendlocation));

		//One Step Unlock
		Switch mOneStep = (Switch) findViewById(R.id.onestepswitch);
		// When not eligible the switch is disabled, keeps its layout default and gets no listener,
		// so the stored value is not shown or changed.
		if(onestepunlockeligibility == true){
			mOneStep.setEnabled(true);
			mOneStep.setChecked(onestepunlock);
			mOneStep.setOnCheckedChangeListener(new OneStepUnlockToggleListener(this, mOneStep));
		}
		else{
			mOneStep.setEnabled(false);
		}

		//BugSee
		Switch bugsee = (Switch)findViewById(R.id.bugseeswitch);
		// The listener is attached before setChecked, unlike the other switches. A stored true
		// therefore fires the listener on every start, because setChecked reports a change from
		// the unchecked default.
		bugsee.setOnCheckedChangeListener(new BugseeToggleListener(this));
		bugsee.setChecked(bugsee_key);
	}

    /**
     * Initialize the drawer.
     *
     * @param savedInstanceState the saved instance state
     */
    private void initializeDrawer(final Bundle savedInstanceState) {
        // Handle Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarpreferences);
        setSupportActionBar(toolbar);
        getSupportActionBar().d(true);
        getSupportActionBar().c(R.drawable.ic_action_battery);
        // LoginCallback sets CODELOGIN after a successful code login. The two branches differ only
        // in the header profile (a display name with no email) and the click listener.
        Boolean codeLogin = Boolean.valueOf(sharedPreferences.getBoolean("CODELOGIN", false));
		if(!codeLogin){
			// getUserInfo must be non-null here; getName is called on it unguarded.
			UserInfo ui = BluetoothSessionManager.getInstance().getUserInfo();
			d.g.c.d.l profileItem = new d.g.c.d.l()
					.a((CharSequence) ui.getName()).a(Color.BLACK)
					.a(ui.getEmail())
					.b("https://avatars.example/u/1000000?v=3&s=460")
					.a(100L);
			d.g.c.d.a.d_2<d.g.c.d.l> profile = profileItem;
			// Create the AccountHeader
			d.g.c.j headerBuilder = new d.g.c.j();
			headerBuilder.a(this);
			headerBuilder.a(false);
			headerBuilder.b(Color.BLACK);
			headerBuilder.a(new d.g.c.d.a.d_2[]{profile});
			headerBuilder.a(savedInstanceState);
			this.headerResult = headerBuilder.a();
			// Create the drawer
			d.g.c.u drawerBuilder = new d.g.c.u();
			drawerBuilder.a(this);
			drawerBuilder.a(toolbar);
			drawerBuilder.a(true);
			drawerBuilder.a(this.headerResult);
			// Drawer identifiers are 1 for locks, 4 for settings and 3 for logout. The click
			// listeners tell the items apart by these values.
			d.g.c.d.a.c_2 locks = new d.g.c.d.j()
					.b(R.string.title_activity_locks).b("")
					.a(R.drawable.unlocked)
					.a(1L)
					.d(false);
			d.g.c.d.a.c_2 settings = new d.g.c.d.j()
					.a("Settings").b("")
					.a(R.drawable.setting)
					.a(4L)
					.d(false);
			d.g.c.d.a.c_2 logout = new d.g.c.d.j()
					.a("Logout").b("")
					.a(R.drawable.logout)
					.a(3L)
					.d(false);
			drawerBuilder.a(new d.g.c.d.a.c_2[]{locks, settings, logout});
			drawerBuilder.a(new DrawerItemClickListener(this));
			drawerBuilder.a(savedInstanceState);
			drawerBuilder.b(true);
			this.result = drawerBuilder.a();
		}else{
			String ui = BluetoothSessionManager.getInstance().getDisplayName();
			d.g.c.d.l profileItem = new d.g.c.d.l()
					.a((CharSequence) ui).a(Color.BLACK)
					.b("https://avatars.example/u/1000000?v=3&s=460")
					.a(100L);
			d.g.c.d.a.d_2<d.g.c.d.l> profile = profileItem;
			// Create the AccountHeader
			d.g.c.j headerBuilder = new d.g.c.j();
			headerBuilder.a(this);
			headerBuilder.a(false);
			headerBuilder.b(Color.BLACK);
			headerBuilder.a(new d.g.c.d.a.d_2[]{profile});
			headerBuilder.a(savedInstanceState);
			this.headerResult = headerBuilder.a();
			// Create the drawer
			d.g.c.u drawerBuilder = new d.g.c.u();
			drawerBuilder.a(this);
			drawerBuilder.a(toolbar);
			drawerBuilder.a(true);
			drawerBuilder.a(this.headerResult);
			d.g.c.d.a.c_2 locks = new d.g.c.d.j()
					.b(R.string.title_activity_locks).b("")
					.a(R.drawable.unlocked)
					.a(1L)
					.d(false);
			d.g.c.d.a.c_2 settings = new d.g.c.d.j()
					.a("Settings").b("")
					.a(R.drawable.setting)
					.a(4L)
					.d(false);
			d.g.c.d.a.c_2 logout = new d.g.c.d.j()
					.a("Logout").b("")
					.a(R.drawable.logout)
					.a(3L)
					.d(false);
			drawerBuilder.a(new d.g.c.d.a.c_2[]{locks, settings, logout});
			drawerBuilder.a(new CodeLoginDrawerItemClickListener(this));
			drawerBuilder.a(savedInstanceState);
			drawerBuilder.b(true);
			this.result = drawerBuilder.a();
		}
        // Only on first creation is the Settings item (identifier 4) selected. On recreation the
        // drawer restores its saved state instead.
        if (savedInstanceState == null) {
            // select the Settings item
            this.result.a(4L, false);
        }
    }


    /**
     * Asks for confirmation. OK runs PreferencesLogoutListener; Cancel only closes the dialog.
     */
    final void logout(){
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
		alertdialog.b(R.string.ok, new PreferencesLogoutListener(this));
		alertdialog.a(R.string.cancel, new PreferencesDismissListener(this));
		alertdialog.b("Confirm Logout");
		alertdialog.a("Are you sure you want to logout?");

		AlertDialog dialog = alertdialog.a();
		dialog.show();

	}
	
	
	// Filter Class
	private class InputRangeFilter implements InputFilter
	{
	    private int minValue;
	    private int maxValue;
	 
	    public InputRangeFilter(int minValue, int maxValue)
	    {
	        this.minValue = minValue;
	        this.maxValue = maxValue;
	    }
	 
	    /**
	     * Returning null accepts the edit as typed; returning "" discards it.
	     */
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	    {
	        try {
	             
	        	// Builds the text as it would read after the edit: the part before dstart, the new
	        	// source, then the part after dend. For example, "1" with "5" appended gives "15".
	        	String input = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length());
	            int value = Integer.parseInt(input);
	 
	            if(isInRange(minValue, maxValue, value)){
	            return null;
			}
	        } catch (NumberFormatException nfe) { }
	        // Empty, non-numeric or int-overflowing results end up here and are rejected.
	        return "";
	    }
	 
	    /**
	     * Works with the bounds in either order; both ends are inclusive.
	     */
	    private boolean isInRange(int a, int b, int c){
	        return b > a ? c >= a && c <= b :
	        	c >= b && c <= a;
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered. The exception is logged
			// so that destruction still completes.
			unregisterReceiver(this.logoutReceiver);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
