/*
 * Runs an accessory editor over a photo. The photo is Helper's bmp, shown under a sticker layer,
 * and the user opens one category grid at a time and turns each picked picture into a sticker
 * after tinting and fading it in a dialog. A category button flips its open flag in Helper and
 * shows or hides the grids. A grid item tap calls openDialog and then loads the picked drawable
 * into the dialog's image, and the dialog's OK copies its capture area into a sticker. Save copies
 * the square save area into the static bitmap and Helper.sharedBitmap, then starts
 * ImageEditingActivity.
 */
package com.melbera.boyshairstylephotoeditor;

import static com.melbera.boyshairstylephotoeditor.Helper.*;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melbera.boyshairstylephotoeditor.Activity.ImageEditingActivity;
import com.melbera.boyshairstylephotoeditor.Activity.MainActivity;
import com.melbera.boyshairstylephotoeditor.sticker.StickerLayout;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Editor screen: the user picks an accessory from one of the slide-up grids, adjusts it in a
 * dialog, and it is added to the sticker layer drawn over the photo. Only one grid is open at a
 * time. The open state of each panel lives in its flag in Helper, such as beardPanelOpen.
 */
public class EditActivity extends Activity {
    /**
     * Each category button is paired with one grid and three icons. beardButton's listener is
     * BeardButtonClickListener; most other categories get anonymous listeners inside onCreate.
     */
    RelativeLayout beardButton;
    /**
     * The toggle listeners reset each trio of icons to a fixed state: the first VISIBLE, the
     * second and third GONE.
     */
    ImageView beardFirstIcon;
    ImageView beardSecondIcon;
    ImageView beardThirdIcon;
    /**
     * Points at the image view of the most recently inflated dialog, because openDialog reassigns
     * it on every call. Item listeners therefore call openDialog first and set the picture
     * afterwards; in the other order the picture would land in the previous dialog's view, or hit
     * a null field on the first tap.
     */
    ImageView editedImage;
    /**
     * Reassigned together with editedImage by each openDialog call. Its progress drives
     * editedImage's alpha through the listener set there.
     */
    SeekBar alphaSeekBar;
    /**
     * Dialog region whose drawing cache becomes the sticker bitmap on OK. Whatever it draws at
     * that moment ends up in the sticker, including editedImage with its color filter and alpha.
     */
    RelativeLayout captureLayout;
    /**
     * Loaded once in onCreate and started on whichever grid is opening. slideDownAnimation is
     * shared the same way by every grid that closes.
     */
    Animation slideUpAnimation;
    ImageView moustacheFirstIcon;
    ImageView moustacheSecondIcon;
    ImageView moustacheThirdIcon;
    Animation slideDownAnimation;
    /**
     * Last color accepted in the picker. It is kept across dialogs for as long as this activity
     * lives and is handed to the next picker as its starting color. It is 0 until the first OK.
     */
    private int currentColor;
    ImageView hairFirstIcon;
    ImageView hairSecondIcon;
    ImageView hairThirdIcon;
    RelativeLayout moustacheButton;
    RelativeLayout hairButton;
    ImageView capFirstIcon;
    ImageView capSecondIcon;
    ImageView capThirdIcon;
    RelativeLayout capButton;
    ImageView maskFirstIcon;
    ImageView maskSecondIcon;
    ImageView maskThirdIcon;
    RelativeLayout maskButton;
    ImageView safaFirstIcon;
    ImageView safaSecondIcon;
    ImageView safaThirdIcon;
    RelativeLayout safaButton;
    RelativeLayout goggleButton;
    ImageView goggleFirstIcon;
    ImageView goggleSecondIcon;
    ImageView goggleThirdIcon;
    RelativeLayout textButton;
    ImageView textFirstIcon;
    ImageView textSecondIcon;
    ImageView textThirdIcon;
    final Context activityContext = this;
    /**
     * The twelve preset buttons are looked up again in every new dialog. Each one's listener
     * applies one fixed color filter to editedImage.
     */
    ImageView colorFilterButton1;
    ImageView colorFilterButton2;
    ImageView colorFilterButton3;
    ImageView colorFilterButton4;
    ImageView colorFilterButton5;
    ImageView colorFilterButton6;
    ImageView colorFilterButton7;
    ImageView colorFilterButton8;
    ImageView colorFilterButton9;
    ImageView colorFilterButton10;
    ImageView colorFilterButton11;
    ImageView colorFilterButton12;

    /**
     * Each grid is found in onCreate and given an adapter over its Helper array; goggleGrid's
     * adapter uses google. After that, only its visibility and animations change.
     */
    GridView beardGrid;
    GridView moustacheGrid;
    GridView hairGrid;
    GridView capGrid;
    GridView maskGrid;
    GridView safaGrid;
    GridView goggleGrid;
    GridView textGrid;
    /**
     * Square frame sized to the screen width in onCreate. Its drawing cache is what Save captures,
     * so the saved image covers exactly this frame and nothing outside it.
     */
    private FrameLayout save_layout;
    /**
     * Receives each accepted dialog bitmap through addSticker. The compare control hides it so the
     * photo can be seen on its own.
     */
    private StickerLayout stickerLayout;
    /**
     * Display width in pixels, read once in onCreate and used for both the width and the height of
     * save_layout.
     */
    int screenWidth;
    private Display display;
    private Context context;
    private Resources resources;
    private Resources unusedResources;

    /**
     * Indexed by the tapped position in the goggle grid's item listener. It holds 27 entries, so
     * positions 0 through 26 resolve; a larger index throws ArrayIndexOutOfBoundsException, which
     * that listener's Exception clause prints.
     */
    public static int[] osImages = {
            R.drawable.google1,
            R.drawable.google2,
            R.drawable.google3,
            R.drawable.google4,
            R.drawable.google5,
            R.drawable.google6,
            R.drawable.google7,
            R.drawable.google8,
            R.drawable.google9,
            R.drawable.google10,
            R.drawable.google11,
            R.drawable.google12,
            R.drawable.google13,
            R.drawable.google14,
            R.drawable.google15,
            R.drawable.google16,
            R.drawable.google17,
            R.drawable.google18,
            R.drawable.google19,
            R.drawable.google20,
            R.drawable.google21,
            R.drawable.google22,
            R.drawable.google23,
            R.drawable.google24,
            R.drawable.google25,
            R.drawable.google26,
            R.drawable.google27};

