package com.lanlevio.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a failed unlock: a photo from the front and one from the back camera, named as
 * HackAttemptFragment reads them, and a MediaDB row with the front photo's path, the app's
 * package and the time. The row is kept even where no camera can take its photo.
 */
public class HackRecorder {

    public static void record(Context context) {
        String time = String.valueOf(System.currentTimeMillis());
        File dir = new File(Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/");
        dir.mkdirs();
        String frontPath = new File(dir, "frontPic" + time + ".jpg").getPath();
        takePicture(Camera.CameraInfo.CAMERA_FACING_FRONT, frontPath);
        takePicture(Camera.CameraInfo.CAMERA_FACING_BACK, new File(dir, "backPic" + time + ".jpg").getPath());
        MediaDB db = new MediaDB(context);
        db.open();
        db.insertHack(frontPath, context.getPackageName(), time);
        db.close();
    }

    private static void takePicture(int facing, final String path) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != facing) {
                continue;
            }
            try {
                Camera camera = Camera.open(id);
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        try {
                            FileOutputStream out = new FileOutputStream(path);
                            out.write(data);
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.release();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
