/*
 * Lets the user pick an image with the system content picker, shows it, and copies it into the
 * app's files directory as avatar_<userId>.jpg. The host activity must forward onActivityResult,
 * and setUserId must come before init or a pick, because the file name is built from userId each
 * time. The copy runs on a new thread, and if saving fails the previous image is restored.
 */
package com.cyralin.weatherexpress.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the user's avatar from the gallery, shows it and stores it as the user's avatar file;
 * the listener hears while the picture is being stored.
 */
public class AvatarPicker {
    public interface AvatarPickerListener {
        void onUpload(boolean inProgress);
    }

    /**
     * onActivityResult checks this request code so it ignores results meant for other requests.
     */
    private static final int REQUEST_PICK = 0x5A1;
    private final Activity activity;
    private final ImageView imageView;
    private AvatarPickerListener listener;
    private String userId;

    public AvatarPicker(boolean pickOnTap, ImageView imageView, Activity activity) {
        this.activity = activity;
        this.imageView = imageView;
        if (pickOnTap) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick();
                }
            });
        }
    }

    /** Shows the user's stored avatar, if one was picked before. */
    public void init() {
        // If no user id was set, string concatenation builds the name avatar_null.jpg.
        File file = new File(activity.getFilesDir(), "avatar_" + userId + ".jpg");
        if (file.exists()) {
            imageView.setImageURI(Uri.fromFile(file));
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setListener(AvatarPickerListener listener) {
        this.listener = listener;
    }

    /** The view the picker's choices would sit above; the system picker needs none. */
    public void setAnchorView(View anchor) {
    }

    private void pick() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request's result or a result without a URI returns early,
        // leaving the view and the file untouched.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // The old drawable is kept so that a failed copy can put it back.
        final Drawable previous = imageView.getDrawable();
        imageView.setImageURI(uri);
        if (listener != null) listener.onUpload(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(activity.getFilesDir(), "avatar_" + userId + ".jpg");
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    // The partial file is deleted so that init never shows a truncated avatar. The
                    // UI changes go through runOnUiThread because this code runs on the worker
                    // thread.
                    file.delete();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(previous);
                            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The listener hears false on the worker thread after success and failure alike.
                if (listener != null) listener.onUpload(false);
            }
        }).start();
    }
}
