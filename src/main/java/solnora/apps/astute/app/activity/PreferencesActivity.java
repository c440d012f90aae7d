/*
 * Settings screen. It loads values from the default shared preferences into a scan-timer field
 * limited to 1–60 and into four switches, attaching a listener object to each. It builds a
 * navigation drawer whose header and click handler depend on the CODELOGIN flag. The logout
 * receiver is registered in onCreate and unregistered in onDestroy, and logout() asks for
 * confirmation before PreferencesLogoutListener does the actual logout.
 */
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

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import solnora.apps.astute.vac8tn.util.BluetoothSessionManager;
import data.remote.api.model.UserInfo;

public class PreferencesActivity extends AppCompatActivity {
	
	/**
	 * A single instance is made when the activity is constructed, so the object passed to
	 * unregisterReceiver in onDestroy is the same one registered in onCreate.
	 */
	private final BroadcastReceiver logoutReceiver = new PreferencesLogoutReceiver(this);
	
	
	/** The drawer header result. */
	private AccountHeader headerResult = null;
	
	/** The drawer result. */
	private Drawer result = null;    
    
    private static final int PROFILE_SETTING = 100000;
	private SharedPreferences sharedPreferences;
	/**
	 * Created once in onCreate; package-private, so classes in this package can reach it through
	 * the activity.
	 */
	SharedPreferences.Editor editor;
	
	private final String TAG = "PreferencesActivity";
	/**
	 * Reset to 0 in each onCreate, so every new instance of the screen starts from zero.
	 */
	int counttap = 0;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		editor = sharedPreferences.edit();
		counttap = 0;
		
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        registerReceiver(logoutReceiver, intentFilter);
        // Must run after sharedPreferences is assigned above, because the drawer choice reads
        // CODELOGIN from it.
        initializeDrawer(savedInstanceState);
		boolean firstStart = sharedPreferences.getBoolean("first_start", true);
		boolean onestepunlock = sharedPreferences.getBoolean("onestepunlock", false);
		boolean onestepunlockeligibility = sharedPreferences.getBoolean("onestepunlockeligibility", false);
		// Falls back to 10 when no timer has been saved.
		int scantimer = sharedPreferences.getInt("pref_scan_timer", 10);
		boolean bugsee_key = sharedPreferences.getBoolean("bugsee_key", false);

		EditText editText = findViewById(R.id.scantimerpref);
		editText.setText(String.valueOf(scantimer));
		// Each edit is checked against the value the field would hold afterwards, so in the 1–60
		// field typing 1 after 6 (61) is refused, and so is a lone 0.
		editText.setFilters(new InputFilter[]{new InputRangeFilter(1, 60)});
		// Enter clears focus, which hands control to the focus listener set on the next line.
		editText.setOnKeyListener(new EnterKeyListener(this, editText));
		editText.setOnFocusChangeListener(new ScanTimerFocusListener(this, editText));
		
		Switch walkthrough = findViewById(R.id.walkthroughswitch);
		// Reflects first_start, which defaults to true when it has never been stored.
		walkthrough.setChecked(firstStart);
		walkthrough.setOnCheckedChangeListener(new WalkthroughToggleListener(this));
		
		Switch sendlocation = findViewById(R.id.sendlocationswitch);
		boolean isSendLocation = sharedPreferences.getBoolean("sendlocation", true);
		sendlocation.setChecked(isSendLocation);
		sendlocation.setOnCheckedChangeListener(new SendLocationToggleListener(this));

		ImageView hidden = findViewById(R.id.specialView);
		// The hidden image's listener also gets the send-location switch, so it can act on that
		// switch.
		hidden.setOnClickListener(new EasterEggClickListener(this, sendlocation));

		//One Step Unlock
		Switch mOneStep = findViewById(R.id.onestepswitch);
		// When the user is not eligible, the switch is disabled, no listener is attached and its
		// checked state stays as the layout sets it.
		if(onestepunlockeligibility == true){
			mOneStep.setEnabled(true);
			mOneStep.setChecked(onestepunlock);
			mOneStep.setOnCheckedChangeListener(new OneStepUnlockToggleListener(this, mOneStep));
		}
		else{
			mOneStep.setEnabled(false);
		}

