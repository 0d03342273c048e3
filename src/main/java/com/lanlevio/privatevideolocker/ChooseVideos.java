/*
 * Lists the file path of every video in the MediaStore external video table in a grid of
 * selectable thumbnails, then moves the chosen files into the hideVideo directory. init checks the
 * storage permission, fills videosPaths and hands that same list to ImageAdapter. The adapter
 * keeps the selection by grid position and fills thumbnails through GetthumbnailTask and the
 * bitmapArray cache. The lock button passes the checked paths to LockAsync, after a one-time
 * dialog on first use. LockAsync moves each file, drops its MediaStore row, records it in MediaDB,
 * requests a media rescan and finishes the activity with RESULT_OK.
 */
package com.lanlevio.privatevideolocker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.fragment.VideoLockfragment;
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
import java.util.Random;
import java.util.WeakHashMap;

public class ChooseVideos extends AppCompatActivity {

	boolean permission;
	 Button lockImagebutton;
	ArrayList<String> videosPaths = new ArrayList<String>();
	GridView gridView;
	ImageAdapter imageAdapter;
	/**
	 * Destination directory under the external storage root; LockAsync places each moved file here
	 * under its own name or a numbered variant of it.
	 */
	public static final String hideVideo = Environment.getExternalStorageDirectory()+ "/.PixnArt12/.Videos/";
	/**
	 * Raised only when a file is moved by copy and delete, and saved under "videos_count" after
	 * each such move.
	 */
	int count =0;
	/**
	 * Thumbnail cache keyed by video path; a null value means a thumbnail task has already been
	 * started for that path, or that generation failed.
	 */
	WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();

