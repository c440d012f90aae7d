/*
 * Swaps the first screen for a RecyclerView of found locks by overriding setUpScreen, which runs
 * during the base onCreate, so the adapter, refresh control and logout handling are in place
 * before the lock receiver is registered. The inherited flow still fills foundlocks; this class
 * shows it through ShackleAdapter and reports messages as snackbars instead of toasts.
 * removeShackle and the selection highlight change the list in place. The receiver it returns,
 * OfflineLockReceiver, reaches the public fields and searchadapter of this activity.
 */
package solnora.apps.astute.app.activity;

import solnora.apps.astute.vac8tn.R;
import solnora.apps.astute.vac8tn.activity.OfflineLockReceiver;
import solnora.apps.astute.vac8tn.util.ItemClickListener;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import shared.lock.sdk.model.SnackBarMessage;
import shared.ui.snackbar.SnackBarDuration;
import shared.ui.snackbar.SnackBarStyle;

/**
 * The offline lock screen with snackbars: the found locks are a shackle list with pull to refresh,
 * and OfflineLockReceiver handles the lock broadcasts.
 */
public class OfflineLockActivity2 extends OfflineLockActivity {
    /** The shackle list's adapter; it hides the first screen's list adapter. */
    public ShackleAdapter searchadapter;
    SwipeRefreshLayout refreshcontrol;
    public int mCurrentNokeCmd;

    /**
     * Called from the base onCreate before the receiver is registered and the service bound, so
     * mService is still null here.
     */
    @Override
    BroadcastReceiver setUpScreen() {
        setContentView(R.layout.activity_offline_lock2);
        RecyclerView shackles = findViewById(R.id.shackleList);
        shackles.setLayoutManager(new LinearLayoutManager(this));
        // Sets the subclass's own searchadapter field, and this is the field the UiUpdate
        // Runnables call.
        searchadapter = new ShackleAdapter(new ShackleItemListener(this));
        shackles.setAdapter(searchadapter);
        refreshcontrol = findViewById(R.id.refreshcontrol);
        refreshcontrol.setOnRefreshListener(new OfflineRefreshListener(this));
        findViewById(R.id.rescanButton).setOnClickListener(new RescanClickListener(this));
        // Logging out needs a second step: OK hands off to OfflineLogoutClickListener, Cancel to
        // OfflineDismissClickListener.
        findViewById(R.id.logoutButton).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.offline_logout).setMessage(R.string.offline_logout_confirm)
                .setPositiveButton(R.string.ok, new OfflineLogoutClickListener(this))
                .setNegativeButton(R.string.cancel, new OfflineDismissClickListener(this)).show());
        // A second receiver, only for the logout action; the lock actions go to the receiver
        // returned below.
        registerReceiver(new OfflineLogoutReceiver(this), new IntentFilter("com.package.ACTION_LOGOUT"));
        // BackgroundTask runs on its own thread, off the main thread.
        new Thread(new BackgroundTask(this)).start();
        // The base onCreate registers this receiver for LOCK_ACTIONS.
        return new OfflineLockReceiver(this);
    }

    /** Rebuilds the shackle list; a scan that finds a single lock offers to connect to it. */
    @Override
    public void updateSearchTableDisplay() {
        fillFoundLocks();
        // Notifies the adapter directly instead of using runOnUiThread as the base does, so this
        // must be called on the UI thread.
        searchadapter.notifyDataSetChanged();
        // Offers a shortcut only for exactly one match with no connection under way: one found
        // lock gives a dialog for row 0, two give none.
        if (foundlocks.size() == 1 && !isConnecting) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.offline_connect_to,
                    foundlocks.get(0).getLockData().getName()))
                    .setPositiveButton(R.string.offline_connect, new LockSelectDialogListener(this, 0))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
        }
    }

    void removeShackle(int position) {
        // Later rows move up by one, so any position held from before is off by one past the
        // removed row.
        foundlocks.remove(position);
        searchadapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // Every base-class message, such as a scan error, now shows as a long error snackbar.
        showSnackBar(message, SnackBarDuration.LONG, SnackBarStyle.ERROR);
    }

    public void showSnackBar(String message, SnackBarDuration duration, SnackBarStyle style) {
        // Length and colour come from the SnackBarDuration and SnackBarStyle values.
        Snackbar bar = Snackbar.make(findViewById(android.R.id.content), message, duration.length);
        bar.getView().setBackgroundColor(style.color);
        bar.show();
    }

    public void showSnackBar(SnackBarMessage message) {
        // Uses the message's own duration with default styling.
        Snackbar.make(findViewById(android.R.id.content), message.getMessage(), message.getDuration()).show();
    }

    /** A snackbar with an OK button that closes it. */
    public void showCustomSnackBar(String message, SnackBarDuration duration) {
        // The empty action is enough, because a snackbar dismisses itself when its action is
        // clicked.
        Snackbar.make(findViewById(android.R.id.content), message, duration.length)
                .setAction(R.string.ok, v -> { }).show();
    }

    /**
     * Reads the activity's foundlocks directly, so rows follow that list; selectedPosition -1
     * means no highlighted row.
     */
    public class ShackleAdapter extends RecyclerView.Adapter<ShackleAdapter.Row> {
        final ItemClickListener listener;
        int selectedPosition = -1;

        ShackleAdapter(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // A full rebind repaints both the row that lost the highlight and the row that gained
            // it.
            notifyDataSetChanged();
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.offline_lock_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            bindRow(row.itemView, foundlocks.get(position));
            // Rows that are not selected get colour 0, which is transparent, so a recycled row
            // loses an old highlight.
            row.itemView.setBackgroundColor(position == selectedPosition ? 0x331E5AA8 : 0);
        }

        @Override
        public int getItemCount() {
            return foundlocks.size();
        }

        class Row extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            Row(View view) {
                super(view);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout change is
                // pending, and the listener gets that value as is.
                listener.onClick(view, getAdapterPosition());
            }

            @Override
            public boolean onLongClick(View view) {
                listener.onLongClick(view, getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        }
    }
}
