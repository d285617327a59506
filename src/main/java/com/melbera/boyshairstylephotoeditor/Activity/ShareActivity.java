/*
 * Shows the saved JPEG whose path is held in ImageEditingActivity.urlForShareImage and offers it
 * to other apps through the system chooser. The path is read once in onCreate to decode the
 * preview, and again on each share tap to build the FileProvider uri. The receiver is granted read
 * access only to that uri.
 */
package com.melbera.boyshairstylephotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melbera.boyshairstylephotoeditor.R;

import java.io.File;

/**
 * Shows the photo that ImageEditingActivity saved and shares it. The file goes out as a content://
 * uri of the FileProvider, since file:// uris are refused in intents.
 */
public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView savedImage = (ImageView) findViewById(R.id.saved_image);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(ImageEditingActivity.urlForShareImage));
        Button shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The authority is the package name plus ".fileprovider", so it must match the
                // provider the app declares. getUriForFile throws when the file lies outside the
                // provider's configured paths.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider",
                        new File(ImageEditingActivity.urlForShareImage));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the receiving app could not open the content uri.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser makes the system list the apps each time instead of going straight
                // to a default app.
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
