/*
 * Drives one legacy Camera for the receipt preview. MaskSurfaceView binds itself on construction
 * and forwards its surface lifecycle here, and tackPicture captures a frame, rotates it and crops
 * it to the view's mask before writing a JPEG. A single shared instance holds the camera, the
 * bound view and its holder, so only the most recently constructed view owns the camera. Opening
 * is lazy and is retried on each capture, so a capture can succeed even if the camera failed to
 * open when the surface appeared.
 */
package com.zenvovia.www.textphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机（android.hardware.Camera）：预览显示在 MaskSurfaceView 上，拍照后只保留遮罩框内的部分
 */
public class CameraHelper {
    private static CameraHelper helper;

    private Camera camera;
    private SurfaceHolder holder;
    private MaskSurfaceView maskView;
    private File dir;
    /** 最近一次拍照的保存路径 */
    private String imageLujin = "";

    public static synchronized CameraHelper getInstance() {
        if (helper == null) {
            helper = new CameraHelper();
        }
        return helper;
    }

    /** 预览界面创建时调用：放开上一个界面的相机，记下新的预览界面与照片目录 */
    void bind(MaskSurfaceView view) {
        // Releasing first keeps a camera opened for an earlier view from staying attached to that
        // view's holder.
        releaseCamera();
        this.maskView = view;
        this.holder = view.getHolder();
        Context context = view.getContext();
        // Photos go to the external cache when it exists, otherwise to the internal cache.
        dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    }

    /** 预览画面就绪时调用：打开相机并开始预览（没有相机权限时打不开，拍照时再打开） */
    void openCamera() {
        open();
        startPreview();
    }

    private boolean open() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // The preview is rotated 90 degrees for portrait display, and save rotates captured
            // frames the same way.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            return true;
        } catch (IOException | RuntimeException e) {
            // A failed open or display setup leaves camera null, so the next call tries again.
            releaseCamera();
            return false;
        }
    }

    /** 预览界面销毁时调用 */
    void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 拍照：照片转正后裁出遮罩框对应的区域，存为 JPEG，结果交给 callback。
     * 调用后即可用 getImageLujin 取得本次照片的保存路径
     */
    public void tackPicture(final OnCaptureCallback callback) {
        // With no bound view there is no mask to crop against, so the previous path is reported
        // with false.
        if (maskView == null) {
            callback.onCapture(false, imageLujin);
            return;
        }
        // The path is set before opening, so getImageLujin returns this capture's path even when
        // opening fails and the callback reports false.
        imageLujin = new File(dir, "ticket_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        final String path = imageLujin;
        if (!open()) {
            callback.onCapture(false, path);
            return;
        }
        // The legacy API stops the preview after a capture and needs it running for takePicture,
        // so it is restarted before each shot.
        camera.startPreview();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // Runs later, from the camera callback, and save's result becomes isOK.
                callback.onCapture(save(data, path), path);
            }
        });
    }

    public String getImageLujin() {
        return imageLujin;
    }

    private boolean save(byte[] data, String path) {
        Bitmap photo = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (photo == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        Rect mask = maskView.getMaskRect();
        // Maps view pixels to photo pixels. Example: a 1080x1920 view and a rotated 3024x4032
        // photo give sx 2.8 and sy 2.1, so a mask at left 90, top 560, size 900x800 becomes left
        // 252, top 1176, size 2520x1680. Math.max(1, ...) avoids dividing by zero before layout.
        float sx = photo.getWidth() / (float) Math.max(1, maskView.getWidth());
        float sy = photo.getHeight() / (float) Math.max(1, maskView.getHeight());
        int left = Math.max(0, (int) (mask.left * sx));
        int top = Math.max(0, (int) (mask.top * sy));
        // Width and height are clamped so the crop never runs past the photo's edges.
        int width = Math.min(photo.getWidth() - left, (int) (mask.width() * sx));
        int height = Math.min(photo.getHeight() - top, (int) (mask.height() * sy));
        // An empty mask, such as before setMaskSize, keeps the whole rotated photo.
        if (width > 0 && height > 0) {
            photo = Bitmap.createBitmap(photo, left, top, width, height);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (!photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
