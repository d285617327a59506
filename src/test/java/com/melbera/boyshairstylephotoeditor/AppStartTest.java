/*
 * Robolectric tests of the path from the start screen through the editor screens, run with native
 * graphics so bitmaps hold real pixels. The first test checks the pick intent, feeds back a 60×40
 * photo file and expects Helper.bmp to be decoded from it and EditActivity to show that same
 * bitmap. The second checks that a cancelled pick starts nothing. The third checks that after a
 * pause and resume the editor and the next screen each start exactly one following screen.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.melbera.boyshairstylephotoeditor.Activity.ImageEditingActivity;
import com.melbera.boyshairstylephotoeditor.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics mode is what lets getPixel and the bitmap checks see drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void pickedPhotoOpensTheEditorShowingIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call gives the next
        // intent or null.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // The checks that follow show that this file decodes to an image 60 px wide that is red at
        // its centre.
        Intent picked = new Intent().setData(Uri.fromFile(Screen.photoFile(main, 60, 40)));
        // receiveResult calls onActivityResult with the pick intent's request code.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(60, Helper.bmp.getWidth());
        assertEquals(Color.RED, Helper.bmp.getPixel(30, 20));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        ImageView photo = (ImageView) editor.findViewById(R.id.image3);
        // assertSame shows that the editor displays this very bitmap object.
        assertSame(Helper.bmp, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickStartsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick_photo).performClick();
        // A cancelled result with null data must start no screen.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void editorGoesOnAcrossResumesWhileNoAdLoads() {
        Helper.bmp = Screen.solid(50, 50, Color.BLUE);
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class).setup();
        // Cycles the editor through pause and resume before the save tap, so anything extra
        // started on resume would fail the null check below.
        controller.pause().resume();
        controller.get().findViewById(R.id.save3).performClick();
        ShadowActivity editor = shadowOf(controller.get());
        assertEquals(ImageEditingActivity.class.getName(), editor.getNextStartedActivity().getComponent().getClassName());
        assertNull(editor.getNextStartedActivity());

        // Gives EditActivity.bitmap the photo before ImageEditingActivity is built.
        EditActivity.bitmap = Helper.bmp;
        ActivityController<ImageEditingActivity> finishing = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        finishing.pause().resume();
        finishing.get().findViewById(R.id.iv_save).performClick();
        ShadowActivity saver = shadowOf(finishing.get());
        // Matched by name suffix, since ShareActivity is not imported here.
        assertTrue(saver.getNextStartedActivity().getComponent().getClassName().endsWith("ShareActivity"));
        assertNull(saver.getNextStartedActivity());
    }
}
