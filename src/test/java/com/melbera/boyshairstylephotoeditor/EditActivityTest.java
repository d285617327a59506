/*
 * Robolectric tests of EditActivity's accessory panels, tint dialog, sticker handles, compare
 * button, save and back button, checked largely by reading drawn pixels. setUp resets every panel
 * flag in Helper and gives a 100×100 photo before each editor starts, since Helper's statics
 * outlast a single test. pickBeard drives the beard panel to its tint dialog, and addTintedBeard
 * carries on to a finished sticker; most tests build on these. The colour constants are the solid
 * colours the tests look for in drawn bitmaps.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melbera.boyshairstylephotoeditor.Activity.ImageEditingActivity;
import com.melbera.boyshairstylephotoeditor.Activity.MainActivity;
import com.melbera.boyshairstylephotoeditor.sticker.StickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * The handle and compare colours must match what those icons draw, since Screen.find and
     * Screen.near compare pixels against them.
     */
    private static final int PHOTO = Color.rgb(30, 160, 220);
    private static final int BEARD1 = Color.rgb(90, 60, 30);
    private static final int DELETE_HANDLE = Color.rgb(220, 40, 40);
    private static final int ROTATE_HANDLE = Color.rgb(40, 90, 220);
    private static final int ZOOM_HANDLE = Color.rgb(40, 170, 60);
    private static final int COMPARE = Color.rgb(60, 120, 220);
    private static final int COMPARE1 = Color.rgb(230, 120, 30);
    private EditActivity activity;
    private StickerLayout stickerLayout;

    @Before
    public void setUp() {
        // Helper's fields are static and shared between tests in one process, so every test starts
        // with all panels closed.
        Helper.beardPanelOpen = Helper.moustachePanelOpen = Helper.hairPanelOpen = Helper.capPanelOpen = 0;
        Helper.maskPanelOpen = Helper.safaPanelOpen = Helper.gogglePanelOpen = Helper.textPanelOpen = 0;
        Helper.bmp = Screen.solid(100, 100, PHOTO);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        Screen.idle();
        stickerLayout = (StickerLayout) activity.findViewById(R.id.sticker_layout);
    }

    private AlertDialog pickBeard() {
        activity.findViewById(R.id.beard3).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview3);
        // Taps tile 0 of the beard grid; the tests expect this to open the tint dialog for that
        // accessory.
        grid.performItemClick(null, 0, 0);
        Screen.idle();
        // The latest dialog is the tint dialog that the tile tap opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private View addTintedBeard() {
        AlertDialog dialog = pickBeard();
        // Preset g2 and alpha 128 are the values that the sticker-pixel test checks against.
        dialog.findViewById(R.id.g2).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekbar0)).setProgress(128);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.idle();
        // The new sticker is child 0, since the layer starts each test empty.
        return stickerLayout.getChildAt(0);
    }

    @Test
    public void panelButtonOpensItsGridClosesItAndClosesTheOthers() {
        // Buttons, grids and arrays line up by index, and osImages gives the goggle grid's images,
        // as Helper.google does.
        int[] buttons = {R.id.beard3, R.id.moustache3, R.id.hair3, R.id.cap3, R.id.mask3, R.id.safa3, R.id.goggle3};
        int[] grids = {R.id.gridview3, R.id.gridview31, R.id.gridview32, R.id.gridview33, R.id.gridview34, R.id.gridview35, R.id.gridview36};
        int[][] images = {Helper.beard, Helper.moustache, Helper.hair, Helper.cap, Helper.mask, Helper.safa, EditActivity.osImages};
        for (int i = 0; i < buttons.length; i++) {
            GridView grid = (GridView) activity.findViewById(grids[i]);
            activity.findViewById(buttons[i]).performClick();
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals(images[i].length, grid.getAdapter().getCount());
            // The next panel in the ring, with the last wrapping to the first. Opening it must
            // close the open one, and a second tap must close it again.
            int other = (i + 1) % buttons.length;
            activity.findViewById(buttons[other]).performClick();
            assertEquals(View.GONE, grid.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(grids[other]).getVisibility());
            activity.findViewById(buttons[other]).performClick();
            assertEquals(View.GONE, activity.findViewById(grids[other]).getVisibility());
        }
    }

    @Test
    public void tileClosesGridAndOpensDialogWithThatAccessory() {
        activity.findViewById(R.id.goggle3).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview36);
        // Position 4 must show osImages[4]; the drawn bitmaps are compared with sameAs, not by id.
        grid.performItemClick(null, 4, 4);
        Screen.idle();
        assertEquals(View.GONE, grid.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.image0)).getDrawable()).getBitmap();
        Bitmap google5 = ((BitmapDrawable) activity.getDrawable(EditActivity.osImages[4])).getBitmap();
        assertTrue(shown.sameAs(google5));
    }

    @Test
    public void presetsAlphaBarAndPickerTintTheAccessory() {
        AlertDialog dialog = pickBeard();
        ImageView image = (ImageView) dialog.findViewById(R.id.image0);
        int[] presets = {R.id.g1, R.id.g2, R.id.g3, R.id.g4, R.id.g5, R.id.g6, R.id.g7, R.id.g8, R.id.g9, R.id.g10, R.id.g11, R.id.g12};
        for (int id : presets) {
            View preset = dialog.findViewById(id);
            preset.performClick();
            int shown = ((ColorDrawable) preset.getBackground()).getColor();
            // Each preset must tint with its own background colour in SRC_ATOP, which keeps the
            // accessory's shape and alpha.
            assertEquals(new PorterDuffColorFilter(shown, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        }
        ((SeekBar) dialog.findViewById(R.id.seekbar0)).setProgress(51);
        // Progress 51 gives an alpha of 51/255 = 0.2, so the bar runs from 0 to 255.
        assertEquals(0.2f, image.getAlpha(), 0.001f);

        dialog.findViewById(R.id.color0).performClick();
        Screen.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Touches the top right of the saturation-brightness square and the top left of the alpha
        // bar; the check below expects this choice to give opaque red.
        Screen.drag(satVal, satVal.getWidth() - 0.01f, 0);
        View alpha = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_alphaCheckered);
        Screen.drag(alpha, 1, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());

        dialog.findViewById(R.id.color0).performClick();
        Screen.idle();
        // Cancelling the picker must show the toast and leave the red tint in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.idle();
        assertEquals("Action canceled!", ShadowToast.getTextOfLatestToast());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
    }

    @Test
    public void okAddsTheTintedAccessoryAsStickerAndCancelAddsNone() {
        // Cancel on the tint dialog must add no sticker.
        pickBeard().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.idle();
        assertEquals(0, stickerLayout.getChildCount());

        addTintedBeard();
        assertEquals(1, stickerLayout.getChildCount());
        Bitmap layer = Screen.draw(stickerLayout);
        int centre = layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2);
        // Preset g2 darkens the beard; the alpha bar at 128 makes it half transparent.
        assertEquals(128, Color.alpha(centre), 3);
        // A red below half the beard's own red shows that the g2 preset darkened it.
        assertTrue(Color.red(centre) < Color.red(BEARD1) / 2);
    }

    @Test
    public void stickerMovesResizesTurnsAndIsDeletedByItsHandles() {
        View sticker = addTintedBeard();
        Rect start = Screen.bounds(sticker);
        // Dragging from the centre must shift the bounds by the same offset, to within 1 px.
        Screen.drag(sticker, start.centerX(), start.centerY(), start.centerX() + 20, start.centerY() + 30);
        Rect moved = Screen.bounds(sticker);
        assertEquals(start.left + 20, moved.left, 1);
        assertEquals(start.top + 30, moved.top, 1);

        // The handles stand out by half their size (16 px) around the sticker's frame.
        float cx = moved.exactCenterX();
        float cy = moved.exactCenterY();
        float[] zoom = Screen.find(Screen.draw(sticker), ZOOM_HANDLE);
        // Drags the resize handle to 80% of its distance from the centre, so the frame must shrink
        // to 80%. The frame is the bounds minus 32 px of handle overhang: bounds 132 px wide means
        // a 100 px frame, so the expected new width is 80 + 32 = 112.
        Screen.drag(sticker, zoom[0], zoom[1], cx + (zoom[0] - cx) * 0.8f, cy + (zoom[1] - cy) * 0.8f);
        Rect zoomed = Screen.bounds(sticker);
        assertEquals((moved.width() - 32) * 0.8f, zoomed.width() - 32, 4);
        assertEquals((moved.height() - 32) * 0.8f, zoomed.height() - 32, 4);

        float[] rotate = Screen.find(Screen.draw(sticker), ROTATE_HANDLE);
        // The target is the handle point turned 90° about the centre, taking (dx, dy) to (−dy,
        // dx), so the width and height must swap.
        Screen.drag(sticker, rotate[0], rotate[1], cx - (rotate[1] - cy), cy + (rotate[0] - cx));
        Rect turned = Screen.bounds(sticker);
        assertEquals(zoomed.height(), turned.width(), 4);
        assertEquals(zoomed.width(), turned.height(), 4);

        // A touch on save_layout3 must end edit mode, so the delete handle's colour no longer
        // appears on the sticker.
        Screen.drag(activity.findViewById(R.id.save_layout3), 2, 2);
        assertNull(Screen.find(Screen.draw(sticker), DELETE_HANDLE));
        // Touching the body turns edit mode back on, so the delete handle can be found again.
        Screen.drag(sticker, cx, cy);
        float[] delete = Screen.find(Screen.draw(sticker), DELETE_HANDLE);
        // A touch-down on the delete handle must remove the sticker from the layer straight away.
        Screen.drag(sticker, delete[0], delete[1]);
        assertEquals(0, stickerLayout.getChildCount());
    }

    @Test
    public void holdingCompareHidesTheStickers() {
        View compare = activity.findViewById(R.id.compare3);
        // While the button is held the sticker layer hides and the button shows its other image;
        // releasing it restores both.
        Screen.touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, stickerLayout.getVisibility());
        assertTrue(Screen.near(((BitmapDrawable) compare.getBackground()).getBitmap().getPixel(24, 24), COMPARE1));
        Screen.touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, stickerLayout.getVisibility());
        assertTrue(Screen.near(((BitmapDrawable) compare.getBackground()).getBitmap().getPixel(24, 24), COMPARE));
    }

    @Test
    public void saveCapturesPhotoAndStickersWithoutHandlesAndOpensTheNextScreen() {
        addTintedBeard();
        activity.findViewById(R.id.save3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = EditActivity.bitmap;
        // The capture is reached both through EditActivity.bitmap and through Helper.sharedBitmap.
        assertSame(saved, Helper.sharedBitmap);
        assertEquals(saved.getWidth(), saved.getHeight());
        // The corner keeps the photo's colour, the centre holds the sticker, and no handle colour
        // appears anywhere, so edit mode was off during the capture.
        assertTrue(Screen.near(saved.getPixel(2, 2), PHOTO));
        assertFalse(Screen.near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), PHOTO));
        assertNull(Screen.find(saved, DELETE_HANDLE));
    }

    @Test
    public void backButtonAndSystemBackReturnToTheStart() {
        activity.findViewById(R.id.back3).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the existing start screen instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        activity.onBackPressed();
        back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // System back must also finish the editor, not only start MainActivity.
        assertTrue(activity.isFinishing());
    }
}