	private Toolbar toolbar;
	/**
	 * Created in onPreExecute, updated with "done/total" text in onProgressUpdate and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog loading =null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choosefolder);

		int nValue = new Random().nextInt(3);
		if(nValue == 2)
		{
		}

		init();

	}

	/**
	 * Runs from onCreate and again from onRequestPermissionsResult once access is granted, so the
	 * grid is filled only after the permission is present.
	 */
	public void init()
	{
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationIcon(R.drawable.back);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setTitle(getString(R.string.video_text));
			

		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lockImagebutton = findViewById(R.id.lockImagebutton);
		gridView = findViewById(R.id.gridview);
		// When the permission is missing, this call also asks for it and returns false, so the
		// first pass builds an adapter over an empty list.
		permission = isStoragePermissionGranted();

		if (permission) {
			getalDirectorywithvideos();
		}

		imageAdapter = new ImageAdapter(ChooseVideos.this, R.layout.imagegrid,videosPaths);
		gridView.setAdapter(imageAdapter);

		lockImagebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageAdapter != null) {
					ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
					// An empty selection only shows a toast; nothing is moved.
					if (mTempArry.size() <= 0) {
						Toast.makeText(ChooseVideos.this,"Select at least one video", Toast.LENGTH_SHORT).show();
					} else
					{
						// An empty "videos_hide" value marks the first lock: the dialog is shown
						// and the flag is set to "1", so every later lock starts LockAsync at
						// once.
						if (!Utils.getFromUserDefaults(getApplicationContext(),"videos_hide").equals(""))
						{
							createImageDir();
							new LockAsync(mTempArry).execute();
						} else
						{
							addMessageDailogue(mTempArry);
							Utils.saveToUserDefaults(getApplicationContext(),"videos_hide", "1");
						}

					}
				}
			}
		});
	}

	/**
	 * Reads the DATA column, the file path of each video row, and appends one path per row to
	 * videosPaths, which the adapter displays.
	 */
	public void getalDirectorywithvideos() {

		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Video.Media.DATA }, null, null,null);

		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				videosPaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
			}
		}

	}

	/**
	 * Takes a micro-size frame and centre-crops it to 80x80, recycling the intermediate bitmap;
	 * the JPEG is written to a stream that is discarded. On any exception the value assigned so
	 * far is returned, so a file with no decodable frame yields null.
	 */
	public Bitmap generateThum(String videoPath)
	{
		Bitmap thumb = null;
		try {
			thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
			thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			thumb.compress(Bitmap.CompressFormat.JPEG, 20, new ByteArrayOutputStream());
		} catch (Exception e)
		{
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return thumb;
	}

	/**
	 * Creates the vault directory with any missing parents; it must exist before the move, because
	 * renameTo and FileOutputStream both fail when the parent directory is absent.
	 */
	public void createImageDir() {

		File dir = new File(hideVideo);

		if (dir.exists() && dir.isDirectory()) {
			System.out.println("Directory exist");
		} else {

			try {
				dir.mkdirs();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves the given paths off the UI thread, reporting progress as text such as "2/5".
	 */
	public class LockAsync extends AsyncTask<Void, String, Void>
	{

		ArrayList<String> mTempArry;


		public LockAsync(ArrayList<String> mTempArry) {
			this.mTempArry = mTempArry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				loading = new ProgressDialog(ChooseVideos.this);
				loading.setMessage("Encryption Videos... ");
				loading.show();
			} catch (Exception e) {
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			int totalFilesToMove = mTempArry.size();
			int filesmoved = 0;

			// One database connection serves the whole loop and is closed after the last file.
			MediaDB db = new MediaDB(ChooseVideos.this);
			db.open();
			for (int i = 0; i < mTempArry.size(); i++) {

				File fileinDirectory = new File(mTempArry.get(i));

				File fileInVault = new File(hideVideo + fileinDirectory.getName());
				// A name already in the vault gets a number in front, so no hidden video is overwritten.
				for (int n = 1; fileInVault.exists(); n++) {
					// If clip.mp4 is already in the vault, this tries 1_clip.mp4, then 2_clip.mp4,
					// and so on until a name is free.
					fileInVault = new File(hideVideo + n + "_" + fileinDirectory.getName());
				}

				Log.d("new path", " " + fileInVault.getPath());
				// renameTo moves the file without copying but returns false when it cannot, for
				// example when source and vault are on different volumes.
				boolean isMoved = fileinDirectory.renameTo(fileInVault);
				if (isMoved) {
					Log.e("file moved", "true " + fileInVault.getPath());
					try {
						// Removes the gallery row that matches the original path, then stores the
						// vault file name together with the original path.
						getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
						db.insertVideo(fileInVault.getName(), fileinDirectory.getPath());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Counts successful moves only; a file whose copy fails is skipped by
					// continue, so the final text can stay below the total.
					filesmoved++;
					publishProgress(filesmoved + "/" + totalFilesToMove);
				} else {

					// rename failed (e.g. across storage volumes): copy, then remove the original.
					// A failed copy leaves the original where it is and drops the partial copy.
					try {
						copyFile(fileinDirectory, fileInVault);
					} catch (IOException e) {
						e.printStackTrace();
						fileInVault.delete();
						continue;
					}
					// These steps run only after a complete copy, so the original file and its
					// MediaStore row are removed only once the vault holds the data.
					getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
					db.insertVideo(fileInVault.getName(), fileinDirectory.getPath());
					fileinDirectory.delete();
					Log.e("rename", "" + isMoved);
					count++;
					Utils.saveIntegerToUserDefaults(getApplicationContext(), "videos_count", count);
					filesmoved++;
					publishProgress(filesmoved + "/" + totalFilesToMove);
				}

			}
			db.close();
			// Asks for a rescan of the whole external storage root; KitKat and later use the
			// scan-file action, earlier versions the media-mounted broadcast.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else
			{
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is the "done/total" string from publishProgress, for example "3/5".
			loading.setMessage(values[0] + "  Encrypt Videos... ");
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{
				if(loading.isShowing())
				loading.dismiss();
			} catch (Exception e) {
			}
			// Raises the fragment's refresh flag and returns RESULT_OK to the caller before
			// closing.
			VideoLockfragment.isRefresh = true;
			setResult(RESULT_OK);
			finish();
			Toast.makeText(ChooseVideos.this, "Videos Encryption Done", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Grid adapter over the shared path list; selection lives in a SparseBooleanArray keyed by
	 * position, where a missing key reads as false.
	 */
	public class ImageAdapter extends ArrayAdapter<String>
	{
		Context mContext;
		LayoutInflater layoutInflater;
		ArrayList<String> stringArrayList = new ArrayList<String>();
		SparseBooleanArray booleanArray;

		public ImageAdapter(Context context, int resoureid,ArrayList<String> imageList)
		{
			super(context, resoureid, imageList);
			mContext = context;
			layoutInflater = LayoutInflater.from(mContext);
			// Holds the activity's videosPaths list, so positions here match the paths LockAsync
			// receives.
			stringArrayList = imageList;
			booleanArray = new SparseBooleanArray();
		}

		public int getCount() {
			return stringArrayList.size();
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Walks positions in grid order and returns the path of each checked one.
		 */
		public ArrayList<String> getCheckedItems() {

			ArrayList<String> mTempArry = new ArrayList<String>();

			for (int i = 0; i < stringArrayList.size(); i++) {
				if (booleanArray.get(i)) {
					mTempArry.add(stringArrayList.get(i));
				}
			}

			return mTempArry;
		}

		/**
		 * The count starts at 1, so the result is the number of checked items plus one; two
		 * checked items give 3.
		 */
		public Integer getCheckedcounts() {
			Integer checkedCount = 1;
			for (int i = 0; i < stringArrayList.size(); i++) {
				if (booleanArray.get(i)) {
					checkedCount = checkedCount + 1;

				}
			}
			return checkedCount;
		}

		/**
		 * Returns exactly the number of checked items; two checked items give 2.
		 */
		public Integer getCheckedCountForTextView() {
			Integer checkedCount = 0;
			for (int i = 0; i < stringArrayList.size(); i++) {
				if (booleanArray.get(i)) {
					checkedCount = checkedCount + 1;

				}
			}
			return checkedCount;
		}

		/**
		 * Toggles one position's selection and updates the overlay of the clicked cell directly,
		 * so no adapter refresh is needed.
		 */
		class convertViewOnClickListenerClass implements View.OnClickListener
		{

			final int position;

			convertViewOnClickListenerClass(int position) {
				this.position = position;
			}

			public void onClick(View v) {
				boolean value = booleanArray.get(position);
				ImageButton btn = v.findViewById(R.id.rememberMeCheckBox);
				ImageView picture1 = v.findViewById(R.id.picture1);
				if (value) {
					btn.setBackgroundResource(0);
					picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
				if (!value) {
					btn.setBackgroundResource(R.drawable.iv_check_selected);
					picture1.setBackgroundColor(Color.parseColor("#55000000"));
				}
				booleanArray.put(position, !value);
				if (getCheckedCountForTextView() > 0)
				{

				} else
				{

				}
			}
		}

		/**
		 * Recycles cells through a ViewHolder kept in the view tag; the selection look is set
		 * again on every bind, because a reused cell still shows the state of its previous
		 * position.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.imagegrid, null);
				holder = new ViewHolder();
				holder.folderpicture = convertView.findViewById(R.id.picture);
				holder.mCheckBox = convertView.findViewById(R.id.rememberMeCheckBox);
				holder.picture1 = convertView.findViewById(R.id.picture1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (booleanArray.get(position)) {
				holder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
				holder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
			} else {
				holder.mCheckBox.setBackgroundResource(0);
				holder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}

			String path = stringArrayList.get(position);
			// A thumbnail task shows its result only while the view still shows this path.
			holder.folderpicture.setTag(path);
			try {
				// containsKey is true for a pending null placeholder as well, so a path whose task
				// is still running is shown blank and gets no second task.
				if (bitmapArray.containsKey(path)) {
					holder.folderpicture.setImageBitmap(bitmapArray.get(path));
				} else {
					new GetthumbnailTask(holder.folderpicture).execute(path);
					// The placeholder marks the path as in progress; onPostExecute later replaces
					// it with the real result.
					bitmapArray.put(path, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new listener is attached on every bind so that it carries the position the
			// recycled cell now shows.
			convertView.setOnClickListener(new convertViewOnClickListenerClass(position));

			return convertView;
		}

	}

	 static class ViewHolder {
		ImageView folderpicture;
		ImageButton mCheckBox;
		ImageView picture1;

	}

	/**
	 * Builds one thumbnail in the background and shows it only if the target ImageView is still
	 * tagged with the same path.
	 */
	private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap>
	{
		private ImageView imageViewReference;
		String key;

		public GetthumbnailTask(ImageView imageView) {
			imageViewReference = imageView;
		}

		protected Bitmap doInBackground(String... params) {
			// The path is saved so onPostExecute can update the cache and compare it with the
			// view's tag.
			key = params[0];
			return generateThum(params[0]);
		}

		protected void onPostExecute(Bitmap bitmap) {
			// Stores the real bitmap, or null if generation failed, replacing the placeholder, on
			// the UI thread that reads the map.
			bitmapArray.put(key, bitmap);
			if (isCancelled()) {
				bitmap = null;

			}
			// A null bitmap, a cancelled task or a view now tagged with another path leaves the
			// image unchanged.
			if (imageViewReference != null && bitmap !=null && key.equals(imageViewReference.getTag())) {
				imageViewReference.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * First-use notice shown without a title on a transparent window; the move starts only when OK
	 * is tapped.
	 */
	private void addMessageDailogue(final ArrayList<String> mTempArry)
	{
		final Dialog dialog = new Dialog(this);
		Window w = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		w.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.dailogue_hidden);

		TextView tvClose = dialog.findViewById(R.id.tvOK);
		tvClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				createImageDir();
				new LockAsync(mTempArry).execute();
			}
		});
		dialog.show();
	}

	/**
	 * Below Marshmallow, permissions are granted at install time, so true is returned at once;
	 * otherwise a missing permission is requested with code 1 and false is returned.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public  boolean isStoragePermissionGranted()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			Log.v("sdcard", "Permission is granted");
			return true;
		} else
		{
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			{
				Log.v("sdcard","Permission is granted");
				return true;
			} else
			{
				Log.v("sdcard", "Permission is revoked");
				ActivityCompat.requestPermissions(ChooseVideos.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
	}

	/**
	 * Only the first grant result is checked; a grant for request code 1 runs init again, which
	 * now loads the videos.
	 */
	@SuppressLint("NewApi") @Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			Log.e("result", "Permission: " + permissions[0]+ "was " + grantResults[0]);
			switch (requestCode)
			{
				case 1:
					init();
					break;
			}
		}
	}

	/**
	 * Copies in 1 KB blocks and closes both streams in finally blocks; when source and destination
	 * are the same path it copies nothing. It returns true whenever no IOException is thrown, and
	 * that exception is passed on to LockAsync, which deletes the partial copy.
	 */
	private boolean copyFile(File src, File dst) throws IOException 
	{
		if(!src.getAbsolutePath().equals(dst.getAbsolutePath()))
		{
			InputStream is = new FileInputStream(src);
			try {
				OutputStream os = new FileOutputStream(dst);
				try {
					byte[] buff = new byte[1024];
					int len;
					// read returns -1 at end of file, which ends the loop.
					while ((len = is.read(buff)) > 0) {
						os.write(buff, 0, len);
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		}
		return true;
	}

}
