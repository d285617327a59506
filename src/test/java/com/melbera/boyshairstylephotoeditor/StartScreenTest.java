/*
 * Finds the launcher activity by asking the package manager, so it follows whatever activity the
 * manifest marks as launcher, and no class is named in the test. It renders that activity's decor
 * view to a PNG and then reads the written file back to check the pick button's centre.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start command of the README: launches the manifest's launcher activity and writes its screen to target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
    @Test
    public void launcherScreenIsWrittenToPng() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if no activity matches, and if several match it takes the first.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start).setup().get();
        Screen.idle();
        View screen = activity.getWindow().getDecorView();
        // The relative path is resolved against the working directory, and FileOutputStream fails
        // unless target already exists.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Screen.draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        View button = activity.findViewById(R.id.pick_photo);
        assertTrue(button.isShown());
        int[] at = new int[2];
        button.getLocationInWindow(at);
        Bitmap written = BitmapFactory.decodeFile(png.getPath());
        // Window coordinates fit the PNG because the decor view it was drawn from fills the
        // window.
        int pixel = written.getPixel(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2);
        assertFalse(Screen.near(pixel, Color.rgb(0x26, 0x32, 0x38)));
    }
}
