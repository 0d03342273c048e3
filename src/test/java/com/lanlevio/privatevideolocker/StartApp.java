/*
 * Starts at the launch intent and keeps building whichever activity the last one started, idling
 * three seconds on each so timed starts such as the splash delay can fire. The loop ends at the
 * first screen that starts nothing, and that screen's decor view is what gets printed and drawn.
 * Native graphics mode is set so that drawing the decor into a bitmap produces real pixels.
 */
package com.lanlevio.privatevideolocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start run, not a test (README: mvn test -Dtest=StartApp): the host starts the launcher
 * from the manifest and follows each screen it opens, then prints what is on screen and saves a
 * screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The component's class is loaded by name, and asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("opened: " + screen.getSimpleName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Three seconds covers the splash delay, which StartTest sees end within two.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // A null intent ends the loop, leaving activity as the last screen opened; if the
            // package had no launch intent, activity would stay null and the next line would
            // throw.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("on screen:");
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, skipping any view that is not visible together with its whole
     * subtree, and prints each non-empty TextView, which includes buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
