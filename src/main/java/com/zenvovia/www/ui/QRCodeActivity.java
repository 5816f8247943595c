package com.zenvovia.www.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.QRCodeDecoder;
import com.zenvovia.www.utils.QRCodeImageUtil;
import com.zenvovia.www.utils.T;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫一扫界面
 */
public class QRCodeActivity extends BaseFramActivity implements View.OnClickListener {
    /**
     * This request code ties the gallery pick started in onClick to its handling in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE = 112;
    private MQuery mq;
    /**
     * Starts false, meaning the light is off, and flips on each tap of the bulb button so the icon
     * and light stay in step.
     */
    private boolean isOpen;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.fragment_qr_code);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The fragment fills fl_my_container, and its decoded results arrive through
        // analyzeCallback.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("扫一扫");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.img_buld).clicked(this);
        mq.id(R.id.ly_scan_pic).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_buld:
                // Each tap toggles the light through CodeUtils and swaps the bulb icon to match
                // the new state.
                if(!isOpen){//开启
                    CodeUtils.isLightEnable(true);
                    mq.id(R.id.img_buld).image(R.mipmap.scan_bulb_on);
                    isOpen = true;
                }else{//关闭
                    CodeUtils.isLightEnable(false);
                    isOpen = false;
                    mq.id(R.id.img_buld).image(R.mipmap.scan_bulb_off);
                }
                break;
            case R.id.ly_scan_pic:
                // 打开图片选择
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The chosen image comes back in onActivityResult under REQUEST_IMAGE.
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
        }
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // An empty result shows an unsupported-type message and starts no screen.
            if(!result.equals("")){
                if (result.contains("http://")||result.contains("https://")) {
                    Intent intent = new Intent(QRCodeActivity.this, WebActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(QRCodeActivity.this, ComparPriceResultActivity.class);
                    intent.putExtra("code", result);
                    startActivity(intent);
                }
            }else{
                T.showMessage(QRCodeActivity.this,"该二维码类型不支持!");
            }

            // Runs after every successful analysis, empty or not, so the camera scan is one-shot.
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // Returns RESULT_OK to the caller with result_type 2 and an empty result_string, then
            // closes the scanner.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            QRCodeActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handling depends on data being non-null, which skips a picker closed without a choice.
        if (requestCode == REQUEST_IMAGE && data != null) {
            Uri uri = data.getData();
            // Converts the picked URI to a file path; when no path can be resolved, a retry toast
            // is shown instead of decoding.
            String path = QRCodeImageUtil.getImageAbsolutePath(this, uri);
            if (path == null) {
                Toast.makeText(QRCodeActivity.this, "图片获取失败,请重试", 0).show();
            } else {
                parsePhoto(path);
            }
        }
    }

    /**
     * 解析图片
     */
    public void parsePhoto(final String path) {
        // Decoding runs off the main thread, and onPostExecute runs back on the UI thread, where
        // toasts and activity starts are allowed.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                // 开始解析
                return QRCodeDecoder.syncDecodeQRCode(path);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result means the decode failed and shows the same retry toast as a
                // missing path.
                if (result == null) {
                    Toast.makeText(QRCodeActivity.this, "图片获取失败,请重试", 0).show();
                } else if (result.contains("http://")||result.contains("https://")) {
                    Intent intent = new Intent(QRCodeActivity.this, WebActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(QRCodeActivity.this, ComparPriceResultActivity.class);
                    intent.putExtra("code", result);
                    startActivity(intent);
                }
            }
        }.execute(path);
    }
}
