/*
 * Tests moving device videos into the folder ChooseVideos.hideVideo and back out. MediaProvider
 * stands in for the MediaStore, holding the device's video paths in a static list; setup writes
 * two small files whose content is their own relative path, registers them, and opens MainActivity
 * on the video section. lockAll drives ChooseVideos to lock every video, and unlockFirst drives
 * the vault's unlock of one. Assertions check the files on disk, the provider's list and the
 * original paths that MediaDB keeps under each file name.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanlevio.utils.MediaDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VaultTest extends AppTest {

    /** The device's media provider: one row of _data a video file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the tests can read and seed it directly; it outlives a test and is cleared in
         * setup.
         */
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            for (String path : videos) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            videos.add(values.getAsString(MediaStore.Video.Media.DATA));
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Expects the path as the first selection argument; null args would throw.
            return videos.remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final List<File> originals = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void deviceWithTwoVideos() throws Exception {
        MediaProvider.videos.clear();
        // the vault's folder is fixed when the app's classes load, so it outlives a test
        File[] hidden = new File(ChooseVideos.hideVideo).listFiles();
        for (int i = 0; hidden != null && i < hidden.length; i++) {
            hidden[i].delete();
        }
        // Registered under the MediaStore authority so the app's media queries and changes reach
        // this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String[] paths = {"DCIM/Camera/holiday.mp4", "Movies/party.mp4"};
        for (String path : paths) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own relative path, so a hidden copy can be traced back to
                // its source, as videosOfOneNameFromTwoFoldersAreBothHidden does.
                out.write(path.getBytes());
            }
            originals.add(file);
            MediaProvider.videos.add(file.getPath());
        }
        // The controller is kept so lockAll can stop and restart the activity around the chooser.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("value_freg", 1)).setup();
        main = controller.get();
        idle();
    }

    /** The last rating prompt shown. */
    static Dialog ratingDialog() {
        // Goes through all shown dialogs and keeps the last with a rating bar; null if none.
        // FiveStarsDialogTest uses it too.
        Dialog rating = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.ratingBar) != null) {
                rating = dialog;
            }
        }
        return rating;
    }

    private GridView vault() {
        return main.findViewById(R.id.gridview);
    }

    /** Locks every device video through ChooseVideos, as the + button does; the vault then shows so many. */
    private void lockAll(int shown) throws Exception {
        click(main, R.id.addImageButton);
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class, choose).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(MediaProvider.videos.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        click(chooser, R.id.lockImagebutton);
        // the first lock shows its notice; OK starts it
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idleUntil(chooser::isFinishing);
        controller.restart().start().resume();
        idleUntil(() -> shown == 0 || vault().getAdapter() != null && vault().getAdapter().getCount() == shown);
    }

    private void lockBoth() throws Exception {
        lockAll(2);
    }

    @Test
    public void lockedVideosMoveToTheVaultAndPlay() throws Exception {
        lockBoth();
        MediaDB db = new MediaDB(app).open();
        // Each original is gone, a file of the same name is in the vault, and the database maps
        // that name back to the original path.
        for (File original : originals) {
            assertFalse(original.exists());
            assertTrue(new File(ChooseVideos.hideVideo, original.getName()).exists());
            assertEquals(original.getPath(), db.originalPathVideo(original.getName()));
        }
        db.close();
        assertTrue(MediaProvider.videos.isEmpty());

        vault().getAdapter().getView(0, null, vault()).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().toString().startsWith("file://" + ChooseVideos.hideVideo));
    }

    /** Selects the first video in the vault with a long press and unlocks it; returns its path there. */
    private String unlockFirst() throws Exception {
        // Without a measure and layout the GridView has no child views, and getChildAt(0) would be
        // null.
        vault().measure(480, 800);
        vault().layout(0, 0, 480, 800);
        String chosen = (String) vault().getAdapter().getItem(0);
        vault().getChildAt(0).performLongClick();
        // The adapter is kept so that the end of the unlock can be seen as the grid getting a new
        // adapter.
        Object before = vault().getAdapter();
        click(main, R.id.unlockImagebutton);
        // the rating prompt shows beside the progress of the unlock
        assertTrue(ratingDialog().isShowing());
        idleUntil(() -> vault().getAdapter() != before);
        return chosen;
    }

    @Test
    public void unlockedVideoGoesBackToItsFolder() throws Exception {
        lockBoth();
        String chosen = unlockFirst();
        String name = new File(chosen).getName();
        // Vault order need not match setup order, so the original is picked by file name.
        File original = originals.get(originals.get(0).getName().equals(name) ? 0 : 1);
        assertTrue(original.exists());

        assertFalse(new File(chosen).exists());
        // The unlocked file is listed with the provider again, its record is removed, and one
        // video is left in the vault.
        assertTrue(MediaProvider.videos.contains(original.getPath()));
        MediaDB db = new MediaDB(app).open();
        assertNull(db.originalPathVideo(name));
        db.close();
        assertEquals(1, vault().getAdapter().getCount());
    }

    @Test
    public void videoWithoutARecordGoesToTheStorageRoot() throws Exception {
        lockBoth();
        String name = new File((String) vault().getAdapter().getItem(0)).getName();
        MediaDB db = new MediaDB(app).open();
        // With the record removed, unlock has no original path and puts the file at the root of
        // external storage under its own name.
        db.deletePathVideo(name);
        db.close();
        unlockFirst();
        assertTrue(new File(Environment.getExternalStorageDirectory(), name).exists());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void videosOfOneNameFromTwoFoldersAreBothHidden() throws Exception {
        // A third file shares the name holiday.mp4 with the DCIM one; three distinct contents
        // among the hidden files show that neither copy overwrote the other, and each record ends
        // with its file's content.
        File other = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write("Movies/holiday.mp4".getBytes());
        }
        MediaProvider.videos.add(other.getPath());
        lockAll(3);
        MediaDB db = new MediaDB(app).open();
        Set<String> hidden = new HashSet<>();
        for (File file : new File(ChooseVideos.hideVideo).listFiles()) {
            assertTrue(db.originalPathVideo(file.getName()).endsWith(read(file)));
            hidden.add(read(file));
        }
        db.close();
        assertEquals(3, hidden.size());
    }

    @Test
    public void videosStayWhereTheyAreWhenTheyCannotBeMoved() throws Exception {
        // a file stands where the vault's folder would be made
        File folder = new File(ChooseVideos.hideVideo);
        // The folder was emptied in setup, so delete can remove it and a plain file can take its
        // place.
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            // A count of 0 is expected, as nothing can be moved: the originals stay, remain
            // listed, and get no records.
            lockAll(0);
            MediaDB db = new MediaDB(app).open();
            for (File original : originals) {
                assertTrue(original.exists());
                assertTrue(MediaProvider.videos.contains(original.getPath()));
                assertNull(db.originalPathVideo(original.getName()));
            }
            db.close();
        } finally {
            // The vault path is fixed for all tests, so the blocking file must go even when an
            // assertion fails.
            folder.delete();
        }
    }

    @Test
    public void videosStayInTheVaultWhenTheyCannotGoBack() throws Exception {
        lockBoth();
        // files stand where the videos' folders would be made again
        for (File original : originals) {
            // Locking emptied both folders, so each can be deleted and replaced by a file; the
            // unlock then cannot recreate them.
            original.getParentFile().delete();
            original.getParentFile().createNewFile();
        }
        String chosen = unlockFirst();
        // The video stays in the vault with its record, and the vault still shows both.
        assertTrue(new File(chosen).exists());
        MediaDB db = new MediaDB(app).open();
        assertNotNull(db.originalPathVideo(new File(chosen).getName()));
        db.close();
        assertEquals(2, vault().getAdapter().getCount());
    }

    @Test
    public void aRecycledThumbnailShowsItsOwnVideo() throws Exception {
        // Gives each video a 50 by 50 frame at 500000 microseconds, half of its 1000 ms duration,
        // so the chooser can build thumbnails.
        for (File original : originals) {
            DataSource source = DataSource.toDataSource(original.getPath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "50");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "50");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
            ShadowMediaMetadataRetriever.addFrame(source, 500000, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        }
        ChooseVideos chooser = Robolectric.buildActivity(ChooseVideos.class).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        String first = originals.get(0).getPath();
        String second = originals.get(1).getPath();
        // The second thumbnail is loaded and the first is dropped from the cache, so the cell's
        // first load is still pending when it is reused for the second video.
        grid.getAdapter().getView(1, null, grid);
        idleUntil(() -> chooser.bitmapArray.get(second) != null);
        chooser.bitmapArray.remove(first);
        // a cell starts on the first video's thumbnail and is scrolled on to the second's
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, cell, grid);
        // After the late first load completes, the reused cell must still show the second video's
        // bitmap.
        idleUntil(() -> chooser.bitmapArray.get(first) != null);
        ImageView picture = cell.findViewById(R.id.picture);
        assertSame(chooser.bitmapArray.get(second), ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }
}
