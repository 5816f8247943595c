/*
 * Shows the camera preview with a centered frame whose size the caller sets, darkening everything
 * outside it. The view binds itself to the shared CameraHelper when constructed and forwards
 * surface creation, change and destruction to it, so the camera opens, previews and is released
 * along with the surface. CameraHelper reads getMaskRect to crop captures.
 */
package com.zenvovia.www.textphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 拍小票的相机预览：中间是取景框，框外盖一层半透明遮罩
 */
public class MaskSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private int maskWidth;
    private int maskHeight;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView skips onDraw by default, so without this the mask would not be drawn.
        setWillNotDraw(false);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        getHolder().addCallback(this);
        CameraHelper.getInstance().bind(this);
    }

    /** 取景框大小（px），超出视图时按视图大小 */
    public void setMaskSize(int width, int height) {
        maskWidth = width;
        maskHeight = height;
        invalidate();
    }

    /** 取景框在视图中的位置（居中） */
    Rect getMaskRect() {
        // The frame is clamped to the view and centered. A 1080x1920 view with a 900x800 mask
        // gives left 90, top 560, right 990, bottom 1360. Before setMaskSize the size is zero, so
        // the whole view is masked.
        int w = Math.min(maskWidth, getWidth());
        int h = Math.min(maskHeight, getHeight());
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect mask = getMaskRect();
        // Four bands cover the area outside the frame: full-width bands above and below, then left
        // and right strips between its top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), mask.top, maskPaint);
        canvas.drawRect(0, mask.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, mask.top, mask.left, mask.bottom, maskPaint);
        canvas.drawRect(mask.right, mask.top, getWidth(), mask.bottom, maskPaint);
        canvas.drawRect(mask, framePaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHelper.getInstance().openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraHelper.getInstance().startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.getInstance().releaseCamera();
    }
}
