/*
 * Shows the videos kept in the hidden folder as a thumbnail grid, lets the user select some, and
 * moves the selected files back out to their recorded original folders. init wires the views,
 * checks storage permission and starts GetHidenPhotos, which lists the folder in the background
 * and then installs an ImageAdapter over the resulting path list. The adapter draws each cell and
 * fetches thumbnails through GetthumbnailTask into the shared bitmapArray cache. It keeps the
 * selection per position, and enableSelectionMode decides whether a tap toggles a cell or plays
 * the video. The unlock button runs Unlockphotos, which moves each selected file, registers it
 * with MediaStore, drops its database record and finally calls init to rebuild the grid.
 */
package com.lanlevio.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.fivestar.FiveStarsDialog;
import com.lanlevio.fivestar.NegativeReviewListener;
import com.lanlevio.fivestar.ReviewListener;
import com.lanlevio.privatevideolocker.ChooseVideos;
import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.MediaDB;
import com.lanlevio.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class VideoLockfragment extends Fragment implements NegativeReviewListener, ReviewListener {
    /**
     * Root of the inflated layout; init looks up every widget from it, so init can only run after
     * onCreateView has set it.
     */
    View view;
    /**
     * Absolute paths of the files in the hidden folder. The adapter wraps this same list, so
     * selection positions index into it; init replaces it with a new empty list on each run.
     */
    ArrayList<String> photosPaths;
    GridView gridView;
    ImageButton addButton;
    Button unlockImagebutton;
    /**
     * When true, a tap toggles a cell's selection instead of playing it. A long press sets it, and
     * it is cleared once the last selected cell is unchecked or init runs.
     */
    public boolean enableSelectionMode = false;
    ImageAdapter imageAdapter;
    RelativeLayout lay_nodata;
    ImageView ivnodData;
    TextView tvnodata,tvnodata1;
    ProgressDialog loading = null;
    /**
     * Thumbnail cache keyed by path, shared by getView and GetthumbnailTask. A key mapped to null
     * means a task for it has started. Keys are held weakly, so an entry can drop once no list
     * still references that path string.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();
    boolean permission;
    /**
     * Static flag checked in onStart: when set, the grid is rebuilt and the flag cleared.
     * onCreateView clears it because init runs there anyway.
     */
    public static boolean isRefresh=false;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lockphoto, container, false);
        isRefresh=false;
        init();
        return view;
    }

    /**
     * Resets the whole screen and relists the folder. It is called from onCreateView, from onStart
     * when isRefresh is set, and after an unlock. Until the new listing finishes, imageAdapter
     * still refers to the previous adapter.
     */
    public void init() {
        lay_nodata = view.findViewById(R.id.lay_nodata);
        ivnodData = view.findViewById(R.id.ivnodData);
        tvnodata = view.findViewById(R.id.tvnodata);
        tvnodata1 = view.findViewById(R.id.tvnodata1);
        addButton = view.findViewById(R.id.addImageButton);
        unlockImagebutton = view.findViewById(R.id.unlockImagebutton);
        gridView = view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<String>();
        unlockImagebutton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        // The new grid starts with nothing selected, so a tap plays again.
        enableSelectionMode = false;
        tvnodata.setText("Protect your private videos");
        tvnodata1.setText("Press + to add some videos");
        // Without permission, the listing is skipped for this run, so the grid is filled only by a
        // later call to init.
        permission=isStoragePermissionGranted();
        if(permission){
            new GetHidenPhotos().execute();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseVideos.class);
                // The request is started on the activity, so its result goes to the activity's
                // onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(intent, 13);
            }
        });

        unlockImagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                    // The rating dialog is built on every unlock tap, before the selection is
                    // checked. This fragment is both its review listeners, and both callbacks do
                    // nothing.
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(getActivity(),Utils.getFromUserDefaults(getActivity(),"valid_email"),new FiveStarsDialog.OnEventListener() {
                        @Override
                        public void click() {
                            
                        }
                    });
                    fiveStarsDialog.setRateText("If you enjoy using Secret Video Locker, please take a moment to rate it. Thanks for your support!")
                            .setTitle("Secret Video Locker")
                            .setForceMode(false)
                            .setUpperBound(2)
                            .setNegativeReviewListener(VideoLockfragment.this)
                            .setReviewListener(VideoLockfragment.this)
                            .showAfter(0);
                    // An empty selection only shows a toast and starts no task.
                    if (mTempArry.size() > 0) {
                        new Unlockphotos(mTempArry).execute();
                    } else {
                        Toast.makeText(getActivity(), "Select at least one video", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // A stored positive "videos_count" shows a notice each time the fragment starts. Pressing
        // OK stores zero, so the notice stops appearing.
        if (Utils.getIntegerFromUserDefaults(getActivity(), "videos_count") > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getActivity().getResources().getString(com.kbeanie.imagechooser.R.string.app_name));
            builder.setMessage("To hide" + Utils.getIntegerFromUserDefaults(getActivity(), "videos_count")+ " SD card videos move videos to internal storage.").setPositiveButton("OK",   new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.saveIntegerToUserDefaults(getActivity(), "videos_count", 0);
                    dialog.dismiss();
                }
            }).show();
        }

        // Rebuilds the grid after outside changes to the folder, once per set of the flag.
        if(isRefresh){
            init();
            isRefresh=false;
        }
    }

    @Override
    public void onNegativeReview(int stars) {

    }

    @Override
    public void onReview(int stars) {

    }
    /**
     * Holds a grid cell's three child views in the cell's tag, so recycled cells skip the lookups:
     * the thumbnail, the check mark, and the overlay that is dimmed when the cell is selected.
     */
    static class ViewHolder {
        ImageView folderpicture;
        ImageButton mCheckBox;
        ImageView picture1;
    }


    /**
     * Fills photosPaths in the background, then on the UI thread shows either the grid or the
     * empty layout.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File root = new File(ChooseVideos.hideVideo);
            // listFiles returns null when the folder is missing or not a directory; the list then
            // stays empty and the empty layout is shown. Every entry is added, in whatever order
            // listFiles gives, without sorting.
            File[] list = root.listFiles();
            if (list != null) {
                for (File subfile : list) {
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // The adapter wraps photosPaths itself, so its positions match the list just
                // filled.
                imageAdapter = new ImageAdapter(getActivity(),R.layout.imagegrid, photosPaths);
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
                ivnodData.setBackgroundResource(R.drawable.iv_vedio_nodata);
            }
        }
    }



    /**
     * Loads the thumbnail for one path. The ImageView belongs to a cell that may be recycled for
     * another path before the task ends, so onPostExecute compares the view's tag with the key
     * before drawing.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;
        }

        // Create the thumbnail in background and cache it.
        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept in a field because onPostExecute receives only the bitmap.
            key=params[0];
            return generateThum(params[0]);
        }

        // Once complete, see if ImageView still shows this path and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // This overwrites the null placeholder that getView put in, on the UI thread that
            // reads the map. A null result stays cached, so that path is not retried while the
            // entry lives.
            bitmapArray.put(key,bitmap);
            if (isCancelled()) {
                bitmap = null;
            }
            // If the cell now shows another path, the bitmap is only cached; getView takes it from
            // bitmapArray the next time that path is drawn.
            if (imageViewReference != null && bitmap != null && key.equals(imageViewReference.getTag())) {
                imageViewReference.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Grid adapter with selection flags keyed by position in mList. The flags hold only while the
     * list is unchanged, and each adapter that init creates starts with none set.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        Context mContext;
        LayoutInflater mInflater;
        ArrayList<String> mList = new ArrayList<String>();
        SparseBooleanArray booleanArray;

        public ImageAdapter(Context context, int resoureid,
                            ArrayList<String> list) {
            super(context, resoureid, list);

            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            mList = list;
        }

        /**
         * Walks every position and collects the paths whose flag is true, in list order. For
         * example, flags on 0 and 2 of [a, b, c] give [a, c].
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }

        public Integer getCheckedcounts(){
            Integer count=1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Counts the true flags. Each toggle uses the count to decide whether selection mode ends
         * and which of the add and unlock buttons is shown.
         */
        public Integer getCheckedCountForTextView() {
            Integer CountNumber = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    CountNumber++;
                }
            }
            return CountNumber;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds the check mark and overlay on every call, because a recycled view may still show
         * another position's state.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.imagegrid, null);
                mViewHolder = new ViewHolder();
                mViewHolder.folderpicture = convertView.findViewById(R.id.picture);
                mViewHolder.mCheckBox = convertView.findViewById(R.id.rememberMeCheckBox);
                mViewHolder.picture1 = convertView.findViewById(R.id.picture1);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // SparseBooleanArray.get returns false for positions never set, so untouched cells
            // draw as unselected.
            if(booleanArray.get(position)){
                mViewHolder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
                mViewHolder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
            }
            else{
                mViewHolder.mCheckBox.setBackgroundResource(0);
                mViewHolder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            final String path = mList.get(position);
            mViewHolder.folderpicture.setTag(path);

            try {
                // containsKey, not a null check, is what stops a second task. For example, on the
                // first draw of path p there is no key, so a task starts and p maps to null. A
                // redraw before it ends finds the key and clears the recycled image. Once the task
                // ends, p maps to the bitmap.
                if (bitmapArray.containsKey(path)) {
                    mViewHolder.folderpicture.setImageBitmap(bitmapArray.get(path));
                } else {
                    new GetthumbnailTask(mViewHolder.folderpicture).execute(path);
                    // Both this put and the task's onPostExecute run on the UI thread, so the
                    // result cannot land between execute and this line.
                    bitmapArray.put(path, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // New listeners are attached on each bind, so the click handler always carries the
            // position this view now shows.
            convertView.setOnClickListener(new convertViewOnclickClass(position));
            convertView.setOnLongClickListener(new convertViewonLongClickClass());

            return convertView;
        }

        /**
         * Handles a tap on one cell; position is fixed when the listener is built in getView.
         */
        class convertViewOnclickClass implements View.OnClickListener {
            final int position;

            convertViewOnclickClass(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // In selection mode, the check mark and overlay are updated directly on the tapped
                // view and the flag is flipped, without redrawing the grid.
                if (enableSelectionMode) {
                    boolean checked = booleanArray.get(position);
                    ImageButton btn = v.findViewById(R.id.rememberMeCheckBox);
                    ImageView picture1 = v.findViewById(R.id.picture1);
                    if(checked){
                        btn.setBackgroundResource(0);
                        picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    if(!checked){
                        btn.setBackgroundResource(R.drawable.iv_check_selected);
                        picture1.setBackgroundColor(Color.parseColor("#55000000"));
                    }

                    booleanArray.put(position, !checked);
                    // Unchecking the last selected cell leaves selection mode, so the next tap
                    // plays a video again.
                    if (getCheckedCountForTextView() == 0) {
                        enableSelectionMode = false;

                    }
                    if (getCheckedCountForTextView() > 0) {
                        addButton.setVisibility(View.GONE);
                        unlockImagebutton.setVisibility(View.VISIBLE);
                    } else {
                        unlockImagebutton.setVisibility(View.GONE);
                        addButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    // setDataAndType replaces the data set by the constructor, so the viewer
                    // receives a file URI with the video type.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mList.get(position)));

                    intent.setDataAndType(Uri.parse("file://" + mList.get(position)), "video/*");
                    startActivity(intent);
                }
            }
        }

        /**
         * Enters selection mode and then fires the click handler, so the pressed cell is toggled
         * at once; an unselected cell becomes the first selected one.
         */
        class convertViewonLongClickClass implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View v) {
                enableSelectionMode = true;
                v.performClick();
                // Consumed, so releasing the press does not click the item a second time.
                return true;
            }
        }
    }

    /**
     * Makes the video's micro-kind frame, then center-crops it to 80x80. OPTIONS_RECYCLE_INPUT
     * lets the crop recycle the larger frame. An exception leaves thumb as it was, null if it came
     * before assignment, and the caller caches that value.
     */
    public Bitmap generateThum(String pth) {
        Bitmap icon = null;
        Bitmap thumb = null;
        try {
            icon = ThumbnailUtils.createVideoThumbnail(pth, MediaStore.Images.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(icon, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            // The compressed bytes go to a stream that is discarded. Only the bitmap thumb is
            // returned.
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());

        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return thumb;

    }

    /**
     * Moves each selected vault file back out while a progress dialog counts the files moved, then
     * asks for a media rescan and rebuilds the grid through init.
     */
    public class Unlockphotos extends AsyncTask<Void, String, Void> {
        ArrayList<String> mTempArry;

        public Unlockphotos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Any exception while showing the dialog is swallowed, and the move still runs.
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Decrypt Videos... ");
                loading.show();
            }catch (Exception e){

            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            // The database stays open for the whole loop and is closed after it.
            MediaDB db=new MediaDB(getActivity());
            db.open();
            for (int i = 0; i < mTempArry.size(); i++) {
                File fileInVault = new File(mTempArry.get(i));
                // Original paths are looked up by the vault file's name alone.
                String originalPath =db.originalPathVideo(fileInVault.getName());
                String newPath;
                // Without a stored original path, restore to the root of external storage
                if(TextUtils.isEmpty(originalPath)){
                    newPath =Environment.getExternalStorageDirectory().getPath();
                }
                else{
                    File sourceLocation = new File(originalPath);
                    // For example, an original of "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM". The
                    // restored file keeps the vault file's name, not the name from the recorded
                    // path.
                    newPath =sourceLocation.getParent();
                }
                createdir(newPath);
                File restoredFile = new File(newPath + "/" + fileInVault.getName());
                // renameTo returns false when source and target are on different file systems,
                // which sends the file to the copy branch.
                boolean isMoved = fileInVault.renameTo(restoredFile);
                if (isMoved == true) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, restoredFile.getPath());
                    // DATE_TAKEN gets the restored file's modification time in milliseconds.
                    values.put(MediaStore.Video.Media.DATE_TAKEN, restoredFile.lastModified());
                    getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    getActivity().
                            getContentResolver().
                            notifyChange(Uri.parse("file://" + restoredFile.getPath()), null);
                    filesmoved = filesmoved + 1;
                    // Progress is sent as "moved/total", for example "2/5".
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    // The record is removed only after a successful move, so a file that fails
                    // stays in the vault with its record.
                    db.deletePathVideo(fileInVault.getName());
                } else {
                    // Rename failed (e.g. across storages): copy, then delete the vault file. A failed
                    // copy keeps the vault file and its record.
                    try {
                        copyFile(fileInVault, restoredFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy skips the rest of this step, so that file is not counted
                        // in the progress.
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, restoredFile.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, restoredFile.lastModified());
                    getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    getActivity().
                            getContentResolver().
                            notifyChange(Uri.parse("file://" + restoredFile.getPath()), null);
                    filesmoved = filesmoved + 1;
                    publishProgress(filesmoved + "/" + totalFilesToMove);
                    db.deletePathVideo(fileInVault.getName());
                    fileInVault.delete();
                }
            }
            db.close();

            // From KitKat on, a scan request for the external storage root is broadcast; older
            // versions broadcast a media-mounted event for the same root instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Shows, for example, "2/5 Decrypted Videos... ".
            loading.setMessage(values[0] + " Decrypted Videos... ");
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing())
                    loading.dismiss();
            }catch (Exception e){

            }
            // Relisting drops the moved files from the grid and clears the selection.
            init();
            Toast.makeText(getActivity(), "Videos Decryption Done", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * mkdirs also creates any missing parent folders. The outcome is only printed, so a folder
     * that cannot be made shows up later as a failed rename or copy.
     */
    public void createdir(String filedir) {
        File folder = new File(filedir);
        if (folder.exists() && folder.isDirectory()) {
        } else {
            try {
                boolean isNewFolder = folder.mkdirs();
                if (isNewFolder == true) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true without copying when both paths name the same file. Otherwise it copies in
     * 1024-byte chunks until read returns -1. The nested finally blocks close the input even when
     * opening the output throws. Failures surface as IOException.
     */
    private boolean copyFile(File source, File destination) throws IOException {
        if (source.getAbsolutePath().equals(destination.getAbsolutePath())) {

        } else {
            InputStream myInput = new FileInputStream(source);
            try {
                OutputStream myOutput = new FileOutputStream(destination);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    myOutput.close();
                }
            } finally {
                myInput.close();
            }
        }
        return true;
    }
    /**
     * On Android 6 and later, a denied permission starts the system request with request code 1
     * and returns false at once, without waiting for the user's answer. Older versions grant
     * storage permission at install time.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard","Permission is granted");
                return true;
            } else {
                Log.v("sdcard","Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard","Permission is granted");
            return true;
        }
    }
}
