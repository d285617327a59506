/*
 * Runs a photo editing screen: the picture handed over in EditActivity.bitmap is shown inside a
 * frame layout, a seek bar shifts its brightness through a color matrix, a horizontal list applies
 * effects, and a dialog turns typed text into movable text stickers. Stickers live both as
 * children of frameLayout and in two ordered lists, mViews for image stickers and mStickers for
 * text stickers, and each listener keeps list and layout in step on delete. Saving clears the edit
 * state of the current stickers, draws the whole frame into one bitmap, writes it as a JPEG under
 * external storage and, only on success, opens ShareActivity and shows a preloaded interstitial
 * ad. The ad is rebuilt on every resume and destroyed with the activity.
 */
package com.melbera.boyshairstylephotoeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melbera.boyshairstylephotoeditor.EditActivity;
import com.melbera.boyshairstylephotoeditor.Model.Effect;
import com.melbera.boyshairstylephotoeditor.R;
import com.melbera.boyshairstylephotoeditor.adapter.CardFontStyleAdapter;
import com.melbera.boyshairstylephotoeditor.adapter.EffectsAdapter;
import com.melbera.boyshairstylephotoeditor.utils.Glob;
import com.melbera.boyshairstylephotoeditor.view.CustomTextView;
import com.melbera.boyshairstylephotoeditor.view.HorizontalListView;
import com.melbera.boyshairstylephotoeditor.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditingActivity extends AppCompatActivity {
    /**
     * REQ_BACKGROUND is the request code for the gallery pick and FINAL_SAVE the one for the share
     * screen; onActivityResult acts only on REQ_BACKGROUND.
     */
    private static final int REQ_BACKGROUND = 21;
    private static final int FINAL_SAVE = 3;
    /**
     * Static, so it outlives this instance: it holds the decoded gallery pick from
     * onActivityResult and, after a save, the flattened frame snapshot, each write replacing the
     * last.
     */
    static public Bitmap bitmap;
    /**
     * viewBitmap and viewCanvas are overwritten on every loadBitmapFromView call, so they always
     * belong to the most recent capture.
     */
    static public Bitmap viewBitmap;
    static public Bitmap textBitmap;
    public static Canvas viewCanvas;
    /**
     * Static text sticker currently in edit; setCurrentEditForText turns off the old one's edit
     * state before replacing it.
     */
    public static CustomTextView mCurrentTextView;
    /**
     * Absolute path of the last JPEG written by saveImage, set before the write is attempted.
     */
    public static String urlForShareImage;
    /**
     * Side length in pixels of each swatch in the text dialog's color grid, used for both width
     * and height.
     */
    private static int columnWidth = 80;
    public static Uri uri;
    public static Bitmap finalEditedImage;
    LinearLayout textButtonLayout;
    InputMethodManager inputMethodManager;
    ImageView backFrameView;
    ImageView backButtonView;
    ImageView saveButtonView;
    ImageView selectedImageView;
    ImageView borderView;
    FrameLayout frameLayout;
    LinearLayout mainLayout;
    LinearLayout brightnessLayout;
    LinearLayout effectLayout;
    ImageView keyboardButtonView;
    ImageView fontStyleButtonView;
    ImageView colorButtonView;
    ImageView doneButtonView;
    private ImageView iv_gravity;
    private HorizontalListView effect_list;
    private HorizontalListView background_ll;
    private HorizontalListView sticker_ll;
    private SeekBar brightness_bar;
    GridView fontGridView;
    GridView colorGridView;
    private LinearLayout lyfontlist;
    private LinearLayout lycolorlist;
    /**
     * Starts white and is kept between text dialogs, so a new text takes the last picked color
     * until another is chosen.
     */
    private int mPickedColor = Color.WHITE;
    private EditText edittext;
    /**
     * The same array feeds CardFontStyleAdapter and the grid click handler, so a grid position
     * indexes both; each name is loaded from the app assets.
     */
    String[] fontFileNames = {"Akhenaton.ttf", "Albatross.ttf", "Always Forever.ttf", "Champignon.ttf", "JeboyFree.ttf", "Papercutting.ttf", "ShindlerFont.TTF", "Rondelle.ttf", "Sofia_Regular.ttf", "Impregnable_Personal_Use_Only.ttf", "RegimeChange.ttf", "SEASRN__.ttf"};
    /**
     * Last chosen typeface; null until a font is picked, and kept across dialogs like
     * mPickedColor.
     */
    private Typeface type;
    private Dialog dialog;
    private int frame_id;
    private int background_id;
    private ArrayList<Integer> stickerlist;
    /**
     * mViews holds StickerView image stickers and mStickers holds CustomTextView text stickers;
     * onTop reorders only these lists, not the children of frameLayout.
     */
    private ArrayList<View> mViews;
    private ArrayList<View> mStickers;
    private ArrayList<Integer> BackgroundList;
    private StickerView mCurrentView;
    private InterstitialAd interstitialAdFB;
    /**
     * Alignment currently applied in the text dialog: 0 center, 1 right, 2 left; each tap on
     * iv_gravity moves it one step along that cycle.
     */
    private int gravityState = 0;
    /**
     * Must be true for a gallery result to be accepted; it starts true and no code in this class
     * assigns it again.
     */
    private boolean isBtn1 = true;

    private boolean flagforframe = true;
    private boolean flagforeffect = true;
    private boolean flagforbackground = true;
    /**
     * Identity 4x5 color matrix: four rows of five entries for red, green, blue and alpha, with 1
     * at indices 0, 6, 12 and 18 and no offsets.
     */
    public float[] mainMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private boolean flagforbrightness = true;
    private boolean flagforsticker = true;

    /**
     * Packs the hue, saturation and value into an opaque color, alpha fixed at 255.
     */
    public static int HSVColor(float h, float s, float v) {
        int alpha = 255;
        return Color.HSVToColor(alpha, new float[]{h, s, v});
    }

    /**
     * Builds the text color palette in display order. Hue steps by 20 from 0 up to 360, giving 19
     * hues; the first loop adds them at full saturation and value (19 colors), the second adds
     * three lighter tints of each (57), the third two darker shades (38), 114 colors in all before
     * the gray ramp.
     */
    public static ArrayList HSVColors() {
        ArrayList colors = new ArrayList();
        //hue 0-360, sat 0-1, value 0-1
        int division = 20;
        for (int i = 0; i <= 360; i = i + division) {
            colors.add(HSVColor(i, 1, 1));
        }
        for (int i = 0; i <= 360; i = i + division) {
            colors.add(HSVColor(i, 0.25f, 1));
            colors.add(HSVColor(i, 0.5f, 1));
            colors.add(HSVColor(i, 0.75f, 1));
        }

        for (int i = 0; i <= 360; i = i + division) {
            colors.add(HSVColor(i, 1, 0.5f));
            colors.add(HSVColor(i, 1, 0.75f));
        }

        // Saturation 0 makes hue irrelevant, so this adds grays from black upward, value rising in
        // steps of 0.1 toward white.
        for (float i = 0f; i <= 1f; i = i + .1f) {
            colors.add(HSVColor(0f, 0, i));
        }
        return colors;
    }

    /**
     * Wraps a ready bitmap in a new StickerView, adds it to frameLayout at full size, appends it
     * to mViews and makes it the one sticker in edit.
     */
    private void addBitmapStickerView(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from both the list and the layout keeps mViews matching what is on
                // screen.
                mViews.remove(sticker);
                frameLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // Needs mCurrentView to be non-null; that holds because setCurrentEdit sets it
                // when any sticker is added.
                mCurrentView.setInEdit(false);
                mCurrentView = sticker;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                // Moves the sticker to the end of mViews; with [A, B, C], onTop(A) gives [B, C,
                // A], while onTop(C) returns early since it is already last.
                int position = mViews.indexOf(sticker);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(sticker, params);
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }

    /**
     * Same flow as addBitmapStickerView, but the sticker image comes from a drawable resource id.
     */
    private void addStickerView(int stickerImageId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(stickerImageId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                frameLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                mCurrentView.setInEdit(false);
                mCurrentView = sticker;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                int position = mViews.indexOf(sticker);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(sticker, params);
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }

    /**
     * Same flow again for a rendered text bitmap; these go into mViews as StickerView, unlike the
     * CustomTextView text stickers that showTextDialog puts in mStickers.
     */
    private void addTextStickerView(Bitmap textBitmap) {
        final StickerView textStickerView = new StickerView(this);
        textStickerView.setBitmap(textBitmap);
        textStickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(textStickerView);
                frameLayout.removeView(textStickerView);
            }

            @Override
            public void onEdit(StickerView sticker) {
                mCurrentView.setInEdit(false);
                mCurrentView = sticker;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView sticker) {
                int position = mViews.indexOf(sticker);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(textStickerView, params);
        mViews.add(textStickerView);
        setCurrentEdit(textStickerView);
    }

    /**
     * Hides the soft keyboard 100 ms later through the view's own message queue, using the view's
     * window token; HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
     */
    public static void closeInput(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputWindow = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                mInputWindow.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Allocates an ARGB_8888 bitmap at frameLayout's current size and draws the frame with all its
     * children (photo, stickers, text) into it. The layout must already be measured, since
     * Bitmap.createBitmap throws for a width or height of 0.
     */
    private Bitmap getMainFrameBitmap() {
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        frameLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Renders any view to a bitmap. A view never measured (height 0) is first measured and laid
     * out at the origin at its own size; otherwise its current size and position are kept. The
     * result is also stored in the static viewBitmap and viewCanvas.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(
                    view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(viewCanvas);
            return viewBitmap;
        }
        viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(viewCanvas);
        return viewBitmap;
    }

    /**
     * Destroys any earlier interstitial before creating a new one from the placement id in the
     * string resources, then starts loading; the listener only logs on error, so
     * showFBInterstitial later checks isAdLoaded itself.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("dddddd", "dddddd");
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Opens the system picker on external images; the chosen image comes back in onActivityResult
     * under REQ_BACKGROUND.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_BACKGROUND);
    }

    /**
     * Writes the bitmap as a JPEG into Glob.Edit_Folder_name under the external storage root,
     * creating the folder if needed, and returns whether the write succeeded.
     */
    private boolean saveImage(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        // The file name is the current time as year, month, day, underscore, hour, minute, second,
        // plus .jpg, so two saves in the same second get the same name.
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(myDir, dateTime);
        file.renameTo(file);
        String extr = "file://" + root + "/" + Glob.Edit_Folder_name + "/" + dateTime;
        Log.d("cache uri=", extr);
        // urlForShareImage is set before the file is written; the caller opens the share screen
        // only when this method reports the file written.
        urlForShareImage = root + "/" + Glob.Edit_Folder_name + "/" + dateTime;

        try {
            OutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; when compress returns false the stream is
            // still flushed and closed, then control falls through to the delete below.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (written) {
                // The media scan makes the new file visible to gallery apps; nothing waits on its
                // result.
                MediaScannerConnection.scanFile(this, new String[]{urlForShareImage}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after an exception or a failed compress: the partial file is removed and the
        // user is told.
        file.delete();
        Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Adds the same offset to red, green and blue through the matrix's offset column (indices 4, 9
     * and 14); alpha is left unchanged. The seek bar passes progress + 100, so progress 155 gives
     * value 255 and offset 0 (no change), while progress 55 gives value 155 and subtracts 100 from
     * each channel.
     */
    private void setBrightness(ImageView imageView, int progress) {
        float[] mat = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        float scale = progress;
        mat[4] = scale - 255.0f;
        mat[9] = scale - 255.0f;
        mat[14] = scale - 255.0f;
        imageView.setColorFilter(new ColorMatrixColorFilter(mat));
    }

    /**
     * Keeps at most one image sticker in edit: the old one's edit state is turned off before the
     * new one is stored and turned on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same rule for text stickers, using the static mCurrentTextView.
     */
    private void setCurrentEditForText(CustomTextView stickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Starts ShareActivity for a result under FINAL_SAVE, then shows the interstitial right away
     * if it has loaded.
     */
    private void shareActivity() {
        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
        startActivityForResult(i, FINAL_SAVE);
        showFBInterstitial();
    }

    /**
     * Shows the ad only when one has finished loading; otherwise nothing happens and no new load
     * is started here.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Finds the bounding box of all pixels with nonzero alpha by scanning every pixel, then cuts
     * that box out. For a 100x50 bitmap whose visible pixels lie in x 10 to 19 and y 5 to 9, it
     * returns a 10x5 bitmap starting at (10, 5).
     */
    Bitmap cropToContent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = imgWidth, smallY = imgHeight, largeX = -1, largeY = -1;
        for (int y = 0; y < imgHeight; ++y) {
            for (int x = 0; x < imgWidth; ++x) {
                if (((bmp.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < smallX)
                        smallX = x;
                    if (x > largeX)
                        largeX = x;
                    if (y < smallY)
                        smallY = y;
                    if (y > largeY)
                        largeY = y;
                }
            }
        }

        // With no visible pixel, largeX stays -1 and smallX stays at the width, so the method
        // returns null.
        if (largeX < smallX || largeY < smallY)
            return null;

        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1,
                largeY - smallY + 1);
    }

    /**
     * Builds the full-screen text entry dialog. Font and color panels and the keyboard take turns
     * below the edit box; the chosen typeface, color and alignment are mirrored onto edittext and
     * textPreview, and Done turns the text into a CustomTextView sticker.
     */
    protected void showTextDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the keyboard open as soon as the dialog is built, so typing can start at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Created off any layout; it only receives the same typeface, color and alignment as
        // edittext.
        final TextView textPreview = new TextView(ImageEditingActivity.this);
        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        lyfontlist = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        // Both panels start hidden; the keyboard, font and color buttons below switch between the
        // keyboard and one panel at a time.
        lyfontlist.setVisibility(View.GONE);
        fontGridView = (GridView) dialog.findViewById(R.id.gvfontlist);
        CardFontStyleAdapter cardstyleAdapter = new CardFontStyleAdapter(ImageEditingActivity.this, fontFileNames);
        fontGridView.setAdapter(cardstyleAdapter);
        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                type = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
                edittext.setTypeface(type);
                textPreview.setTypeface(type);
            }
        });

        lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);
        colorGridView = (GridView) dialog.findViewById(R.id.gvcolorlist);
        // The adapter items are these same Integer colors, so getItemAtPosition in the click
        // handler returns the color to apply.
        final ArrayList list = HSVColors();
        // adapter to display colours to user
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // this just sets the colours instead of text to gui
                TextView colorItemView = (TextView) super.getView(position, convertView, parent);
                // Each cell shows its color as background with the text cleared, then is sized to
                // a columnWidth square; new layout params are set first so the cast below always
                // finds AbsListView params.
                colorItemView.setBackgroundColor((int) list.get(position));
                colorItemView.setText("");
                colorItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) colorItemView.getLayoutParams();
                lp.width = columnWidth;
                lp.height = columnWidth;
                colorItemView.setLayoutParams(lp);
                colorItemView.requestLayout();
                return colorItemView;
            }
        };
        colorGridView.setAdapter(adapter);
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                // Stored in mPickedColor so Done and later dialogs use the same color.
                mPickedColor = (int) parentAdapter.getItemAtPosition(position);
                edittext.setTextColor(mPickedColor);
                textPreview.setTextColor(mPickedColor);
            }
        });

        keyboardButtonView = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        keyboardButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });
        fontStyleButtonView = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        fontStyleButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                lyfontlist.setVisibility(View.VISIBLE);
                lycolorlist.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });
        colorButtonView = (ImageView) dialog.findViewById(R.id.iv_color);
        colorButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);
            }
        });

        iv_gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cycles center to right to left to center; the icon shows the alignment now
                // applied, and the state is kept between dialogs.
                if (gravityState == 0) {
                    gravityState = 1;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    edittext.setGravity(Gravity.RIGHT);
                    textPreview.setGravity(Gravity.RIGHT);
                } else if (gravityState == 1) {
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    edittext.setGravity(Gravity.LEFT);
                    textPreview.setGravity(Gravity.LEFT);
                    gravityState = 2;
                } else if (gravityState == 2) {
                    gravityState = 0;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    textPreview.setGravity(Gravity.CENTER);
                }
            }
        });

        doneButtonView = (ImageView) dialog.findViewById(R.id.iv_done);
        final TextView enteredTextView = (TextView) dialog.findViewById(R.id.txtEnteredText);
        // The drawing cache must be on before Done calls buildDrawingCache, or no rendered text
        // would be captured.
        enteredTextView.setDrawingCacheEnabled(true);
        doneButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String text = edittext.getText().toString();
                // Empty text shows a toast and leaves the dialog open so the user can type.
                if (!text.isEmpty()) {
                    enteredTextView.setText(text);
                    enteredTextView.setTypeface(type);
                    enteredTextView.setTextColor(mPickedColor);
                    // The rendered text is always centered; the gravity chosen with iv_gravity
                    // affects only edittext and textPreview.
                    enteredTextView.setGravity(Gravity.CENTER);
                    ImageView bitmapView = new ImageView(ImageEditingActivity.this);
                    enteredTextView.buildDrawingCache();
                    // The captured text is put in a fresh ImageView, which has never been
                    // measured, so loadBitmapFromView takes its measure path; the result is then
                    // cropped to the visible text.
                    bitmapView.setImageBitmap(enteredTextView.getDrawingCache());
                    textBitmap = loadBitmapFromView(bitmapView);
                    textBitmap = cropToContent(textBitmap);
                    enteredTextView.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                    final CustomTextView textStickerView = new CustomTextView(ImageEditingActivity.this);
                    // The text sticker takes the cropped bitmap, which is null when the rendered
                    // text had no visible pixels.
                    textStickerView.setBitmap(textBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    // Added at full frame size, centered, and appended to mStickers before it is
                    // made the current text sticker.
                    frameLayout.addView(textStickerView, params);
                    mStickers.add(textStickerView);
                    textStickerView.setInEdit(true);
                    setCurrentEditForText(textStickerView);
                    textStickerView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mStickers.remove(textStickerView);
                            frameLayout.removeView(textStickerView);
                        }

                        @Override
                        public void onEdit(CustomTextView sticker) {
                            // Needs mCurrentTextView non-null, which setCurrentEditForText ensures
                            // once the sticker is added.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = sticker;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView sticker) {
                            // Moves the sticker to the end of mStickers; a sticker already last is
                            // left as is.
                            int position = mStickers.indexOf(sticker);
                            if (position == mStickers.size() - 1) {
                                return;
                            }
                            View stickerTemp = mStickers.remove(position);
                            mStickers.add(mStickers.size(), stickerTemp);
                        }
                    });
                    dialog.dismiss();
                } else {
                    Toast.makeText(ImageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The window size can be changed only after show; attributes are copied from the current
        // window so only width and height change to full screen.
        dialog.show();
        WindowManager.LayoutParams loWindowManagerLayoutParams = new WindowManager.LayoutParams();
        Window loWindow = dialog.getWindow();
        loWindowManagerLayoutParams.copyFrom(loWindow.getAttributes());
        loWindowManagerLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        loWindowManagerLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        loWindow.setAttributes(loWindowManagerLayoutParams);
    }

    /**
     * Fills the effect strip with 19 identical thumbnails and maps each tap to an Effect method
     * applied to selectedImageView. Position 0 clears effects, positions 1 and 2 call effects 1
     * and 2, and positions 3 to 18 call effects 4, 5, 6, 7, 9, 11, 12, 14, 15, 16, 17, 18, 19, 20,
     * 21 and 22 in that order. A thumbnail added beyond position 18 would do nothing until a
     * branch is added for it.
     */
    public void effectselection() {
        ArrayList<Integer> effectlist = new ArrayList<>();
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effectlist.add(R.drawable.flower);
        effect_list.setAdapter(new EffectsAdapter(this, effectlist));
        effect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    Effect.applyEffectNone(selectedImageView);
                }
                if (position == 1) {
                    Effect.applyEffect1(selectedImageView);
                }
                if (position == 2) {
                    Effect.applyEffect2(selectedImageView);
                }

                if (position == 3) {
                    Effect.applyEffect4(selectedImageView);
                }
                if (position == 4) {
                    Effect.applyEffect5(selectedImageView);
                }
                if (position == 5) {
                    Effect.applyEffect6(selectedImageView);
                }
                if (position == 6) {
                    Effect.applyEffect7(selectedImageView);
                }
                if (position == 7) {
                    Effect.applyEffect9(selectedImageView);
                }
                if (position == 8) {
                    Effect.applyEffect11(selectedImageView);
                }
                if (position == 9) {
                    Effect.applyEffect12(selectedImageView);
                }
                if (position == 10) {
                    Effect.applyEffect14(selectedImageView);
                }
                if (position == 11) {
                    Effect.applyEffect15(selectedImageView);
                }
                if (position == 12) {
                    Effect.applyEffect16(selectedImageView);
                }
                if (position == 13) {
                    Effect.applyEffect17(selectedImageView);
                }
                if (position == 14) {
                    Effect.applyEffect18(selectedImageView);
                }
                if (position == 15) {
                    Effect.applyEffect19(selectedImageView);
                }
                if (position == 16) {
                    Effect.applyEffect20(selectedImageView);
                }
                if (position == 17) {
                    Effect.applyEffect21(selectedImageView);
                }
                if (position == 18) {
                    Effect.applyEffect22(selectedImageView);
                }

            }
        });
    }

    /**
     * Only a successful gallery pick with data while isBtn1 is true is handled; results from
     * ShareActivity reach only the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == REQ_BACKGROUND && resultCode == RESULT_OK && imageReturnedIntent != null && isBtn1) {
            uri = imageReturnedIntent.getData();
            try {
                // The full picture is decoded into the static bitmap, while Glide loads the same
                // uri into backFrameView on its own; a decode IOException is only logged and Glide
                // is then skipped.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Glide.with(this)
                        .load(uri)
                        .into(backFrameView);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up the views, shows EditActivity.bitmap, wires the tool buttons and fills the effect
     * strip. EditActivity.bitmap must be set before this screen starts.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        // Both sticker lists exist before any handler can add a sticker.
        mStickers = new ArrayList<>();
        mViews = new ArrayList<>();
        backFrameView = (ImageView) findViewById(R.id.back_frame);
        backButtonView = (ImageView) findViewById(R.id.iv_back);
        borderView = (ImageView) findViewById(R.id.borderfm);
        saveButtonView = (ImageView) findViewById(R.id.iv_save);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        brightnessLayout = (LinearLayout) findViewById(R.id.ll_brigtness);
        effectLayout = (LinearLayout) findViewById(R.id.ll_effect);
        textButtonLayout = (LinearLayout) findViewById(R.id.ll_text);
        effect_list = (HorizontalListView) findViewById(R.id.effect_list);
        brightness_bar = (SeekBar) findViewById(R.id.brightness_bar);
        selectedImageView = (ImageView) findViewById(R.id.selectedimage);
        mainLayout = (LinearLayout) findViewById(R.id.linerlayout);
        selectedImageView.setImageBitmap(EditActivity.bitmap);

        // A tap on the frame outside a sticker turns off the edit state of both the current image
        // sticker and the current text sticker.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
            }
        });

        brightnessLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // flagforbrightness tracks whether the brightness bar is hidden. Showing the bar
                // also hides the effect list and resets flagforeffect, so the next effect tap opens
                // the list.
                if (flagforbrightness) {
                    brightness_bar.setVisibility(View.VISIBLE);
                    effect_list.setVisibility(View.GONE);
                    flagforbrightness = false;
                    flagforeffect = true;
                } else {
                    brightness_bar.setVisibility(View.GONE);
                    effect_list.setVisibility(View.GONE);
                    flagforbrightness = true;
                    flagforeffect = true;
                }
            }
        });

        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                brightness_bar.setVisibility(View.GONE);
                effect_list.setVisibility(View.GONE);
                showTextDialog();
            }
        });

        // Goes to MainActivity and finishes this screen, so the edits are dropped.
        backButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ImageEditingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Edit state is turned off first so the snapshot is drawn with no sticker in edit; the
        // share screen opens only if saveImage wrote the file.
        saveButtonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
                bitmap = getMainFrameBitmap();
                if (saveImage(bitmap)) {
                    shareActivity();
                }
            }
        });
        effectLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // flagforeffect tracks whether the effect list is hidden. Opening the list hides
                // the brightness bar and resets flagforbrightness, so the next brightness tap
                // opens the bar.
                if (flagforeffect) {
                    brightness_bar.setVisibility(View.GONE);
                    effect_list.setVisibility(View.VISIBLE);
                    flagforeffect = false;
                    flagforbrightness = true;
                } else {
                    effect_list.setVisibility(View.GONE);
                    flagforeffect = true;
                    flagforbrightness = true;
                }
            }
        });

        // Adds 100 to the progress before setBrightness, so progress 155 leaves the photo
        // unchanged; the bar is kept visible while it moves.
        brightness_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress + 100;
                setBrightness(selectedImageView, value);
                brightness_bar.setVisibility(View.VISIBLE);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Called after effect_list is found above, which setAdapter needs.
        effectselection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial is created on every resume; the one held before is destroyed.
        loadFBInterstitialAd();
    }

    /**
     * The ad is destroyed before super.onDestroy so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }
}
