package lib.shared.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import data.lock.api.model.Lock;
import solnora.apps.astute.vac8tn.R;

/** Rows of lock name and status (with the battery once known), over the given row layout. */
public class LockRowAdapter extends ArrayAdapter<Lock> {
    private final int resource;

    public LockRowAdapter(Context context, int resource, List<Lock> locks) {
        super(context, resource, locks);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Lock lock = getItem(position);
        ((TextView) row.findViewById(R.id.lockName)).setText(lock.getName());
        ((TextView) row.findViewById(R.id.lockStatus)).setText(lock.getBattery() == null
                ? lock.getStatus() : lock.getStatus() + ", battery " + lock.getBattery() + "%");
        return row;
    }
}