    /**
     * Press-and-hold compare control. CompareTouchListener swaps its background between compare1
     * while pressed and compare when released.
     */
    ImageView compareImage;
    /**
     * Displays bmp, read from Helper's static state, underneath the sticker layer.
     */
    ImageView previewImage;
    ImageView backButton;
    RelativeLayout mainLayout;
    ImageView saveButton;
    /**
     * Last snapshot of save_layout taken by Save. Because it is static it outlives this activity,
     * and it keeps the previous snapshot whenever a new capture throws.
     */
    public static Bitmap bitmap;
    /**
     * Replaced on every onResume by loadFBInterstitialAd and destroyed in onDestroy. It is read
     * for display only when Save is tapped.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Inflates a fresh dialog on every call and repoints editedImage, alphaSeekBar, captureLayout
     * and the twelve filter buttons at its views. Preset buttons replace the image's color filter,
     * the seek bar sets its opacity, and the color button opens the picker. OK turns the capture
     * area into a sticker; Cancel adds nothing. Callers must set the picture on editedImage after
     * this returns.
     */
    @SuppressLint("InflateParams")
    private void openDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // With a null root, the layout_ attributes of the dialog layout's top element are not
        // applied by the inflater. The view is sized by the dialog that hosts it.
        View subView = layoutInflater.inflate(R.layout.dialog1,
                null);
        // A local is enough here because only its own click listener uses it. It opens the picker
        // with alpha enabled.
        final Button button = (Button) subView.findViewById(R.id.color0);

