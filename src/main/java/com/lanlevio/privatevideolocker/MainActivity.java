/*
 * Shows one section fragment at a time in R.id.container, with a drawer that lists the same five
 * titles. onCreate builds the toolbar toggle and the menu from the parallel titles and icons
 * arrays, then shows the section given by value_freg, default 1. A drawer tap at position p shows
 * section p + 1. ShowImageSelectionDialog starts a gallery pick. onActivityResult turns the picked
 * image into text with ChangeBackgroundFragment.BitMapToString, saves it under gallary_image and
 * reopens the background section.
 */
package com.lanlevio.privatevideolocker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanlevio.adapter.MenuOptionAdapter;
import com.lanlevio.fragment.ChangeBackgroundFragment;
import com.lanlevio.fragment.ChangePassFragment;
import com.lanlevio.fragment.HackAttemptFragment;
import com.lanlevio.fragment.SettingFragment;
import com.lanlevio.fragment.VideoLockfragment;
import com.lanlevio.object.OptionMenu;
import com.lanlevio.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Hosts the app's sections, 1 videos, 2 change password, 3 background, 4 hack attempts and
 * 5 settings: the one in "value_freg" first, then the one chosen in the drawer menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that marks the gallery pick in onActivityResult.
     */
    private static final int PICK_IMAGE = 21;
    /**
     * titles and icons are indexed together in section order, so index i is section i + 1;
     * showCategoryData relies on this for the toolbar title.
     */
    String[] titles = {"Hide Videos", "Change Password", "Change Background", "Hack Attempts", "Settings"};
    int[] icons = {R.drawable.iv_vedio_nodata, R.drawable.ic_selected_setting, R.drawable.background1,
            R.drawable.ic_launcher, R.drawable.sound_on};
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.menu_open, R.string.menu_close);
        drawerLayout.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        // One OptionMenu per title, paired with the icon at the same index, so the two arrays must
        // have the same length.
        ArrayList<OptionMenu> options = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            OptionMenu option = new OptionMenu();
            option.title = titles[i];
            option.resource = icons[i];
            options.add(option);
        }
        MenuOptionAdapter adapter = new MenuOptionAdapter(this);
        ListView menuList = findViewById(R.id.menu_list);
        menuList.setAdapter(adapter);
        adapter.addAll(options);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // List positions start at 0 and sections at 1.
                showCategoryData(position + 1);
            }
        });

        // A missing or unknown value falls back to section 1 in showCategoryData.
        showCategoryData(getIntent().getIntExtra("value_freg", 1));
    }

    public void showCategoryData(int value) {
        Fragment fragment;
        switch (value) {
            case 2:
                fragment = new ChangePassFragment();
                break;
            case 3:
                fragment = new ChangeBackgroundFragment();
                break;
            case 4:
                fragment = new HackAttemptFragment();
                break;
            case 5:
                fragment = new SettingFragment();
                break;
            default:
                // Any value outside 2 to 5, such as 0 or 7, is treated as 1 so the title lookup
                // below stays inside titles.
                value = 1;
                fragment = new VideoLockfragment();
        }
        // value is now 1 to 5, so titles[value - 1] is in range.
        getSupportActionBar().setTitle(titles[value - 1]);
        // replace removes the previous section's fragment from the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Offers an image from the gallery as a background; onActivityResult stores it.
     */
    public void ShowImageSelectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Add background")
                .setItems(new String[]{"Choose from gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result comes back to onActivityResult under PICK_IMAGE.
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the fragments' own requests reach them through the support library here
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // The picked stream is decoded to a Bitmap and turned into text before saving.
                String image = ChangeBackgroundFragment.BitMapToString(BitmapFactory.decodeStream(in));
                in.close();
                Utils.saveToUserDefaults(this, "gallary_image", image);
                // Replaces the current fragment with a new ChangeBackgroundFragment after the
                // image is saved.
                showCategoryData(3);
            } catch (IOException e) {
                // Reached when the picked content cannot be opened.
                Toast.makeText(this, "The image could not be read", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
