/*
 * Backs a list of menu rows, each showing an OptionMenu's title and icon resource. Callers replace
 * the whole list through addAll, which notifies the attached views. getView reuses rows through a
 * ViewHolder kept in the row's tag.
 */
package com.lanlevio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.object.OptionMenu;
import com.lanlevio.privatevideolocker.R;

import java.util.ArrayList;

public class MenuOptionAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<OptionMenu> data = new ArrayList<>();
    Context ctx;
    int item_id = 0;

    public MenuOptionAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OptionMenu getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clearing first makes the adapter mirror only the given list. notifyDataSetChanged runs even
     * when the copy throws, for example on a null argument, and the list is then shown empty.
     */
    public void addAll(ArrayList<OptionMenu> option) {
        try {
            this.data.clear();
            this.data.addAll(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        ViewHolder Holder;
        // A row is inflated only when no recycled view is offered, because a recycled view already
        // carries its holder in its tag.
        if (vi == null) {
            Holder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_menu, null);
            Holder.txtTitle = vi.findViewById(R.id.tvOption);
            Holder.imgicon = vi.findViewById(R.id.ivIcon);
            vi.setTag(Holder);

        } else {
            Holder = (ViewHolder) vi.getTag();
        }

        // Binding errors, such as an invalid resource id, are printed and the row is returned
        // unchanged.
        try {
            Holder.txtTitle.setText(data.get(position).title);
            Holder.imgicon.setImageResource(data.get(position).resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    public class ViewHolder {

        ImageView imgicon;
        TextView txtTitle;

    }

}
