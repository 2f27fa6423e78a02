/*
 * Binds LogStar entries to row_log rows, showing the star, note and time text and coloring the
 * star by its leading sign. Like the device adapter, it inflates a fresh row on every call and
 * ignores observer registration.
 */
package com.company.configmobile.activity.Controller;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.company.configmobile.R;

import java.util.ArrayList;

public class AdapterLogStar implements ListAdapter {
    private ArrayList<LogStar> logStar;
    LayoutInflater inflater;
    Context context;
    public AdapterLogStar(Context context, ArrayList<LogStar> logStar) {
        this.logStar=logStar;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        // A new row is inflated every time because convertView is not reused.
        View vi = inflater.inflate(R.layout.row_log, parent, false);

        final AdapterLogStar.ViewHolder holder = new AdapterLogStar.ViewHolder();
        holder.tv_star = vi.findViewById(R.id.tv_star);
        holder.tv_note = vi.findViewById(R.id.tv_note);
        holder.tv_time = vi.findViewById(R.id.tv_time);

        holder.tv_star.setText(logStar.get(position).getStar());
        holder.tv_note.setText(logStar.get(position).getNote());
        holder.tv_time.setText(logStar.get(position).getTime());

        // Only the first character decides the color: "+5" gets the first color, and anything
        // else, such as "-5", gets the second. The star must be non-null and non-empty, because
        // substring(0,1) throws on an empty string.
        if(logStar.get(position).getStar().substring(0,1).equals("+"))
            holder.tv_star.setTextColor(Color.parseColor("#2e7d32"));
        else
            holder.tv_star.setTextColor(Color.parseColor("#c62828"));
        return vi;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is not called with a position into it.
        if(logStar==null||logStar.isEmpty())
            return 0;
        return logStar.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Holds the three text views for one getView call only; it is not attached to the row.
     */
    private class ViewHolder {
        public TextView tv_star,tv_note,tv_time;
    }
}
