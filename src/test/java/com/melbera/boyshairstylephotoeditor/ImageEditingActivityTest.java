/*
 * Robolectric tests that drive ImageEditingActivity through clicks, touches and activity results,
 * and check what the photo view, the saved file and the next activity receive. Before each test,
 * setUp puts a 200 by 200 bitmap of PHOTO into the static EditActivity.bitmap and then builds the
 * activity, which shows that very bitmap. Other static fields, ImageEditingActivity.bitmap and
 * urlForShareImage, are read straight after the action that fills them. The save test follows the
 * data on into ShareActivity by building it from the intent the editor started.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melbera.boyshairstylephotoeditor.Activity.ImageEditingActivity;
import com.melbera.boyshairstylephotoeditor.Activity.MainActivity;
import com.melbera.boyshairstylephotoeditor.Activity.ShareActivity;
import com.melbera.boyshairstylephotoeditor.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Native graphics mode makes bitmaps really hold, draw and compress pixels, so the pixel and JPEG
 * checks below see real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    /**
     * The saved JPEG is lossy, so this colour is matched with Screen.near's tolerance and not with
     * equality.
     */
    private static final int PHOTO = Color.rgb(30, 160, 220);
    private ImageEditingActivity activity;
    private ImageView selectedImage;

    @Before
    public void setUp() {
        // This must be set before buildActivity, because the activity takes its photo from this
        // field while it is being created.
        EditActivity.bitmap = Screen.solid(200, 200, PHOTO);
        activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // Runs the tasks posted to the main looper so that layout and any posted setup finish
        // before a test looks at views.
        Screen.idle();
        selectedImage = (ImageView) activity.findViewById(R.id.selectedimage);
    }

    /**
     * Returns the 4 by 5 colour matrix as 20 floats, row by row, so indices 4, 9, 14 and 19 are
     * the added offsets of red, green, blue and alpha. With no filter set, getColorFilter gives
     * null and the call fails, so use this only after a filter has been applied.
     */
    private static float[] matrixOf(ImageView image) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void showsThePhotoOfTheEditor() {
        assertSame(EditActivity.bitmap, ((BitmapDrawable) selectedImage.getDrawable()).getBitmap());
    }

    @Test
    public void brightnessBarShiftsTheColoursByProgressLess155() {
        View bar = activity.findViewById(R.id.brightness_bar);
        // Opening the effect list first shows that the brightness button also hides that list.
        activity.findViewById(R.id.ll_effect).performClick();
        activity.findViewById(R.id.ll_brigtness).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.effect_list).getVisibility());

        ((SeekBar) bar).setProgress(200);
        float[] matrix = matrixOf(selectedImage);
        assertEquals(45f, matrix[4], 0);
        assertEquals(45f, matrix[9], 0);
        assertEquals(45f, matrix[14], 0);
        assertEquals(0f, matrix[19], 0);

        // A second click on the same button hides the bar again.
        activity.findViewById(R.id.ll_brigtness).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.ll_effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_list).getVisibility());
    }

    @Test
    public void effectTilesSetTheirOwnFilterAndTheFirstClearsIt() {
        View bar = activity.findViewById(R.id.brightness_bar);
        activity.findViewById(R.id.ll_brigtness).performClick();
        activity.findViewById(R.id.ll_effect).performClick();
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.effect_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // Tile 0 clears the filter and tiles 1 to 18 each set one, so 19 items are expected.
        assertEquals(19, list.getAdapter().getCount());
        // The list lays out its children only after the looper idles, and getChildAt(0) would be
        // null before that.
        Screen.idle();

        View tile = list.getChildAt(0);
        // The first tile gets a real touch at its centre, which tests the touch path; the others
        // use performItemClick.
        Screen.drag(tile, tile.getWidth() / 2f, tile.getHeight() / 2f);
        assertNull(selectedImage.getColorFilter());
        Set<String> filters = new HashSet<>();
        for (int position = 1; position < 19; position++) {
            list.performItemClick(null, position, position);
            filters.add(Arrays.toString(matrixOf(selectedImage)));
        }
        // 18 distinct matrix strings for 18 clicks means no two tiles share a filter.
        assertEquals(18, filters.size());
        list.performItemClick(null, 0, 0);
        assertNull(selectedImage.getColorFilter());

        activity.findViewById(R.id.ll_effect).performClick();
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.ll_brigtness).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void saveWritesTheFrameAsJpegAndOpensShareWhichSendsIt() throws Exception {
        activity.findViewById(R.id.iv_save).performClick();
        // The test expects exactly one file in this folder after one save, so nothing else may be
        // written there first.
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore, six digits and ".jpg".
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(saved[0].getAbsolutePath(), ImageEditingActivity.urlForShareImage);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        View frame = activity.findViewById(R.id.framelayout);
        // The saved image has the frame's size and not the 200 by 200 bitmap's size, so it is a
        // capture of the frame layout.
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(frame.getHeight(), image.getHeight());
        assertTrue(Screen.near(image.getPixel(image.getWidth() / 2, image.getHeight() / 2), PHOTO));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // ShareActivity is built from the intent the editor started, so it sees only the extras
        // the editor put into it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(image.getWidth(), shown.getWidth());
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI, and it is read back through the content resolver to prove
        // that another app could open it.
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(image.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoShare() throws Exception {
        // A plain file placed where the folder should be makes the save unable to write, so the
        // test expects a toast and no scan and no share.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        activity.findViewById(R.id.iv_save).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void galleryResultLoadsThePickedImageAsBackground() throws Exception {
        ImageView backFrame = (ImageView) activity.findViewById(R.id.back_frame);
        // The static field outlives earlier actions, so it is cleared to show that a cancelled
        // result leaves it empty.
        ImageEditingActivity.bitmap = null;
        shadowOf(activity).callOnActivityResult(21, Activity.RESULT_CANCELED, null);
        assertNull(ImageEditingActivity.bitmap);
        assertNull(backFrame.getDrawable());

        File picked = Screen.photoFile(activity, 60, 40);
        shadowOf(activity).callOnActivityResult(21, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(ImageEditingActivity.bitmap);
        // The background is set later than the result call, so this polls up to 100 times 50 ms,
        // about 5 seconds, and idles the looper each time to let posted work run.
        for (int i = 0; i < 100 && backFrame.getDrawable() == null; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        assertNotNull(backFrame.getDrawable());
    }

    @Test
    public void backReturnsToTheStart() {
        // Back must both start MainActivity and finish this activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
