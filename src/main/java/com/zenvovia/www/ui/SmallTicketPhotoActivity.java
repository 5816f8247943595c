/*
 * Lets the user photograph a receipt through a masked camera preview, review the shot and upload
 * it. A capture tap switches the screen into review mode and asks CameraHelper for a picture. On
 * API 23 and later this happens only after a runtime permission check. The result comes back
 * through onCapture, which stores the image path in filepath. Confirming stops the preview, shows
 * a blocking loading dialog and encodes the file on a worker thread; the handler then posts it to
 * the server, and onAccessComplete dismisses the dialog and, on success, opens OrderActivity.
 * Retake and cancel delete the file at filepath.
 */
package com.zenvovia.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.textphoto.CameraHelper;
import com.zenvovia.www.textphoto.MaskSurfaceView;
import com.zenvovia.www.textphoto.OnCaptureCallback;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.PhotoEditor;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SmallTicketPhotoActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,OnCaptureCallback {
    private MQuery mq;
    private CheckPermission checkPermission;
    private Dialog mdialog;
    /**
     * Path of the current captured image; the empty string means none, and deleteFile skips it
     * then. It is written by permissionSuccess, by the pre-23 capture branch and by onCapture.
     */
    private String filepath="";
    private RelativeLayout photo;
    private RelativeLayout gallery;
    private PopupWindowUtils popWindow;
    private MaskSurfaceView surfaceview;//相机
    private ImageView imageView;//预览图
    /**
     * String form of the photo, written on the upload worker thread and read by the handler, so it
     * must be set before the message is sent.
     */
    private String newpic;
    private Bitmap bm;
    private ImageView img;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_small_ticket_photo);
        surfaceview = findViewById(R.id.surface_view);
        imageView = findViewById(R.id.image_view);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("我的小票");
        mq.id(R.id.btn_cancel).clicked(this);
        mq.id(R.id.iv_capture_on).clicked(this);
        mq.id(R.id.btn_learning).clicked(this);
        mq.id(R.id.btn_recapture).clicked(this);
        mq.id(R.id.btn_ok).clicked(this);

        checkPermission=new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                // Same switch to review mode as the pre-23 branch, then the capture request.
                // filepath is taken from CameraHelper here and is later replaced by the path
                // passed to onCapture.
                mq.id(R.id.btn_ok).visibility(View.VISIBLE);
                mq.id(R.id.btn_recapture).visibility(View.VISIBLE);
                mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_off).clickable(false);
                mq.id(R.id.btn_cancel).visibility(View.GONE);
                mq.id(R.id.btn_learning).visibility(View.GONE);
                CameraHelper.getInstance().tackPicture(SmallTicketPhotoActivity.this);
                filepath=CameraHelper.getInstance().getImageLujin();
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
    }

    @Override
    public void initView() {
        surfaceview.setMaskSize(1400, 900);
        // Start in capture mode: confirm and retake hidden, capture icon in its on state, cancel
        // and the guide button visible. The capture and retake paths flip these same five views.
        mq.id(R.id.btn_ok).visibility(View.GONE);
        mq.id(R.id.btn_recapture).visibility(View.GONE);
        mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_on);
        mq.id(R.id.btn_cancel).visibility(View.VISIBLE);
        mq.id(R.id.btn_learning).visibility(View.VISIBLE);  }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_cancel:
                // Removes any captured file before leaving, so an abandoned shot is not kept on
                // disk.
                deleteFile();
             finish();
                break;
            case R.id.btn_learning:
                // Opens the guide page whose URL is read from the strategyUrl preference, with an
                // empty string when it is unset.
                ActivityJump.toWebActivity(SmallTicketPhotoActivity.this, SPUtils.getPrefString(SmallTicketPhotoActivity.this, "strategyUrl", ""));
                break;
            case R.id.btn_recapture:
                // Back to capture mode: restores the initial button states and re-enables the
                // capture icon that was disabled during review. It also hides the preview image,
                // deletes the rejected file and restarts the camera preview.
                mq.id(R.id.btn_ok).visibility(View.GONE);
                mq.id(R.id.btn_recapture).visibility(View.GONE);
                mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_on).clickable(true);
                mq.id(R.id.btn_cancel).visibility(View.VISIBLE);
                mq.id(R.id.btn_learning).visibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                surfaceview.setVisibility(View.VISIBLE);
                deleteFile();
                CameraHelper.getInstance().startPreview();
                break;
            case R.id.btn_ok:
                CameraHelper.getInstance().stopPreview();
                //选取上传到服务器、跳转
                mdialog = new Dialog(this, R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.layout_loading);
                mdialog.setCancelable(false);
                mdialog.show();
                // Decoding the file and encoding it to a string run off the main thread. The
                // result goes back through handler as message 1, so the request starts on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bm= PhotoEditor.getbitmap(filepath);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }).start();
                break;
            case R.id.iv_capture_on:
                // From API 23 a runtime permission check with request code 101 comes first and the
                // capture happens in permissionSuccess; older versions capture directly.
                if (Build.VERSION.SDK_INT>=23){
                 checkPermission.permission(101);
                }else{
                    mq.id(R.id.btn_ok).visibility(View.VISIBLE);
                    mq.id(R.id.btn_recapture).visibility(View.VISIBLE);
                    mq.id(R.id.iv_capture_on).image(R.mipmap.home_photograph_off).clickable(false);
                    mq.id(R.id.btn_cancel).visibility(View.GONE);
                    mq.id(R.id.btn_learning).visibility(View.GONE);
                    CameraHelper.getInstance().tackPicture(SmallTicketPhotoActivity.this);
                    try {
                        // Keeps an existing path; onCapture overwrites filepath with the real
                        // result either way.
                        if (filepath.equals("")) {
                            filepath = CameraHelper.getInstance().getImageLujin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("path", filepath);
                }
                break;
        }
    }


    /**
     * Built with the no-argument constructor, it binds to the looper of the thread creating the
     * activity, so UpdateHead runs on the main thread. Only what 1 is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    UpdateHead(newpic);
                    break;
            }
        }
    };
    @Override
    public void onAccessComplete(boolean isAccessSuccess, String responseInfo,
                                 IOException e, String flag) {
        try {
            // Only the upload reply is handled here. The loading dialog is dismissed on every
            // branch, including when parsing throws.
            if (flag.equals("send")) {
                if (NetResult.isSuccess3(SmallTicketPhotoActivity.this,
                        isAccessSuccess, responseInfo, e)) {
                    JSONObject json = JSONObject.parseObject(responseInfo);
                    L.v("eerro=", responseInfo.toString());
                    // A success value of "1" means the upload was accepted. The jump to
                    // OrderActivity with item_view "3" happens only while the dialog is still
                    // showing.
                    if (json.getString("success").equals("1")) {
                        if (mdialog != null && mdialog.isShowing()) {
                            mdialog.dismiss();
                            Intent intent=new Intent(SmallTicketPhotoActivity.this,OrderActivity.class);
                            intent.putExtra("item_view","3");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (mdialog != null && mdialog.isShowing()) {
                            L.v("eerro2=", responseInfo.toString());
                            mdialog.dismiss();
                        }
                    }
                } else {
                    if (mdialog != null && mdialog.isShowing()) {
                        L.v("eerro3=", String.valueOf(responseInfo));
                        mdialog.dismiss();
                    }
                }
            }

            }catch (Exception eq){
            eq.printStackTrace();
            if (mdialog != null && mdialog.isShowing()) {
                mdialog.dismiss();
            }
            }
    }


    /*************
     * 上传
     ***********/
    private void UpdateHead(String code) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The whole encoded image travels as the single img form field of a POST; the reply
        // arrives in onAccessComplete under flag send.
        map.put("img", code);
        mq.okRequest().setParams2(map).setFlag("send")
                .showDialog(false).byPost("http://app.backend.example/?mod=super&act=appXP&ctrl=upload",
                this);

    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        // Does nothing when no path is set or the file is already gone; the delete result is not
        // checked.
        if (filepath != null && !filepath.equals("")) {
            File f = new File(filepath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     *@see com.zenvovia.www.textphoto.OnCaptureCallback#onCapture(boolean, String)
     */
    @Override
    public void onCapture(boolean isOK, final String path) {
        // The path is stored even on failure, so a later deleteFile removes whatever was written
        // there. Failure restarts the preview and keeps the user in the camera; success overlays
        // the decoded image on the still-visible surface.
        filepath=path;
        if (!isOK){
            CameraHelper.getInstance().startPreview();
            imageView.setVisibility(View.GONE);
            surfaceview.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            surfaceview.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }

    }
}
