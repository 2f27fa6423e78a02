/*
 * Binds a list of Device objects to rows of a list view and turns icon taps into calls on the
 * hosting mDeviceSearchActivity. For each position, getView inflates a row_device_control layout
 * and fills its text fields from the Device. It then tints the backgrounds according to the
 * device's flag and dup values and wires four icons to activity callbacks that receive the row's
 * position. The adapter keeps the caller's list itself rather than a copy, so those positions
 * index the same list the activity holds. The observer methods are empty, so the list view is not
 * notified of data changes through this adapter.
 */
package com.company.configmobile.activity.Controller;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.company.configmobile.R;
import com.company.configmobile.activity.mDeviceSearchActivity;

import java.util.ArrayList;

public class AdapterDeviceControl implements ListAdapter {
    /**
     * The caller's own list, held by reference; each click callback passes an index into it that
     * was captured when the row was drawn.
     */
    private ArrayList<Device> devices;
    LayoutInflater inflater;
    Context context;
    mDeviceSearchActivity activity;

    public AdapterDeviceControl(Context context, ArrayList<Device> devices, mDeviceSearchActivity activity) {
        this.devices=devices;
        // The inflater is obtained once, here, and reused by every getView call.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.activity=activity;
    }
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // list without adding it, because the list view adds the returned view itself.
        View vi = inflater.inflate(R.layout.row_device_control, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.tv_IP = vi.findViewById(R.id.tv_IP);
        holder.tv_Port = vi.findViewById(R.id.tv_Port);
        holder.tv_Type = vi.findViewById(R.id.tv_Type);
        holder.tv_Mac = vi.findViewById(R.id.tv_Mac);
        holder.tv_SN = vi.findViewById(R.id.tv_SN);
        holder.img_Edit = vi.findViewById(R.id.img_Edit);
        holder.img_Setting = vi.findViewById(R.id.img_Setting);
        holder.img_Info = vi.findViewById(R.id.img_Info);
        holder.img_Web = vi.findViewById(R.id.img_Web);
        holder.flag = vi.findViewById(R.id.flag);
        holder.LN_DV=vi.findViewById(R.id.LN_DV);

        holder.tv_Type.setText(devices.get(position).getModel());
        holder.tv_IP.setText(devices.get(position).getIP());
        // Labels are prepended by string concatenation, so a null MAC or SN shows as the text
        // "null" rather than failing.
        holder.tv_Mac.setText("Mac: "+devices.get(position).getMAC());
        holder.tv_SN.setText("S/N: "+devices.get(position).getSN());
        // Shows the HTTP port above the TCP port in one cell: ports 80 and 502 become the text
        // "80\n502", because int + String concatenation produces a String.
        holder.tv_Port.setText(devices.get(position).getHttpPort()+"\n"+devices.get(position).getTcpPort());

        // The flag picks a palette. The flag tag and the type badge share one color, and the port
        // badge gets a second. Only values 0 to 4 are handled; any other value leaves the layout's
        // default backgrounds unchanged.
        switch (devices.get(position).getFlag()){
            case 0: {
                // Only flag 0 also changes the IP text color; the other cases keep the layout's
                // text color.
                holder.tv_IP.setTextColor(Color.parseColor("#757575"));
                int tagColor= Color.parseColor("#9e9e9e");
                // mutate() is needed because drawables inflated from the same resource share
                // state; without it, this color filter would also tint every other row that uses
                // that background.
                Drawable bgdTag=holder.flag.getBackground().mutate();
                // PorterDuff SRC mode draws the filter color in place of the drawable's own color,
                // so the drawn shape takes exactly this color.
                bgdTag.setColorFilter(new PorterDuffColorFilter(tagColor,PorterDuff.Mode.SRC));

                int typeColor= Color.parseColor("#9e9e9e");
                Drawable bgdType=holder.tv_Type.getBackground().mutate();
                bgdType.setColorFilter(new PorterDuffColorFilter(typeColor,PorterDuff.Mode.SRC));

                int portColor= Color.parseColor("#bdbdbd");
                Drawable bgdPort=holder.tv_Port.getBackground().mutate();
                bgdPort.setColorFilter(new PorterDuffColorFilter(portColor,PorterDuff.Mode.SRC));
                break;
            }
            // Cases 1 to 4 repeat the case 0 pattern with their own colors and leave the IP text
            // color unchanged.
            case 1:{
                int tagColor= Color.parseColor("#ff8a65");
                Drawable bgdTag=holder.flag.getBackground().mutate();
                bgdTag.setColorFilter(new PorterDuffColorFilter(tagColor,PorterDuff.Mode.SRC));

                int typeColor= Color.parseColor("#ff8a65");
                Drawable bgdType=holder.tv_Type.getBackground().mutate();
                bgdType.setColorFilter(new PorterDuffColorFilter(typeColor,PorterDuff.Mode.SRC));

                int portColor= Color.parseColor("#ffab91");
                Drawable bgdPort=holder.tv_Port.getBackground().mutate();
                bgdPort.setColorFilter(new PorterDuffColorFilter(portColor,PorterDuff.Mode.SRC));
                break;
            }
            case 2:{
                int tagColor= Color.parseColor("#03a9f4");
                Drawable bgdTag=holder.flag.getBackground().mutate();
                bgdTag.setColorFilter(new PorterDuffColorFilter(tagColor,PorterDuff.Mode.SRC));

                int typeColor= Color.parseColor("#03a9f4");
                Drawable bgdType=holder.tv_Type.getBackground().mutate();
                bgdType.setColorFilter(new PorterDuffColorFilter(typeColor,PorterDuff.Mode.SRC));

                int portColor= Color.parseColor("#4fc3f7");
                Drawable bgdPort=holder.tv_Port.getBackground().mutate();
                bgdPort.setColorFilter(new PorterDuffColorFilter(portColor,PorterDuff.Mode.SRC));
                break;
            }
            case 3:{
                int tagColor= Color.parseColor("#4caf50");
                Drawable bgdTag=holder.flag.getBackground().mutate();
                bgdTag.setColorFilter(new PorterDuffColorFilter(tagColor,PorterDuff.Mode.SRC));

                int typeColor= Color.parseColor("#4caf50");
                Drawable bgdType=holder.tv_Type.getBackground().mutate();
                bgdType.setColorFilter(new PorterDuffColorFilter(typeColor,PorterDuff.Mode.SRC));

                int portColor= Color.parseColor("#81c784");
                Drawable bgdPort=holder.tv_Port.getBackground().mutate();
                bgdPort.setColorFilter(new PorterDuffColorFilter(portColor,PorterDuff.Mode.SRC));
                break;
            }
            case 4:{
                int tagColor= Color.parseColor("#607d8b");
                Drawable bgdTag=holder.flag.getBackground().mutate();
                bgdTag.setColorFilter(new PorterDuffColorFilter(tagColor,PorterDuff.Mode.SRC));

                int typeColor= Color.parseColor("#607d8b");
                Drawable bgdType=holder.tv_Type.getBackground().mutate();
                bgdType.setColorFilter(new PorterDuffColorFilter(typeColor,PorterDuff.Mode.SRC));

                int portColor= Color.parseColor("#90a4ae");
                Drawable bgdPort=holder.tv_Port.getBackground().mutate();
                bgdPort.setColorFilter(new PorterDuffColorFilter(portColor,PorterDuff.Mode.SRC));
                break;
            }
        }
        int color=Color.parseColor("#ffebee");
        // Applied after the flag switch, and to the whole row container rather than the badges.
        // getDup returns a Boolean that is unboxed here, so a null dup throws a
        // NullPointerException.
        if(devices.get(position).getDup())
            holder.LN_DV.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(color,PorterDuff.Mode.SRC));
        // Each listener captures the final position of this call and forwards only that index, so
        // the activity looks up the device itself.
        holder.img_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDeviceInfo(position);
            }
        });
        holder.img_Web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openBrowser(position);
            }
        });
        holder.img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startEditIP(position);
            }
        });
        holder.img_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startSetting(position);
            }
        });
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
        // A null or empty list reports zero rows, so getView is never asked for a position.
        if(devices==null||devices.isEmpty())
            return 0;
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed through the adapter; rows read the list directly by
        // position.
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
        // Every row reports itself as disabled, so the list view sends no item clicks for it; taps
        // are handled only by the icon listeners set in getView.
        return false;
    }

    /**
     * Groups the row's views for the duration of one getView call. It is never stored as the row's
     * tag, so nothing outlives that call.
     */
    private class ViewHolder {
        public TextView tv_IP,tv_Mac,tv_Type,tv_SN,tv_Port,flag;
        LinearLayout LN_DV;
        ImageView img_Info,img_Web,img_Setting, img_Edit;
    }
}