        // These are assigned to fields rather than locals so that the grid item listeners and the
        // picker's OK can reach this dialog's views after openDialog has returned.
        editedImage = (ImageView) subView.findViewById(R.id.image0);
        alphaSeekBar = (SeekBar) subView.findViewById(R.id.seekbar0);
        captureLayout = (RelativeLayout) subView.findViewById(R.id.save_layout0);
        colorFilterButton1 = (ImageView) subView.findViewById(R.id.g1);
        colorFilterButton2 = (ImageView) subView.findViewById(R.id.g2);
        colorFilterButton3 = (ImageView) subView.findViewById(R.id.g3);
        colorFilterButton4 = (ImageView) subView.findViewById(R.id.g4);
        colorFilterButton5 = (ImageView) subView.findViewById(R.id.g5);
        colorFilterButton6 = (ImageView) subView.findViewById(R.id.g6);
        colorFilterButton7 = (ImageView) subView.findViewById(R.id.g7);
        colorFilterButton8 = (ImageView) subView.findViewById(R.id.g8);
        colorFilterButton9 = (ImageView) subView.findViewById(R.id.g9);
        colorFilterButton10 = (ImageView) subView.findViewById(R.id.g10);
        colorFilterButton11 = (ImageView) subView.findViewById(R.id.g11);
        colorFilterButton12 = (ImageView) subView.findViewById(R.id.g12);
        // setColorFilter with a plain int tints in SRC_ATOP mode, so the color is laid over the
        // picture's opaque pixels with the strength of the color's alpha. A later tap on any
        // preset, or a picker OK, replaces the filter instead of stacking on it.
        colorFilterButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Color.parseColor reads an eight-digit value as alpha, then red, green and
                    // blue. The first pair of digits therefore decides how strongly the tint
                    // covers the picture.
                    editedImage.setColorFilter(Color.parseColor("#62080508"));
                } catch (NoClassDefFoundError e) {
                    // Each failure is only printed. The dialog stays open and the image keeps
                    // whatever filter it had before the tap.
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    // NoSuchMethodError and NoClassDefFoundError are Errors, not Exceptions, so
                    // the Exception clause does not catch them. That is why this clause order
                    // compiles.
                    e6.printStackTrace();
                }
            }
        });
        // The buttons are wired out of numeric order. Each listener only sets its own color, so
        // the order of wiring has no effect on behavior.
        colorFilterButton12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#e642061c"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#89ee7e6f"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#dbc9d697"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#bd7988d6"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#d5000000"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#d631060a"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#a031060a"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#e65c585c"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#a8d7aafd"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#d88bd9de"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        colorFilterButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    editedImage.setColorFilter(Color.parseColor("#bdd683cd"));
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                }
            }
        });
        // Only onProgressChanged acts. It ignores fromUser, so a change of progress made from code
        // also updates the alpha.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Dividing by 255f gives float division. Progress 128 yields about 0.502 and
                    // 255 yields 1.0, full opacity; integer division would give 0 for every value
                    // below 255.
                    float alpha = progress / 255f;
                    // This alpha changes how the view draws inside captureLayout, so the fade is
                    // carried into the bitmap that OK captures.
                    editedImage.setAlpha(alpha);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The builder collects the title, the view and both buttons. They take effect in the
        // dialog that show() creates at the end of this method.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle("Add Text");
        alertDialogBuilder.setView(subView);
        alertDialogBuilder.create();


        // Wired after the builder has the view; clicks can only arrive once the dialog is showing,
        // so the exact point of wiring does not matter.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openColorPicker(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // OK is the only path that adds a sticker. Closing the dialog any other way leaves the
        // sticker layer unchanged.
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Enabling the cache first lets getDrawingCache build a bitmap of the
                            // current drawing. Without it the call can return null, and
                            // createBitmap would then throw a NullPointerException that the clause
                            // below prints, so no sticker is added.
                            captureLayout.setDrawingCacheEnabled(true);
                            // Captures what the dialog area shows at the moment OK is pressed,
                            // tint and alpha included. The result is also kept in Helper.bitmap,
                            // which other code can read.
                            Helper.bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                            stickerLayout.addSticker(Helper.bitmap);
                        } catch (NoClassDefFoundError e) {
                            e.printStackTrace();
                        } catch (NullPointerException e2) {
                            e2.printStackTrace();
                        } catch (OutOfMemoryError e3) {
                            e3.printStackTrace();
                        } catch (ClassCastException e4) {
                            e4.printStackTrace();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        } catch (NoSuchMethodError e6) {
                            e6.printStackTrace();
                        }
                    }
                });

        // Cancel's listener does nothing, and the dialog's default handling closes it. editedImage
        // still points at the dismissed dialog's view until the next openDialog call.
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // show() creates the dialog from everything set on the builder and displays it. The call
        // returns at once, without waiting for OK or Cancel.
        alertDialogBuilder.show();
    }

    /**
     * Shows the picker starting at currentColor; supportsAlpha enables its alpha control. OK
     * stores the chosen color and replaces editedImage's filter, just as the preset buttons do.
     * Cancel only shows a toast and keeps both the filter and currentColor.
     */
    private void openColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(this, currentColor, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // Uses the application context for the toast, so it does not depend on the
                        // dialog that is closing.
                        Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        try {
                            // currentColor is stored before the filter is applied, so the next
                            // picker starts at this color even if setColorFilter throws.
                            currentColor = color;
                            editedImage.setColorFilter(color);
                        } catch (NoClassDefFoundError e) {
                            e.printStackTrace();
                        } catch (NullPointerException e2) {
                            e2.printStackTrace();
                        } catch (OutOfMemoryError e3) {
                            e3.printStackTrace();
                        } catch (ClassCastException e4) {
                            e4.printStackTrace();
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        } catch (NoSuchMethodError e6) {
                            e6.printStackTrace();
                        }
                    }
                });
        colorPickerDialogue.show();
    }

    /**
     * Finds the views, forces save_layout into a square, sets the sticker control icons, shows
     * bmp, and gives each category an adapter, an item listener and a toggle listener. Every
     * listener reads fields assigned here. Clicks only arrive after onCreate returns, so the
     * fields are set before any listener runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);
        this.context = this;
        this.resources = this.context.getResources();
        // getDefaultDisplay and getWidth report the full width of the default display in pixels,
        // independent of this layout.
        this.display = getWindowManager().getDefaultDisplay();
        this.screenWidth = this.display.getWidth();

        this.save_layout = (FrameLayout) findViewById(R.id.save_layout3);
        // The cast requires save_layout's parent in activity_edit to be a RelativeLayout. Any
        // other parent throws ClassCastException, and nothing here catches it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.save_layout.getLayoutParams();
        // Width and height both take screenWidth: on a display 1080 pixels wide the frame becomes
        // 1080 by 1080, and so does the snapshot that Save takes.
        layoutParams.width = this.screenWidth;
        layoutParams.height = this.screenWidth;
        // The changed params are set back on the view so that the layout uses the new size.
        this.save_layout.setLayoutParams(layoutParams);

        // Both animations are loaded once here, before any listener can start them.
        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        this.slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);

        // The category lookups must all succeed before the toggle listeners run, because each
        // toggle touches every category's icons and grid. A missing id would leave a null field
        // and throw on the first tap.
        beardButton = (RelativeLayout) findViewById(R.id.beard3);
        beardFirstIcon = (ImageView) findViewById(R.id.a3);
        beardSecondIcon = (ImageView) findViewById(R.id.b3);
        beardThirdIcon = (ImageView) findViewById(R.id.c3);

        moustacheButton = (RelativeLayout) findViewById(R.id.moustache3);
        moustacheFirstIcon = (ImageView) findViewById(R.id.a31);
        moustacheSecondIcon = (ImageView) findViewById(R.id.b31);
        moustacheThirdIcon = (ImageView) findViewById(R.id.c31);

        hairButton = (RelativeLayout) findViewById(R.id.hair3);
        hairFirstIcon = (ImageView) findViewById(R.id.a32);
        hairSecondIcon = (ImageView) findViewById(R.id.b32);
        hairThirdIcon = (ImageView) findViewById(R.id.c32);

        capButton = (RelativeLayout) findViewById(R.id.cap3);
        capFirstIcon = (ImageView) findViewById(R.id.a33);
        capSecondIcon = (ImageView) findViewById(R.id.b33);
        capThirdIcon = (ImageView) findViewById(R.id.c33);

        maskButton = (RelativeLayout) findViewById(R.id.mask3);
        maskFirstIcon = (ImageView) findViewById(R.id.a34);
        maskSecondIcon = (ImageView) findViewById(R.id.b34);
        maskThirdIcon = (ImageView) findViewById(R.id.c34);

        safaButton = (RelativeLayout) findViewById(R.id.safa3);
        safaFirstIcon = (ImageView) findViewById(R.id.a35);
        safaSecondIcon = (ImageView) findViewById(R.id.b35);
        safaThirdIcon = (ImageView) findViewById(R.id.c35);

        goggleButton = (RelativeLayout) findViewById(R.id.goggle3);
        goggleFirstIcon = (ImageView) findViewById(R.id.a36);
        goggleSecondIcon = (ImageView) findViewById(R.id.b36);
        goggleThirdIcon = (ImageView) findViewById(R.id.c36);

        textButton = (RelativeLayout) findViewById(R.id.text3);
        textFirstIcon = (ImageView) findViewById(R.id.a38);
        textSecondIcon = (ImageView) findViewById(R.id.b38);
        textThirdIcon = (ImageView) findViewById(R.id.c38);

        // compareImage gets its touch listener below, and previewImage receives bmp.
        compareImage = (ImageView) findViewById(R.id.compare3);
        previewImage = (ImageView) findViewById(R.id.image3);
        backButton = (ImageView) findViewById(R.id.back3);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main3);

        // Each grid found here is hidden or shown by every category button, not only by its own.
        beardGrid = (GridView) findViewById(R.id.gridview3);
        moustacheGrid = (GridView) findViewById(R.id.gridview31);
        hairGrid = (GridView) findViewById(R.id.gridview32);
        capGrid = (GridView) findViewById(R.id.gridview33);
        maskGrid = (GridView) findViewById(R.id.gridview34);
        safaGrid = (GridView) findViewById(R.id.gridview35);
        goggleGrid = (GridView) findViewById(R.id.gridview36);
        textGrid = (GridView) findViewById(R.id.gridview37);
        saveButton = (ImageView) findViewById(R.id.save3);
        // The control icons are set before any sticker can exist; stickers are only added by a
        // dialog OK, which comes after onCreate.
        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);
        stickerLayout.setZoomRes(R.mipmap.icon_resizeeee);
        stickerLayout.setRemoveRes(R.mipmap.icon_deleteeee);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);

        // Wired before the preview is set, but it only acts on touch, so the order does not
        // matter.
        compareImage.setOnTouchListener(new CompareTouchListener());
        try {
            // Set once. Later edits happen on the sticker layer above, not on this bitmap.
            previewImage.setImageBitmap(bmp);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        // Leaves by starting MainActivity through BackButtonClickListener; the system back key
        // takes onBackPressed instead.
        backButton.setOnClickListener(new BackButtonClickListener());

        // Save captures save_layout after stickerLayout.getPreview() runs.
        saveButton.setOnClickListener(new SaveButtonClickListener());
        // A tap on the main layout runs the same getPreview step that Save runs before its
        // capture.
        mainLayout.setOnClickListener(new MainLayoutClickListener());

        try {
            // If building the adapter throws, the grid stays without items. The catch lets
            // onCreate continue, and the listeners below are still attached.
            beardGrid.setAdapter(new BeardImageAdapter(getApplicationContext(), beard));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        // Item taps go to BeardItemClickListener, which reads beard by position.
        beardGrid.setOnItemClickListener(new BeardItemClickListener());

        // This toggle is the only one that leaves its own icons untouched when it closes.
        beardButton.setOnClickListener(new BeardButtonClickListener());

        try {
            moustacheGrid.setAdapter(new MoustacheImageAdapter(getApplicationContext(), moustache));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        moustacheGrid.setOnItemClickListener(new MoustacheItemClickListener());

        moustacheButton.setOnClickListener(new MoustacheButtonClickListener());

        try {
            // Uses the application context, as the other adapters do, and the hair array that
            // HairItemClickListener also reads.
            hairGrid.setAdapter(new HairdImageAdapter(getApplicationContext(), hair));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        hairGrid.setOnItemClickListener(new HairItemClickListener());

        // Toggles the hair grid; hairPanelOpen is its flag. Opening it clears every other panel's
        // flag, because the lines below hide their grids whatever the branch.
        hairButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The flags hold only 0 or 1 in this class. Any other value would match neither
                // branch: this grid would stay as it is while the others are still reset.
                if (hairPanelOpen == 0) {
                    hairGrid.setVisibility(View.VISIBLE);
                    // Made visible before the animation starts, so the slide-up runs on a shown
                    // view.
                    hairGrid.startAnimation(slideUpAnimation);
                    hairPanelOpen = 1;
                    beardPanelOpen = 0;
                    moustachePanelOpen = 0;
                    capPanelOpen = 0;
                    maskPanelOpen = 0;
                    safaPanelOpen = 0;
                    gogglePanelOpen = 0;
                    textPanelOpen = 0;
                } else if (hairPanelOpen == 1) {
                    // The close branch resets this category's own icons. The lines after the if
                    // reset every other category's icons on either branch.
                    hairFirstIcon.setVisibility(View.VISIBLE);
                    hairSecondIcon.setVisibility(View.GONE);
                    hairThirdIcon.setVisibility(View.GONE);
                    hairGrid.startAnimation(slideDownAnimation);
                    hairGrid.setVisibility(View.GONE);
                    hairPanelOpen = 0;
                }

                // With the branches above, every category's first icon ends visible and its other
                // two hidden, whether hair opened or closed.
                beardFirstIcon.setVisibility(View.VISIBLE);
                beardSecondIcon.setVisibility(View.GONE);
                beardThirdIcon.setVisibility(View.GONE);

                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);

                capFirstIcon.setVisibility(View.VISIBLE);
                capSecondIcon.setVisibility(View.GONE);
                capThirdIcon.setVisibility(View.GONE);

                maskFirstIcon.setVisibility(View.VISIBLE);
                maskSecondIcon.setVisibility(View.GONE);
                maskThirdIcon.setVisibility(View.GONE);

                safaFirstIcon.setVisibility(View.VISIBLE);
                safaSecondIcon.setVisibility(View.GONE);
                safaThirdIcon.setVisibility(View.GONE);

                goggleFirstIcon.setVisibility(View.VISIBLE);
                goggleSecondIcon.setVisibility(View.GONE);
                goggleThirdIcon.setVisibility(View.GONE);

                textFirstIcon.setVisibility(View.VISIBLE);
                textSecondIcon.setVisibility(View.GONE);
                textThirdIcon.setVisibility(View.GONE);

                moustacheGrid.setVisibility(View.GONE);
                beardGrid.setVisibility(View.GONE);
                capGrid.setVisibility(View.GONE);
                maskGrid.setVisibility(View.GONE);
                safaGrid.setVisibility(View.GONE);
                goggleGrid.setVisibility(View.GONE);
                textGrid.setVisibility(View.GONE);
            }
        });

        try {
            // Only Exception is caught here, so an Error such as OutOfMemoryError while building
            // this adapter leaves onCreate.
            capGrid.setAdapter(new CapImageAdapter(getApplicationContext(), cap));
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        // Same flow as BeardItemClickListener, with capPanelOpen as the flag.
        capGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                capGrid.startAnimation(slideDownAnimation);
                capGrid.setVisibility(View.GONE);
                try {
                    openDialog();
                    // Reached only if openDialog returned normally. If it threw, the grid is
                    // already hidden but capPanelOpen stays 1, and the next cap tap takes the
                    // close branch.
                    capPanelOpen = 0;
                    editedImage.setImageResource(cap[position]);
                    return;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    return;
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    return;
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                    return;
                }
            }
        });

        // Toggles the cap grid and its flag capPanelOpen, as the hair button does.
        capButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opening clears the other flags, so a later tap on another category's button
                // finds its own flag at 0 and opens instead of closing.
                if (capPanelOpen == 0) {
                    capGrid.setVisibility(View.VISIBLE);
                    capGrid.startAnimation(slideUpAnimation);
                    capPanelOpen = 1;
                    moustachePanelOpen = 0;
                    hairPanelOpen = 0;
                    beardPanelOpen = 0;
                    maskPanelOpen = 0;
                    safaPanelOpen = 0;
                    gogglePanelOpen = 0;
                    textPanelOpen = 0;
                } else if (capPanelOpen == 1) {
                    // Resetting its own icons only on close means opening cap leaves its icons as
                    // they were, while the other categories' icons are reset below.
                    capFirstIcon.setVisibility(View.VISIBLE);
                    capSecondIcon.setVisibility(View.GONE);
                    capThirdIcon.setVisibility(View.GONE);
                    capGrid.startAnimation(slideDownAnimation);
                    capGrid.setVisibility(View.GONE);
                    capPanelOpen = 0;
                }

                beardFirstIcon.setVisibility(View.VISIBLE);
                beardSecondIcon.setVisibility(View.GONE);
                beardThirdIcon.setVisibility(View.GONE);

                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);

                hairFirstIcon.setVisibility(View.VISIBLE);
                hairSecondIcon.setVisibility(View.GONE);
                hairThirdIcon.setVisibility(View.GONE);

                maskFirstIcon.setVisibility(View.VISIBLE);
                maskSecondIcon.setVisibility(View.GONE);
                maskThirdIcon.setVisibility(View.GONE);

                safaFirstIcon.setVisibility(View.VISIBLE);
                safaSecondIcon.setVisibility(View.GONE);
                safaThirdIcon.setVisibility(View.GONE);

                goggleFirstIcon.setVisibility(View.VISIBLE);
                goggleSecondIcon.setVisibility(View.GONE);
                goggleThirdIcon.setVisibility(View.GONE);

                textFirstIcon.setVisibility(View.VISIBLE);
                textSecondIcon.setVisibility(View.GONE);
                textThirdIcon.setVisibility(View.GONE);

                moustacheGrid.setVisibility(View.GONE);
                hairGrid.setVisibility(View.GONE);
                beardGrid.setVisibility(View.GONE);
                maskGrid.setVisibility(View.GONE);
                safaGrid.setVisibility(View.GONE);
                goggleGrid.setVisibility(View.GONE);
                textGrid.setVisibility(View.GONE);
            }
        });

        try {
            // This adapter's setup catches the full list, Errors included, so a failure leaves
            // maskGrid empty and onCreate goes on.
            maskGrid.setAdapter(new MaskImageAdapter(getApplicationContext(), mask));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        // Same flow as BeardItemClickListener, with maskPanelOpen as the flag.
        maskGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                maskGrid.startAnimation(slideDownAnimation);
                maskGrid.setVisibility(View.GONE);
                try {
                    openDialog();
                    maskPanelOpen = 0;
                    // mask must hold an entry at every position the grid can report, or
                    // setImageResource is never reached and the Exception clause prints the index
                    // error.
                    editedImage.setImageResource(mask[position]);
                    return;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    return;
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    return;
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                    return;
                }
            }
        });

        // Toggles the mask grid and its flag maskPanelOpen, as the hair button does.
        maskButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // maskPanelOpen is read from Helper's static state, so it survives when this
                // activity is recreated within the same process.
                if (maskPanelOpen == 0) {
                    maskGrid.setVisibility(View.VISIBLE);
                    maskGrid.startAnimation(slideUpAnimation);
                    maskPanelOpen = 1;
                    moustachePanelOpen = 0;
                    hairPanelOpen = 0;
                    capPanelOpen = 0;
                    beardPanelOpen = 0;
                    safaPanelOpen = 0;
                    gogglePanelOpen = 0;
                    textPanelOpen = 0;
                } else if (maskPanelOpen == 1) {
                    maskFirstIcon.setVisibility(View.VISIBLE);
                    maskSecondIcon.setVisibility(View.GONE);
                    maskThirdIcon.setVisibility(View.GONE);
                    maskGrid.startAnimation(slideDownAnimation);
                    maskGrid.setVisibility(View.GONE);
                    maskPanelOpen = 0;
                }

                beardFirstIcon.setVisibility(View.VISIBLE);
                beardSecondIcon.setVisibility(View.GONE);
                beardThirdIcon.setVisibility(View.GONE);

                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);

                hairFirstIcon.setVisibility(View.VISIBLE);
                hairSecondIcon.setVisibility(View.GONE);
                hairThirdIcon.setVisibility(View.GONE);

                capFirstIcon.setVisibility(View.VISIBLE);
                capSecondIcon.setVisibility(View.GONE);
                capThirdIcon.setVisibility(View.GONE);

                safaFirstIcon.setVisibility(View.VISIBLE);
                safaSecondIcon.setVisibility(View.GONE);
                safaThirdIcon.setVisibility(View.GONE);

                goggleFirstIcon.setVisibility(View.VISIBLE);
                goggleSecondIcon.setVisibility(View.GONE);
                goggleThirdIcon.setVisibility(View.GONE);

                textFirstIcon.setVisibility(View.VISIBLE);
                textSecondIcon.setVisibility(View.GONE);
                textThirdIcon.setVisibility(View.GONE);

                moustacheGrid.setVisibility(View.GONE);
                hairGrid.setVisibility(View.GONE);
                capGrid.setVisibility(View.GONE);
                beardGrid.setVisibility(View.GONE);
                safaGrid.setVisibility(View.GONE);
                goggleGrid.setVisibility(View.GONE);
                textGrid.setVisibility(View.GONE);
            }
        });

        try {
            // SafaImageAdapter gets safa, the same array its item listener indexes.
            safaGrid.setAdapter(new SafaImageAdapter(getApplicationContext(), safa));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        // Same flow as BeardItemClickListener, with safaPanelOpen as the flag.
        safaGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                safaGrid.startAnimation(slideDownAnimation);
                safaGrid.setVisibility(View.GONE);
                try {
                    openDialog();
                    safaPanelOpen = 0;
                    editedImage.setImageResource(safa[position]);
                    return;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    return;
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    return;
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                    return;
                }
            }
        });

        // Toggles the safa grid and its flag safaPanelOpen, as the hair button does.
        safaButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Tapping this button twice in a row opens safaGrid and then closes it; tapping
                // another category in between clears safaPanelOpen, so safa opens again.
                if (safaPanelOpen == 0) {
                    safaGrid.setVisibility(View.VISIBLE);
                    safaGrid.startAnimation(slideUpAnimation);
                    safaPanelOpen = 1;
                    moustachePanelOpen = 0;
                    hairPanelOpen = 0;
                    capPanelOpen = 0;
                    maskPanelOpen = 0;
                    beardPanelOpen = 0;
                    gogglePanelOpen = 0;
                    textPanelOpen = 0;
                } else if (safaPanelOpen == 1) {
                    safaFirstIcon.setVisibility(View.VISIBLE);
                    safaSecondIcon.setVisibility(View.GONE);
                    safaThirdIcon.setVisibility(View.GONE);
                    safaGrid.startAnimation(slideDownAnimation);
                    safaGrid.setVisibility(View.GONE);
                    safaPanelOpen = 0;
                }

                beardFirstIcon.setVisibility(View.VISIBLE);
                beardSecondIcon.setVisibility(View.GONE);
                beardThirdIcon.setVisibility(View.GONE);

                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);

                hairFirstIcon.setVisibility(View.VISIBLE);
                hairSecondIcon.setVisibility(View.GONE);
                hairThirdIcon.setVisibility(View.GONE);

                capFirstIcon.setVisibility(View.VISIBLE);
                capSecondIcon.setVisibility(View.GONE);
                capThirdIcon.setVisibility(View.GONE);

                maskFirstIcon.setVisibility(View.VISIBLE);
                maskSecondIcon.setVisibility(View.GONE);
                maskThirdIcon.setVisibility(View.GONE);

                goggleFirstIcon.setVisibility(View.VISIBLE);
                goggleSecondIcon.setVisibility(View.GONE);
                goggleThirdIcon.setVisibility(View.GONE);

                textFirstIcon.setVisibility(View.VISIBLE);
                textSecondIcon.setVisibility(View.GONE);
                textThirdIcon.setVisibility(View.GONE);

                moustacheGrid.setVisibility(View.GONE);
                hairGrid.setVisibility(View.GONE);
                capGrid.setVisibility(View.GONE);
                maskGrid.setVisibility(View.GONE);
                beardGrid.setVisibility(View.GONE);
                goggleGrid.setVisibility(View.GONE);
                textGrid.setVisibility(View.GONE);
            }
        });

        try {
            // The adapter here is built from google, while the item listener below picks pictures
            // from osImages by position.
            goggleGrid.setAdapter(new GoggleImageAdapter(getApplicationContext(), google));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
        // Same flow as BeardItemClickListener, with gogglePanelOpen as the flag.
        goggleGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                goggleGrid.startAnimation(slideDownAnimation);
                goggleGrid.setVisibility(View.GONE);
                try {
                    openDialog();
                    gogglePanelOpen = 0;
                    // A tapped position is looked up in osImages, not in google.
                    editedImage.setImageResource(osImages[position]);
                    return;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return;
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    return;
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    return;
                } catch (ClassCastException e4) {
                    e4.printStackTrace();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                } catch (NoSuchMethodError e6) {
                    e6.printStackTrace();
                    return;
                }
            }
        });

        // Toggles the goggle grid and its flag gogglePanelOpen, as the hair button does.
        goggleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // As in every toggle, the grid is shown before the slide-up animation starts.
                if (gogglePanelOpen == 0) {
                    goggleGrid.setVisibility(View.VISIBLE);
                    goggleGrid.startAnimation(slideUpAnimation);
                    gogglePanelOpen = 1;
                    moustachePanelOpen = 0;
                    hairPanelOpen = 0;
                    capPanelOpen = 0;
                    maskPanelOpen = 0;
                    safaPanelOpen = 0;
                    beardPanelOpen = 0;
                    textPanelOpen = 0;
                } else if (gogglePanelOpen == 1) {
                    goggleFirstIcon.setVisibility(View.VISIBLE);
                    goggleSecondIcon.setVisibility(View.GONE);
                    goggleThirdIcon.setVisibility(View.GONE);
                    goggleGrid.startAnimation(slideDownAnimation);
                    goggleGrid.setVisibility(View.GONE);
                    gogglePanelOpen = 0;
                }

                beardFirstIcon.setVisibility(View.VISIBLE);
                beardSecondIcon.setVisibility(View.GONE);
                beardThirdIcon.setVisibility(View.GONE);

                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);

                hairFirstIcon.setVisibility(View.VISIBLE);
                hairSecondIcon.setVisibility(View.GONE);
                hairThirdIcon.setVisibility(View.GONE);

                capFirstIcon.setVisibility(View.VISIBLE);
                capSecondIcon.setVisibility(View.GONE);
                capThirdIcon.setVisibility(View.GONE);

                maskFirstIcon.setVisibility(View.VISIBLE);
                maskSecondIcon.setVisibility(View.GONE);
                maskThirdIcon.setVisibility(View.GONE);

                safaFirstIcon.setVisibility(View.VISIBLE);
                safaSecondIcon.setVisibility(View.GONE);
                safaThirdIcon.setVisibility(View.GONE);

                textFirstIcon.setVisibility(View.VISIBLE);
                textSecondIcon.setVisibility(View.GONE);
                textThirdIcon.setVisibility(View.GONE);

                moustacheGrid.setVisibility(View.GONE);
                hairGrid.setVisibility(View.GONE);
                capGrid.setVisibility(View.GONE);
                maskGrid.setVisibility(View.GONE);
                safaGrid.setVisibility(View.GONE);
                beardGrid.setVisibility(View.GONE);
                textGrid.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new interstitial is requested on every resume. So returning from the next screen replaces
     * interstitialAdFB with a fresh, not yet loaded ad, and the one before is destroyed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first ad request starts when the screen
        // first appears. Each later return to this screen starts another request.
        loadFBInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no ad was ever created, for example when the
        // activity is destroyed before onResume ran.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        // The ad is released before the superclass tears the activity down.
        super.onDestroy();
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. If an instance already exists in the task,
     * every activity above it, this one included, is finished. This listener does not call finish
     * itself.
     */
    class BackButtonClickListener implements OnClickListener {
        public void onClick(View v) {
            try {
                Intent pre = new Intent(getApplicationContext(), MainActivity.class);
                pre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pre);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            } catch (ClassCastException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    class SaveButtonClickListener implements OnClickListener {
        public void onClick(View v) {
            // Runs the sticker layer's getPreview step before the snapshot, the same call a tap on
            // the main layout makes.
            stickerLayout.getPreview();
            try {
                // Enabled before getDrawingCache so the cache is built from the current drawing of
                // the square frame.
                save_layout.setDrawingCacheEnabled(true);
                // The result is a copy of the view's cache bitmap. If this block fails, bitmap keeps
                // its previous static value, and that value is what gets handed on below.
                bitmap = Bitmap.createBitmap(save_layout.getDrawingCache());
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            } catch (ClassCastException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            try {
                // An Intent created with the application context still names the target class;
                // startActivity is called on this activity.
                Intent intent = new Intent(getApplicationContext(), ImageEditingActivity.class);
                // Assigned before startActivity, so the next screen can read the shared bitmap as
                // soon as it starts.
                Helper.sharedBitmap = bitmap;
                startActivity(intent);
                // The ad is shown only if one has finished loading. Otherwise nothing appears, and
                // the next onResume replaces the ad object.
                showFBInterstitial();
            } catch (NullPointerException e5) {
                e5.printStackTrace();
            } catch (OutOfMemoryError e22) {
                e22.printStackTrace();
            } catch (ClassCastException e32) {
                e32.printStackTrace();
            } catch (Exception e52) {
                e52.printStackTrace();
            }
        }
    }

    class MainLayoutClickListener implements OnClickListener {
        public void onClick(View v) {
            try {
                // getPreview is the only call here; the snapshot and the ad are left to Save.
                stickerLayout.getPreview();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
            } catch (ClassCastException e4) {
                e4.printStackTrace();
            } catch (Exception e5) {
                e5.printStackTrace();
            } catch (NoSuchMethodError e6) {
                e6.printStackTrace();
            }

        }
    }

    /**
     * Closes the beard grid, opens a new accessory dialog, clears beardPanelOpen and puts the
     * picked beard into the dialog.
     */
    class BeardItemClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The grid is hidden before the dialog opens, so it is never visible behind the
            // dialog.
            beardGrid.startAnimation(slideDownAnimation);
            beardGrid.setVisibility(View.GONE);

            try {
                openDialog();
                // Cleared only after openDialog returns normally. If openDialog throws, the grid
                // is already gone but beardPanelOpen stays 1, and the next beard tap takes the
                // close branch with no visible change.
                beardPanelOpen = 0;
                // Runs after openDialog, so editedImage already refers to the new dialog's image
                // view. An index past the end of beard throws, and the Exception clause prints it.
                editedImage.setImageResource(beard[position]);
                return;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e2) {
                e2.printStackTrace();
                return;
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                return;
            } catch (ClassCastException e4) {
                e4.printStackTrace();
                return;
            } catch (Exception e5) {
                e5.printStackTrace();
                return;
            } catch (NoSuchMethodError e6) {
                e6.printStackTrace();
                return;
            }
        }
    }

    /**
     * Toggles the beard grid; beardPanelOpen is its flag. On close it leaves the beard icons as
     * they are; the other buttons reset them.
     */
    class BeardButtonClickListener implements OnClickListener {
        public void onClick(View v) {
            // Opening clears every other flag so that only beard counts as open. The shared block
            // after the if then hides the other grids.
            if (beardPanelOpen == 0) {
                beardGrid.setVisibility(View.VISIBLE);
                beardGrid.startAnimation(slideUpAnimation);
                beardPanelOpen = 1;
                moustachePanelOpen = 0;
                hairPanelOpen = 0;
                capPanelOpen = 0;
                maskPanelOpen = 0;
                safaPanelOpen = 0;
                gogglePanelOpen = 0;
                textPanelOpen = 0;

            } else if (beardPanelOpen == 1) {
                // The slide-down and the hide happen together, and beardPanelOpen goes back to 0
                // so the next tap opens the grid again.
                beardGrid.startAnimation(slideDownAnimation);
                beardGrid.setVisibility(View.GONE);
                beardPanelOpen = 0;
            }
            // Reached on both branches. It resets every other category's icons, so switching from
            // any category to beard leaves their trios in the default state.
            moustacheFirstIcon.setVisibility(View.VISIBLE);
            moustacheSecondIcon.setVisibility(View.GONE);
            moustacheThirdIcon.setVisibility(View.GONE);

            hairFirstIcon.setVisibility(View.VISIBLE);
            hairSecondIcon.setVisibility(View.GONE);
            hairThirdIcon.setVisibility(View.GONE);

            capFirstIcon.setVisibility(View.VISIBLE);
            capSecondIcon.setVisibility(View.GONE);
            capThirdIcon.setVisibility(View.GONE);

            maskFirstIcon.setVisibility(View.VISIBLE);
            maskSecondIcon.setVisibility(View.GONE);
            maskThirdIcon.setVisibility(View.GONE);

            safaFirstIcon.setVisibility(View.VISIBLE);
            safaSecondIcon.setVisibility(View.GONE);
            safaThirdIcon.setVisibility(View.GONE);

            goggleFirstIcon.setVisibility(View.VISIBLE);
            goggleSecondIcon.setVisibility(View.GONE);
            goggleThirdIcon.setVisibility(View.GONE);

            textFirstIcon.setVisibility(View.VISIBLE);
            textSecondIcon.setVisibility(View.GONE);
            textThirdIcon.setVisibility(View.GONE);

            moustacheGrid.setVisibility(View.GONE);
            hairGrid.setVisibility(View.GONE);
            capGrid.setVisibility(View.GONE);
            maskGrid.setVisibility(View.GONE);
            safaGrid.setVisibility(View.GONE);
            goggleGrid.setVisibility(View.GONE);
            textGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as BeardItemClickListener, with moustachePanelOpen as the flag.
     */
    class MoustacheItemClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            moustacheGrid.startAnimation(slideDownAnimation);
            // The grid is hidden before openDialog; if openDialog throws, moustachePanelOpen stays
            // 1 while the grid is already gone.
            moustacheGrid.setVisibility(View.GONE);
            try {
                openDialog();
                moustachePanelOpen = 0;
                // moustache is indexed by the tapped position; the picture lands in the dialog
                // that openDialog has just created.
                editedImage.setImageResource(moustache[position]);
                return;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e2) {
                e2.printStackTrace();
                return;
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                return;
            } catch (ClassCastException e4) {
                e4.printStackTrace();
                return;
            } catch (Exception e5) {
                e5.printStackTrace();
                return;
            } catch (NoSuchMethodError e6) {
                e6.printStackTrace();
                return;
            }
        }
    }

    /**
     * Toggles the moustache grid and its flag moustachePanelOpen, as the hair button does.
     */
    class MoustacheButtonClickListener implements OnClickListener {
        public void onClick(View v) {
            // Opening moustache clears the other flags, and the shared block below hides the other
            // grids.
            if (moustachePanelOpen == 0) {
                moustacheGrid.setVisibility(View.VISIBLE);
                moustacheGrid.startAnimation(slideUpAnimation);
                moustachePanelOpen = 1;
                beardPanelOpen = 0;
                hairPanelOpen = 0;
                capPanelOpen = 0;
                maskPanelOpen = 0;
                safaPanelOpen = 0;
                gogglePanelOpen = 0;
                textPanelOpen = 0;
            } else if (moustachePanelOpen == 1) {
                // Its own icons are reset only on close; the lines after the if handle the other
                // categories.
                moustacheFirstIcon.setVisibility(View.VISIBLE);
                moustacheSecondIcon.setVisibility(View.GONE);
                moustacheThirdIcon.setVisibility(View.GONE);
                moustacheGrid.startAnimation(slideDownAnimation);
                moustacheGrid.setVisibility(View.GONE);
                moustachePanelOpen = 0;
            }

            beardFirstIcon.setVisibility(View.VISIBLE);
            beardSecondIcon.setVisibility(View.GONE);
            beardThirdIcon.setVisibility(View.GONE);

            hairFirstIcon.setVisibility(View.VISIBLE);
            hairSecondIcon.setVisibility(View.GONE);
            hairThirdIcon.setVisibility(View.GONE);

            capFirstIcon.setVisibility(View.VISIBLE);
            capSecondIcon.setVisibility(View.GONE);
            capThirdIcon.setVisibility(View.GONE);

            maskFirstIcon.setVisibility(View.VISIBLE);
            maskSecondIcon.setVisibility(View.GONE);
            maskThirdIcon.setVisibility(View.GONE);

            safaFirstIcon.setVisibility(View.VISIBLE);
            safaSecondIcon.setVisibility(View.GONE);
            safaThirdIcon.setVisibility(View.GONE);

            goggleFirstIcon.setVisibility(View.VISIBLE);
            goggleSecondIcon.setVisibility(View.GONE);
            goggleThirdIcon.setVisibility(View.GONE);

            textFirstIcon.setVisibility(View.VISIBLE);
            textSecondIcon.setVisibility(View.GONE);
            textThirdIcon.setVisibility(View.GONE);

            beardGrid.setVisibility(View.GONE);
            hairGrid.setVisibility(View.GONE);
            capGrid.setVisibility(View.GONE);
            maskGrid.setVisibility(View.GONE);
            safaGrid.setVisibility(View.GONE);
            goggleGrid.setVisibility(View.GONE);
            textGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as BeardItemClickListener, with hairPanelOpen as the flag.
     */
    class HairItemClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            hairGrid.startAnimation(slideDownAnimation);
            // Hidden first, as in the other item listeners, so the grid is gone before the dialog
            // appears.
            hairGrid.setVisibility(View.GONE);
            try {
                openDialog();
                hairPanelOpen = 0;
                // Indexes hair by position once editedImage refers to the new dialog's image view.
                editedImage.setImageResource(hair[position]);
                return;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return;
            } catch (NullPointerException e2) {
                e2.printStackTrace();
                return;
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
                return;
            } catch (ClassCastException e4) {
                e4.printStackTrace();
                return;
            } catch (Exception e5) {
                e5.printStackTrace();
                return;
            } catch (NoSuchMethodError e6) {
                e6.printStackTrace();
                return;
            }
        }
    }

    /**
     * Press and hold shows the photo without its stickers. The sticker layer is hidden on finger
     * down and shown again on finger up, and the button's background follows that state.
     */
    class CompareTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Only the raw action is compared. Other actions, including ACTION_CANCEL, leave
            // visibility as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the sticker layer's visibility changes. The stickers themselves stay
                    // where they are while it is hidden.
                    stickerLayout.setVisibility(View.GONE);
                    compareImage
                            .setBackgroundResource(R.drawable.compare1);
                    break;
                case MotionEvent.ACTION_UP:
                    // Restores the layer, which makes the same stickers visible again.
                    stickerLayout.setVisibility(View.VISIBLE);
                    compareImage
                            .setBackgroundResource(R.drawable.compare);
                    break;
            }
            // Returning true consumes ACTION_DOWN, which the view must do to receive the later
            // ACTION_UP. Returning false would end the touch stream after the down event.
            return true;
        }
    }

    /**
     * Creates a new interstitial and starts loading it in the background. The ad object before it
     * is destroyed first, so only one ad object at a time is referenced by this activity.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        // The placement id comes from the string resource fb_interstitial; EditActivity.this is
        // the context the ad is created with.
        interstitialAdFB = new InterstitialAd(EditActivity.this, getResources().getString(R.string.fb_interstitial));
        // Only onError does anything, and it logs. Loading, display, dismissal and clicks need no
        // handling here, because showFBInterstitial checks isAdLoaded when Save is tapped.
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After an error the ad stays unloaded, so a later Save shows nothing and the next
                // onResume requests a new ad.
                Log.e("dddddd", "dddddd" + adError.getErrorMessage());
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
        // loadAd returns at once. The ad becomes ready later, and only then does isAdLoaded turn
        // true.
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the current ad only if the object exists and has finished loading. Otherwise it
     * returns without doing anything.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null) {
            // isAdLoaded is false while loading is still in progress and after an error, so a Save
            // tapped too early shows no ad.
            if (interstitialAdFB.isAdLoaded())
                interstitialAdFB.show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Builds the same CLEAR_TOP intent as the back button, so the system back key and the
            // on-screen button both lead to MainActivity.
            Intent pre = new Intent(getApplicationContext(), MainActivity.class);
            pre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(pre);
            // finish is called after startActivity, so this screen is closed on this path even
            // when MainActivity is not below it in the task.
            finish();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        } catch (ClassCastException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodError e6) {
            e6.printStackTrace();
        }
    }
}
