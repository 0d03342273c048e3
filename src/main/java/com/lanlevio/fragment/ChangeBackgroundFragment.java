/*
 * Shows a grid of background choices and saves the chosen one as a Base64 image string under
 * "valid_background". It saves the item's type under "param_valid_doneimage" so the adapter can
 * mark it. initview builds the list from the built-in drawables and, when "gallary_image" is
 * non-empty, puts the stored gallery image at position 1, which shifts each built-in item down one
 * place. Tapping the first tile hands control to the host MainActivity to pick an image, and other
 * tiles ask for confirmation before saving. An ad banner loads when the network is available.
 */
package com.lanlevio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanlevio.adapter.BackgroundListAdapter;
import com.lanlevio.object.BackgroundData;
import com.lanlevio.privatevideolocker.MainActivity;
import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.Glob;
import com.lanlevio.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ChangeBackgroundFragment extends Fragment {
    GridView backgrid;
    AdView adView;
    BackgroundListAdapter bListAdapter;
    ArrayList<BackgroundData> backgroundDatas;
    /**
     * Same order as the adapter's table, so a numeric url names the same drawable in both.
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
    int count = 0;
    int page = 1;
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    int off = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changebackground, container, false);
        init(view);
        return view;
    }

    public void init(final View view) {
        backgrid = view.findViewById(R.id.backgrid);
        adView = view.findViewById(R.id.adView);

        initview();
        loadAd();
    }

    public void initview() {
        backgroundDatas = new ArrayList<BackgroundData>();
        // Position 0 is always the add tile, with url and type "0".
        BackgroundData newBackgroundData = new BackgroundData();
        newBackgroundData.setUrl("0");
        newBackgroundData.setType("0");
        backgroundDatas.add(newBackgroundData);
        if (!Utils.getFromUserDefaults(getActivity(), "gallary_image").equals("")) {
            BackgroundData bData = new BackgroundData();
            bData.setUrl(Utils.getFromUserDefaults(getActivity(), "gallary_image"));
            bData.setType("1");
            backgroundDatas.add(bData);
        }
        // Starting at 1 skips the add tile and gives one item per built-in background.
        for (int i = 1; i < Imageid.length; i++) {
            BackgroundData backgroundData = new BackgroundData();
            backgroundData.setUrl("" + i);
            // Without a gallery image, background i gets type "i". With one, the gallery entry
            // takes "1" and background i gets i followed by "1" (for example, 2 becomes "21"), so
            // no two items in one list share a type.
            if (Utils.getFromUserDefaults(getActivity(), "gallary_image").equals("")) {
                backgroundData.setType("" + i);
            } else {
                backgroundData.setType(i + "1");
            }
            backgroundDatas.add(backgroundData);
        }
        bListAdapter = new BackgroundListAdapter(getActivity(), backgroundDatas);
        backgrid.setAdapter(bListAdapter);
        backgrid.setOnItemClickListener(new backGrid());
    }

    /**
     * Compresses to PNG, which is lossless so the quality value has no effect. It then
     * Base64-encodes with DEFAULT flags, the same form that StringToBitMap decodes.
     */
    public static String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void loadAd() {
        // Without a connection the banner is hidden instead of requested.
        if (Glob.isNetworkAvailable(getContext())) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    class backGrid implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The add tile opens MainActivity's image picker, so this fragment must be hosted by
            // MainActivity.
            if (position == 0) {
                ((MainActivity) getActivity()).ShowImageSelectionDialog();
            } else {
                // Any other tile asks first, and the tapped position is carried into positiveBtn
                // so the save applies to that item.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure!! Do you want to change Background??")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new positiveBtn(position));
                builder.setNegativeButton("No", new negativeBtn());
                builder.create().show();
            }
        }

        class positiveBtn implements DialogInterface.OnClickListener {
            final int position;

            positiveBtn(int i) {
                position = i;
            }

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Without a gallery image the position equals the drawable index; for example,
                // position 3 saves background3 and type "3".
                if (Utils.getFromUserDefaults(getActivity(), "gallary_image").equals("")) {
                    Utils.saveToUserDefaults(getActivity(), "valid_background", BitMapToString(BitmapFactory.decodeResource(getResources(), Imageid[position])));
                    Utils.saveToUserDefaults(getActivity(), "param_valid_doneimage", backgroundDatas.get(position).getType());
                } else {
                    if (position != 1) {
                        // with a gallery image in the list, positions are shifted; the url holds the drawable index
                        Utils.saveToUserDefaults(getActivity(), "valid_background", BitMapToString(BitmapFactory.decodeResource(getResources(), Imageid[Integer.parseInt(backgroundDatas.get(position).getUrl())])));
                    } else {
                        // The gallery entry's url is already Base64 text, so it is saved without
                        // decoding or re-encoding.
                        Utils.saveToUserDefaults(getActivity(), "valid_background", backgroundDatas.get(position).getUrl());
                    }
                    Utils.saveToUserDefaults(getActivity(), "param_valid_doneimage", backgroundDatas.get(position).getType());
                }
                // Setting the same adapter again rebinds every cell, which moves the checkmark to
                // the newly saved type.
                backgrid.setAdapter(bListAdapter);
            }

        }

        class negativeBtn implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }
}
