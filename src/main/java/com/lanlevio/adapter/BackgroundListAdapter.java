/*
 * Fills a grid of background choices. Each BackgroundData url is either an index into the local
 * drawable table or, for the gallery entry, a Base64-encoded image, and getView picks which one by
 * position and by whether a gallery image is stored. A checkmark layout appears on the item whose
 * type equals the value saved under "param_valid_doneimage", so the list and that saved value must
 * use the same type strings. The list is held by reference, so the owner's changes show once the
 * grid rebinds.
 */
package com.lanlevio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevio.imageloader.ImageLoader;
import com.lanlevio.object.BackgroundData;
import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.Utils;

import java.util.ArrayList;

public class BackgroundListAdapter extends BaseAdapter {
    /**
     * Index 0 is the add tile and indices 1 to 8 are the built-in backgrounds, matching the
     * numeric urls that list items carry.
     */
    int[] Imageid = {
            R.drawable.img_plus,
            R.drawable.background1,
            R.drawable.background2,
            R.drawable.background3,
            R.drawable.background4,
            R.drawable.background5,
            R.drawable.background6,
            R.drawable.background7,
            R.drawable.background8
    };

    Context mContext;
    ArrayList<BackgroundData> urls;
    private ImageLoader mLoader;

    public BackgroundListAdapter(Context context, ArrayList<BackgroundData> urls) {
        mContext = context;
        this.urls = urls;
        mLoader = new ImageLoader(mContext);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView ivbackground;
        RelativeLayout lay_ivdone;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_changeback, null);
            ViewHolder holder = new ViewHolder();
            holder.ivbackground = view.findViewById(R.id.ivbackground);
            holder.lay_ivdone = view.findViewById(R.id.lay_ivdone);
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // The checkmark shows only where the saved type matches this item's type; for example, a
        // saved "3" marks the item of type "3" and hides it on all others.
        if (Utils.getFromUserDefaults(mContext, "param_valid_doneimage").equals(urls.get(position).getType())) {
            holder.lay_ivdone.setVisibility(View.VISIBLE);
        } else {
            holder.lay_ivdone.setVisibility(View.GONE);
        }
        // With no gallery image every url is numeric, so the url parses straight to a drawable
        // index.
        if (Utils.getFromUserDefaults(mContext, "gallary_image").equals("")) {
            holder.ivbackground.setImageResource(Imageid[Integer.parseInt(urls.get(position).getUrl())]);
        } else {
            if (position == 0) {
                holder.ivbackground.setImageResource(Imageid[Integer.parseInt(urls.get(position).getUrl())]);
            } else if (position == 1) {
                // the gallery image is stored as a Base64 string
                holder.ivbackground.setImageBitmap(StringToBitMap(urls.get(position).getUrl()));
            } else {
                // Positions after the gallery entry still hold a numeric url; for example,
                // position 2 holds "1" and shows background1.
                holder.ivbackground.setImageResource(Imageid[Integer.parseInt(urls.get(position).getUrl())]);
            }
        }

        return view;
    }

    /**
     * Turns Base64 text back into a Bitmap. It returns null when decoding throws, and
     * BitmapFactory also returns null for bytes it cannot read, so callers can receive null.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