		//BugSee
		Switch bugsee = findViewById(R.id.bugseeswitch);
		// Unlike the other switches, the listener is attached before setChecked, so loading a
		// stored true fires it once if the layout starts unchecked.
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
        Toolbar toolbar = findViewById(R.id.toolbarpreferences);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_battery);
        // Defaults to false, which selects the full-profile drawer.
        boolean codeLogin = sharedPreferences.getBoolean("CODELOGIN", false);
		if(!codeLogin){
			// The full-profile branch shows name and email from getUserInfo and uses
			// DrawerItemClickListener2; the code-login branch shows only the display name and uses
			// CodeLoginDrawerItemClickListener.
			UserInfo ui = BluetoothSessionManager.getInstance().getUserInfo();
			ProfileDrawerItem profileItem = new ProfileDrawerItem()
					.withName(ui.getName()).withTextColor(Color.BLACK)
					.withEmail(ui.getEmail())
					.withIcon("https://avatars.example/u/1000000?v=3&s=460")
					.withIdentifier(100L);
			// Create the AccountHeader
			AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
			headerBuilder.withActivity(this);
			headerBuilder.withTranslucentStatusBar(false);
			headerBuilder.withTextColor(Color.BLACK);
			headerBuilder.addProfiles(profileItem);
			headerBuilder.withSavedInstance(savedInstanceState);
			this.headerResult = headerBuilder.build();
			// Create the drawer
			DrawerBuilder drawerBuilder = new DrawerBuilder();
			drawerBuilder.withActivity(this);
			drawerBuilder.withToolbar(toolbar);
			// Stable ids rely on the fixed identifiers given below: 1 for locks, 4 for settings, 3
			// for logout.
			drawerBuilder.withHasStableIds(true);
			drawerBuilder.withAccountHeader(this.headerResult);
			IDrawerItem locks = new PrimaryDrawerItem()
					.withName(R.string.title_activity_locks).withDescription("")
					.withIcon(R.drawable.unlocked)
					.withIdentifier(1L)
					.withSelectedBackgroundAnimated(false);
			IDrawerItem settings = new PrimaryDrawerItem()
					.withName("Settings").withDescription("")
					.withIcon(R.drawable.setting)
					.withIdentifier(4L)
					.withSelectedBackgroundAnimated(false);
			IDrawerItem logout = new PrimaryDrawerItem()
					.withName("Logout").withDescription("")
					.withIcon(R.drawable.logout)
					.withIdentifier(3L)
					.withSelectedBackgroundAnimated(false);
			drawerBuilder.addDrawerItems(locks, settings, logout);
			drawerBuilder.withOnDrawerItemClickListener(new DrawerItemClickListener2(this));
			drawerBuilder.withSavedInstance(savedInstanceState);
			drawerBuilder.withShowDrawerOnFirstLaunch(true);
			this.result = drawerBuilder.build();
		}else{
			String ui = BluetoothSessionManager.getInstance().getDisplayName();
			ProfileDrawerItem profileItem = new ProfileDrawerItem()
					.withName(ui).withTextColor(Color.BLACK)
					.withIcon("https://avatars.example/u/1000000?v=3&s=460")
					.withIdentifier(100L);
			// Create the AccountHeader
			AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
			headerBuilder.withActivity(this);
			headerBuilder.withTranslucentStatusBar(false);
			headerBuilder.withTextColor(Color.BLACK);
			headerBuilder.addProfiles(profileItem);
			headerBuilder.withSavedInstance(savedInstanceState);
			this.headerResult = headerBuilder.build();
			// Create the drawer
			DrawerBuilder drawerBuilder = new DrawerBuilder();
			drawerBuilder.withActivity(this);
			drawerBuilder.withToolbar(toolbar);
			drawerBuilder.withHasStableIds(true);
			drawerBuilder.withAccountHeader(this.headerResult);
			IDrawerItem locks = new PrimaryDrawerItem()
					.withName(R.string.title_activity_locks).withDescription("")
					.withIcon(R.drawable.unlocked)
					.withIdentifier(1L)
					.withSelectedBackgroundAnimated(false);
			IDrawerItem settings = new PrimaryDrawerItem()
					.withName("Settings").withDescription("")
					.withIcon(R.drawable.setting)
					.withIdentifier(4L)
					.withSelectedBackgroundAnimated(false);
			IDrawerItem logout = new PrimaryDrawerItem()
					.withName("Logout").withDescription("")
					.withIcon(R.drawable.logout)
					.withIdentifier(3L)
					.withSelectedBackgroundAnimated(false);
			drawerBuilder.addDrawerItems(locks, settings, logout);
			drawerBuilder.withOnDrawerItemClickListener(new CodeLoginDrawerItemClickListener(this));
			drawerBuilder.withSavedInstance(savedInstanceState);
			drawerBuilder.withShowDrawerOnFirstLaunch(true);
			this.result = drawerBuilder.build();
		}
        // Only on a fresh start is Settings (id 4) selected; after recreation the drawer restores
        // its saved selection, and false keeps the click listener from running.
        if (savedInstanceState == null) {
            // select the Settings item
            this.result.setSelection(4L, false);
        }
    }


    /**
     * Positive button runs PreferencesLogoutListener; negative only dismisses.
     */
    final void logout(){
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
		alertdialog.setPositiveButton(R.string.ok, new PreferencesLogoutListener(this));
		alertdialog.setNegativeButton(R.string.cancel, new PreferencesDismissListener(this));
		alertdialog.setTitle("Confirm Logout");
		alertdialog.setMessage("Are you sure you want to logout?");

		AlertDialog dialog = alertdialog.create();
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
	     * Returning null accepts the edit as typed; returning the replaced text of dest discards it
	     * ("" would still let a deletion through).
	     */
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	    {
	        try {
	             
	        	// Builds the text as it would read after the edit: dest before dstart, the
	        	// inserted text, then dest after dend; typing 5 after "1" gives "15".
	        	String input = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length());
	            // Empty text, such as after deleting the last digit, fails to parse, so the field
	            // cannot be emptied one character at a time.
	            int value = Integer.parseInt(input);
	 
	            if(isInRange(minValue, maxValue, value)){
	            return null;
			}
	        } catch (NumberFormatException nfe) { }
	        // Handing back the replaced part of dest leaves the field exactly as it was.
	        return dest.subSequence(dstart, dend);
	    }
	 
	    private boolean isInRange(int a, int b, int c){
	        // Bounds may be given in either order and both are inclusive: (1,60) and (60,1) both
	        // accept 1 and 60.
	        return b > a ? c >= a && c <= b :
	        	c >= b && c <= a;
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so a failure is logged instead of crashing the teardown.
		try {
			unregisterReceiver(this.logoutReceiver);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

}
