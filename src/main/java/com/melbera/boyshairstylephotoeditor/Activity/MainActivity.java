/*
 * Lets the person pick a gallery photo, decodes it into the shared Helper.bmp and then opens
 * EditActivity, which takes the photo from that field rather than from an intent extra. The pick
 * button starts the system picker for a result. onActivityResult reacts only to this screen's
 * request code with a successful result and data, so a cancelled pick starts nothing.
 */
package com.melbera.boyshairstylephotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.melbera.boyshairstylephotoeditor.EditActivity;
import com.melbera.boyshairstylephotoeditor.Helper;
import com.melbera.boyshairstylephotoeditor.R;

import java.io.IOException;

/**
 * The start: the person picks a photo from the gallery, which goes into Helper.bmp for the editor.
 */
public class MainActivity extends Activity {
    /**
     * Request code that ties the picker's answer back to this screen; onActivityResult ignores
     * results carrying any other code.
     */
    private static final int REQ_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button pickButton = (Button) findViewById(R.id.pick_photo);
        pickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQ_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null data intent or another request code falls through, and no
        // screen is started.
        if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                // Helper.bmp must be set before EditActivity starts, because the editor reads the
                // photo from there. decodeStream returns null for data it cannot decode.
                Helper.bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                startActivity(new Intent(this, EditActivity.class));
            } catch (IOException e) {
                // An unreadable uri is only logged, and the editor is not opened.
                e.printStackTrace();
            }
        }
    }
}
