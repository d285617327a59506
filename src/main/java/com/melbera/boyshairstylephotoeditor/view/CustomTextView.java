/*
 * A StickerView whose listener type receives a CustomTextView instead of a StickerView.
 * setOperationListener wraps the given listener in a StickerView.OperationListener that forwards
 * each call and casts the sticker back.
 */
package com.melbera.boyshairstylephotoeditor.view;

import android.content.Context;

/**
 * The text sticker: a StickerView holding the bitmap of the entered text, with a listener that
 * hands back the CustomTextView itself.
 */
public class CustomTextView extends StickerView {
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * This overloads rather than overrides the parent's setter, since the parameter type differs.
     * A StickerView.OperationListener passed here reaches the parent method unwrapped.
     */
    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            public void onEdit(StickerView sticker) {
                // The cast holds because StickerView always passes itself to onEdit and onTop.
                operationListener.onEdit((CustomTextView) sticker);
            }

            public void onTop(StickerView sticker) {
                operationListener.onTop((CustomTextView) sticker);
            }
        });
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView sticker);

        void onTop(CustomTextView sticker);
    }
}
