/*
 * Tests for the text dialog of ImageEditingActivity and for the sticker it adds to the frame
 * layout. The helpers build on one another: openText clicks the text button and takes the latest
 * dialog, typeText fills it in, and addText confirms it and returns the frame's last child.
 * Sticker checks render the view and look for the delete handle's colour, so whether the handles
 * are shown is judged from pixels.
 */
package com.melbera.boyshairstylephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.melbera.boyshairstylephotoeditor.Activity.ImageEditingActivity;
import com.melbera.boyshairstylephotoeditor.view.CustomTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    /**
     * Finding no pixel of this colour in a rendering means the sticker's handles are hidden.
     */
    private static final int DELETE_HANDLE = Color.rgb(220, 40, 40);
    private ImageEditingActivity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        EditActivity.bitmap = Screen.solid(200, 200, Color.rgb(30, 160, 220));
        activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Screen.idle();
        frame = (FrameLayout) activity.findViewById(R.id.framelayout);
    }

    private Dialog openText() {
        activity.findViewById(R.id.ll_text).performClick();
        Screen.idle();
        // The dialog is not kept by the test, so it is fetched as the most recently shown dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text, picks the third font and the first colour of the palette (red). */
    private Dialog typeText(String text) {
        Dialog dialog = openText();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        ((GridView) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 2, 2);
        dialog.findViewById(R.id.iv_color).performClick();
        ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        return dialog;
    }

    private View addText(String text) {
        typeText(text).findViewById(R.id.iv_done).performClick();
        Screen.idle();
        // This assumes a new sticker is appended as the frame's last child.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void doneAddsTheTextInItsFontAndColourAsCroppedSticker() {
        int before = frame.getChildCount();
        Dialog dialog = typeText("Hi");
        EditText edit = (EditText) dialog.findViewById(R.id.edittext);
        assertNotNull(edit.getTypeface());
        // The font pick must replace the default typeface on the edit field itself.
        assertNotEquals(Typeface.DEFAULT, edit.getTypeface());
        assertEquals(Color.RED, edit.getCurrentTextColor());
        dialog.findViewById(R.id.iv_done).performClick();
        Screen.idle();

        assertFalse(dialog.isShowing());
        assertEquals(before + 1, frame.getChildCount());
        assertTrue(frame.getChildAt(before) instanceof CustomTextView);
        // The rendered text is read from a static field right after Done.
        Bitmap text = ImageEditingActivity.textBitmap;
        assertNotNull(Screen.find(text, Color.RED));
        // Bounds equal to the whole bitmap mean no transparent margin is left: for a 40 by 20
        // bitmap both sides give (0, 0, 39, 19).
        assertEquals(new Rect(0, 0, text.getWidth() - 1, text.getHeight() - 1), Screen.bounds(text));

        // A second text adds a second child instead of replacing the first.
        addText("Two");
        assertEquals(before + 2, frame.getChildCount());
    }

    @Test
    public void doneWithEmptyTextKeepsTheDialog() {
        Dialog dialog = openText();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        // Empty text only raises a toast, and the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void alignmentCyclesAndButtonsSwitchThePanels() {
        Dialog dialog = openText();
        EditText edit = (EditText) dialog.findViewById(R.id.edittext);
        ImageView gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        // Each click moves to the next alignment in this order from the dialog's first state, and
        // the icon's pixel at (24, 24) changes colour with it. The mask drops the vertical gravity
        // bits.
        int[] aligns = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        int[] icons = {Color.rgb(200, 60, 60), Color.rgb(40, 120, 200), Color.rgb(40, 150, 70)};
        for (int i = 0; i < 3; i++) {
            gravity.performClick();
            assertEquals(aligns[i], edit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertTrue(Screen.near(((BitmapDrawable) gravity.getDrawable()).getBitmap().getPixel(24, 24), icons[i]));
        }

        View fonts = dialog.findViewById(R.id.lyfontlist);
        View colours = dialog.findViewById(R.id.lycolorlist);
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, colours.getVisibility());
        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(View.VISIBLE, colours.getVisibility());
        // The keyboard button hides both panels.
        dialog.findViewById(R.id.iv_keyboard).performClick();
        assertEquals(View.GONE, fonts.getVisibility());
        assertEquals(View.GONE, colours.getVisibility());
    }

    @Test
    public void textStickerMovesIsDeletedAndLeavesNoHandlesInTheSave() {
        View sticker = addText("Hi");
        Rect start = Screen.bounds(sticker);
        // Dragging from the centre by -25, +15 must move the drawn bounds by the same amount,
        // within 1 pixel.
        Screen.drag(sticker, start.centerX(), start.centerY(), start.centerX() - 25, start.centerY() + 15);
        Rect moved = Screen.bounds(sticker);
        assertEquals(start.left - 25, moved.left, 1);
        assertEquals(start.top + 15, moved.top, 1);

        activity.findViewById(R.id.iv_save).performClick();
        // The saved image must contain no handle colour, so handles are never drawn into the save.
        assertNull(Screen.find(ImageEditingActivity.bitmap, DELETE_HANDLE));
        // A tap on the sticker shows its handles, and a tap at (2, 2) of the frame hides them
        // again.
        Screen.drag(sticker, moved.centerX(), moved.centerY());
        assertNotNull(Screen.find(Screen.draw(sticker), DELETE_HANDLE));
        Screen.drag(frame, 2, 2);
        assertNull(Screen.find(Screen.draw(sticker), DELETE_HANDLE));

        Screen.drag(sticker, moved.centerX(), moved.centerY());
        // This is null if no handle shows, and the next line would then fail; a tap at the
        // handle's centre removes the sticker from the frame.
        float[] delete = Screen.find(Screen.draw(sticker), DELETE_HANDLE);
        Screen.drag(sticker, delete[0], delete[1]);
        assertEquals(-1, frame.indexOfChild(sticker));
    }
}
