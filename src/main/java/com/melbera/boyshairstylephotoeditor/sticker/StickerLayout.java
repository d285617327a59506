/*
 * Frame over the photo that holds accessory stickers. addSticker builds a StickerView with the
 * handle icons given through the three setters, so those setters must be called before addSticker;
 * stickers already added keep their icons. Through its listener a sticker's delete handle removes
 * it from this layout, and a touch on its body clears edit mode everywhere, turns edit mode on for
 * that sticker and brings it to the front.
 */
package com.melbera.boyshairstylephotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melbera.boyshairstylephotoeditor.view.StickerView;

/**
 * The layer of accessory stickers over the photo. Each added bitmap becomes a StickerView with
 * the handle icons set here; only the newest or the last touched sticker is in edit mode.
 */
public class StickerLayout extends FrameLayout {
    /**
     * Drawable ids for the handle icons, passed to each new sticker.
     */
    private int zoomRes;
    private int removeRes;
    private int rotateRes;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomRes(int zoomRes) {
        this.zoomRes = zoomRes;
    }

    public void setRemoveRes(int removeRes) {
        this.removeRes = removeRes;
    }

    public void setRotateRes(int rotateRes) {
        this.rotateRes = rotateRes;
    }

    public void addSticker(Bitmap bitmap) {
        // Declared final so that the listener removes this exact view.
        final StickerView sticker = new StickerView(getContext());
        sticker.setHandleRes(zoomRes, removeRes, rotateRes);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                removeView(sticker);
            }

            public void onEdit(StickerView stickerView) {
                // Clearing every sticker first leaves this one as the only sticker in edit mode.
                getPreview();
                stickerView.setInEdit(true);
            }

            public void onTop(StickerView stickerView) {
                // This draws the sticker above the others and also makes it the first child to get
                // touches.
                bringChildToFront(stickerView);
            }
        });
        // Takes edit mode off the existing stickers before the new one joins and gets it.
        getPreview();
        // Full-size params give each sticker the whole layer, so only its matrix decides where the
        // bitmap appears.
        addView(sticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sticker.setInEdit(true);
    }

    // Takes every sticker out of edit mode, so no handle shows or is captured.
    public void getPreview() {
        // Casts every child to StickerView, so only StickerViews may be added to this layout.
        for (int i = 0; i < getChildCount(); i++) {
            ((StickerView) getChildAt(i)).setInEdit(false);
        }
    }
}
