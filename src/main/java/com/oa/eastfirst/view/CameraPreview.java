/*
 * Ties a camera to this surface's life: surfaceCreated opens the current camera and starts the
 * preview, and surfaceDestroyed stops and releases it. takePhoto decodes the JPEG into a bitmap,
 * hands it to the optional image view and listener, and restarts the preview, which stops after
 * each capture. turnCamera toggles the camera id and reopens on the same holder.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

/** The camera's live picture; takes a photo, shows it in the image view and hands it on, and switches cameras. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public interface OnTakePhotoComplteteListener {
        void onTakePhotoComplete(Bitmap bitmap);
    }

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private ImageView imageView;
    private OnTakePhotoComplteteListener listener;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setTakePhotoComplteteListener(OnTakePhotoComplteteListener listener) {
        this.listener = listener;
    }

    public void takePhoto() {
        // With no open camera, as before the surface exists or after a failed open, nothing
        // happens.
        if (camera == null) return;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera sourceCamera) {
                // data is the JPEG from takePicture's third callback; the decoded bitmap goes
                // first to the view, then to the listener.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (imageView != null) imageView.setImageBitmap(bitmap);
                if (listener != null) listener.onTakePhotoComplete(bitmap);
                // Restarts only if the same camera is still open. After turnCamera or close, the
                // old camera has been released and must not be used.
                if (sourceCamera == camera) sourceCamera.startPreview();
            }
        });
    }

    /** Switches between the back and front cameras. */
    public void turnCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The old camera has to be released before another can be opened.
        close();
        open(getHolder());
    }

    private void open(SurfaceHolder holder) {
        try {
            // On any failure, such as the camera being busy or permission missing, the camera is
            // released and left null, so takePhoto does nothing.
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            if (camera != null) camera.release();
            camera = null;
        }
    }

    private void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        open(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        close();
    }
}
