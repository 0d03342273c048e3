/*
 * Lists recorded break-in attempts read from MediaDB, each row showing a front and a back camera
 * photo, the time, and the label of the app involved. setAdapter rereads the database on every
 * call and switches between the list with its delete button and an empty-state text. The delete
 * button removes the photo folder on external storage and the database rows, then reloads. Photos
 * load from file paths through the Universal Image Loader singleton, which init configures before
 * any row is bound.
 */
package com.lanlevio.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.Hack;
import com.lanlevio.utils.MediaDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HackAttemptFragment extends Fragment {
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    ListView listview;
    Button delete1;
    ImageView ivCancel;
    RelativeLayout lay_header;
    TextView textview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_hack, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        // The loader is a process-wide singleton, so it must be initialised here before getView
        // calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // The launcher icon stands in while a photo loads or when its path is empty. RGB_565 uses
        // two bytes per pixel instead of four, and decoded images are cached in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        listview = view.findViewById(R.id.list);
        textview = view.findViewById(R.id.textview);
        delete1 = view.findViewById(R.id.delete1);
        ivCancel = view.findViewById(R.id.ivCancel);
        lay_header = view.findViewById(R.id.lay_header);
        // The header stays hidden in this screen, and the delete button stays visible until
        // setAdapter finds no records.
        lay_header.setVisibility(View.GONE);
        delete1.setVisibility(View.VISIBLE);
        delete1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Photo files go first, then the database rows, and setAdapter rereads so the list
                // matches what the database now returns.
                DeleteRecursive(new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/"));
                MediaDB dbh = new MediaDB(getActivity());
                dbh.open();
                dbh.deleteHack();
                dbh.close();
                setAdapter();

            }
        });

        setAdapter();
    }


    public void setAdapter() {
        // The database is opened only for the read and closed before any view work.
        MediaDB dbh = new MediaDB(getActivity());
        dbh.open();
        List<Hack> list = dbh.getHacks();
        dbh.close();
        // With records, the list and delete button show. With none, only the empty-state text
        // shows.
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }
        // A fresh adapter on every call keeps the list in step with the latest read.
        listview.setAdapter(new customAdapter(getActivity(), list));
    }

    public class customAdapter extends ArrayAdapter<Hack> {
        LayoutInflater mInflater;
        List<Hack> mList;
        Context mContext;

        public customAdapter(final Context context, List<Hack> list) {
            // No list is passed to ArrayAdapter; the overridden getCount reports mList's size, so
            // rows come from mList.
            super(context, R.layout.list_hack);
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_hack, null);
                holder = new ViewHolder();
                holder.front = convertView.findViewById(R.id.front);
                holder.back = convertView.findViewById(R.id.back);
                holder.app = convertView.findViewById(R.id.app);
                holder.time = convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Hack h = mList.get(position);

            String path = h.getPath();
            String app = h.getApp();

            // the back camera shot is stored next to the front one
            String back = path.replace("frontPic", "backPic");

            imageLoader.displayImage("file://" + path, holder.front, options);
            imageLoader.displayImage("file://" + back, holder.back, options);

            Calendar cal = Calendar.getInstance();
            // The timestamp is epoch milliseconds stored as text. The pattern uses a 12-hour
            // clock, so 14:15 shows as "02:15 PM", and Locale.US keeps the AM/PM marker in
            // English.
            cal.setTimeInMillis(Long.parseLong(h.getTimestamp()));
            SimpleDateFormat date = new SimpleDateFormat("dd/MM/yy hh:mm aa",
                    Locale.US);
            holder.time.setText(date.format(cal.getTime()));
            try {
                // The stored app value is a package name whose label is looked up. If the package
                // is not installed, the name is left blank.
                final PackageManager pm = getActivity().getPackageManager();
                final ApplicationInfo ai = pm.getApplicationInfo(app, PackageManager.GET_META_DATA);
                final String name = (String) pm.getApplicationLabel(ai);
                holder.app.setText(name);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.app.setText("");
            }
            return convertView;
        }
    }


    /**
     * Holds the two photos and two labels of a row, kept in the row's tag for reuse.
     */
    private class ViewHolder {
        ImageView back, front;
        TextView app, time;
    }

    /**
     * Children are deleted before their directory because File.delete removes a directory only
     * when it is empty.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        fileOrDirectory.delete();
    }
}
