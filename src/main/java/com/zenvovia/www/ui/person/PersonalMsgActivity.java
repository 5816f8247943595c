/*
 * Shows and edits the signed-in user's profile: avatar, nickname, Alipay account, phone and
 * password. onResume fills each row from stored preference values. When no phone is stored, it
 * offers a bind-phone popup after one second. Row taps open an editing activity with a request
 * code. For Alipay and password with no phone stored, a tap opens the bind-phone popup instead.
 * Those activities report back through onActivityResult, which refreshes the affected row. An
 * avatar change goes through CropImageUtils (camera or album, then crop), then a worker thread
 * that turns the cropped file into a bitmap and string, then the handler, then a POST whose "head"
 * answer arrives in onAccessComplete.
 */
package com.zenvovia.www.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.permission.CheckPermission;
import com.zenvovia.www.permission.CropImageUtils;
import com.zenvovia.www.permission.ToastUtils;
import com.zenvovia.www.ui.login.FindPassActivity;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.IsMobileUtil;
import com.zenvovia.www.utils.PhotoEditor;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.SetTextStarUtis;
import com.zenvovia.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Acts as the click listener for every row and as the callback for its own network requests.
 */
public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Non-cancellable loading dialog shown while the avatar is decoded and uploaded, and dismissed
     * in onAccessComplete on success or failure.
     */
    private Dialog mdialog;
    private PopupWindowUtils popWindow;
    private PopupWindowUtils popWindowBindPhone;
    private TextView pop_title, pop_str;
    private Button ok, cancel;
    private ImageView close;
    private RelativeLayout gallery, photo;
    private ImageView img;
    /**
     * Cropped avatar bitmap, written by the worker thread in cropPictureFinish and shown in
     * onAccessComplete once the upload succeeds.
     */
    private Bitmap bm;
    /**
     * String form of bm produced by PhotoEditor on the worker thread, then read on the main thread
     * by the handler, which passes it to UpdateHead.
     */
    private String newpic;
    private CheckPermission checkPermission;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_msg);
        // Permission helper built once here. FirstShowPop uses it on Android 6.0 and later; a
        // grant leads to showPop, while a refusal only shows a long toast.
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("个人信息");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_modify_head).clicked(this);
        mq.id(R.id.rl_modify_nickname).clicked(this);
        mq.id(R.id.rl_bind_alipay).clicked(this);
        mq.id(R.id.rl_bind_phone).clicked(this);
        mq.id(R.id.rl_modify_password).clicked(this);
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
            case R.id.rl_modify_head:
                FirstShowPop();
                break;
            case R.id.rl_modify_nickname:
                Intent intent1 = new Intent(this, ModifyNickNameActivity.class);
                startActivityForResult(intent1, 7);
                break;
            case R.id.rl_bind_alipay://支付宝账号绑定
                // Alipay binding needs a phone first. With an empty stored phone the prompt opens.
                // Otherwise an empty stored alipay value opens BindAlipayActivity with request
                // code 11, and a bound account opens the details screen without expecting a
                // result.
                if (SPUtils.getPrefString(this, "phone", "").equals("")) {//绑定手机号
                    showPopBindPhone();//判断手机号是否绑定
                } else {//判断支付宝账号状态
                    if (SPUtils.getPrefString(this, "alipay", "").equals("")) {
                        Intent intent2 = new Intent(this, BindAlipayActivity.class);
                        intent2.putExtra("title", "绑定支付宝");
                        intent2.putExtra("bind_type", "1");
                        startActivityForResult(intent2, 11);
                    } else {
                        startActivity(new Intent(this, AlipayDetailsActivity.class));
                    }
                }
                break;
            case R.id.rl_bind_phone://手机号绑定
                // Request code 13 with bind type 3 is for a first binding, and 15 with bind type 4
                // is for changing an existing number. onActivityResult pairs these with result
                // codes 14 and 18.
                if (SPUtils.getPrefString(this, "phone", "").equals("")) {//绑定手机号
                    Intent intent2 = new Intent(this, BindPhoneActivity.class);
                    intent2.putExtra("title", "绑定手机号码");
                    intent2.putExtra("bind_type", "3");
                    startActivityForResult(intent2, 13);
                } else {//换绑手机号
                    Intent intent2 = new Intent(this, CheckPhoneActivity.class);
                    intent2.putExtra("title", "绑定手机号码");
                    intent2.putExtra("bind_type", "4");
                    startActivityForResult(intent2, 15);
                }
                break;
            case R.id.rl_modify_password:
                // The password screen is reached only with a bound phone, and the "pw" extra "2"
                // is passed to FindPassActivity.
                if (SPUtils.getPrefString(this, "phone", "").equals("")) {//绑定手机号
                    showPopBindPhone();//判断手机号是否绑定
                } else {//修改密码
                    Intent intent = new Intent(this, FindPassActivity.class);
                    intent.putExtra("pw", "2");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean result, String msg, IOException exception, String Flag) {
        //获取修改结果。
        try {
            // Only the "head" request is answered here. On failure the dialog is dismissed and bm
            // is not shown, so the old avatar stays.
            if (Flag.equals("head")) {
                // Success is judged by NetResult.isSuccess3 from the result flag, message and
                // exception.
                if (NetResult.isSuccess3(this, result, msg, exception)) {
                    if (mdialog != null) {
                        if (mdialog.isShowing()) {
                            mdialog.dismiss();
                        }
                    }
                    // bm was assigned on the worker thread before message 1 was sent, and the
                    // upload starts only after that message, so the bitmap is in place when this
                    // answer arrives.
                    mq.id(R.id.head).image(bm);
                } else if (mdialog != null && mdialog.isShowing()) {
                    mdialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示popwindow
    private void showPopBindPhone() {
        // A new view and popup are inflated on every call, and popWindowBindPhone is reassigned
        // each time to the latest prompt.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_clear, null);
        popWindowBindPhone = new PopupWindowUtils(this, view);
        pop_title = view.findViewById(R.id.pop_title);
        pop_str = view.findViewById(R.id.pop_str);
        pop_str.setVisibility(View.VISIBLE);
        ok = view.findViewById(R.id.ok);
        close = view.findViewById(R.id.close);
        cancel = view.findViewById(R.id.cancel);
        //赋值
        ok.setText("去绑定");
        cancel.setText("取消");
        pop_title.setText("提示");
        pop_str.setText("亲，为保证您的账户安全，请先绑定手机号哦、(*≧ω≦)/");
        //点击事件
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowBindPhone.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowBindPhone.dismiss();
            }
        });

        // Confirming dismisses the prompt and opens BindPhoneActivity with the same request code
        // 13 and bind type 3 as the phone row, but without a title extra.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowBindPhone.dismiss();
                Intent intent2 = new Intent(PersonalMsgActivity.this, BindPhoneActivity.class);
                intent2.putExtra("bind_type", "3");
                startActivityForResult(intent2, 13);
            }
        });
        // Anchored at the centre of the pop_main view in the activity layout.
        popWindowBindPhone.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    private void FirstShowPop() {
        // Runtime permissions exist only from API 23, so older devices go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission.permission(101);
        } else {
            showPop();
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        popWindow = new PopupWindowUtils(this, view);
        // The female view starts the camera and the male view opens the album. Each one dismisses
        // the picker before handing over to CropImageUtils.
        gallery = view.findViewById(R.id.female);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                getImageFromCamera();
            }
        });
        photo = view.findViewById(R.id.male);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setImage();
            }
        });

        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    protected void getImageFromCamera() {
        CropImageUtils.getInstance().takePhoto(this);
    }

    //网络修改头像
    private void UpdateHead(String newpic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("image", newpic);
        // Posts the encoded image under "image" with flag "head" and showDialog(false), since
        // mdialog is already up. The answer returns to onAccessComplete on this activity.
        mq.okRequest().setParams2(map).setFlag("head").showDialog(false).byPost("http://api.example/?mod=super&act=appMember&ctrl=updateUser", this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Each pair matches a request code from onClick with the result code its activity returns.
        // For example, 13 with 14 follows a first phone binding. Any other pair leaves the rows
        // unchanged here.
        if (requestCode == 7 && resultCode == 8) {
            // The new nickname is taken from the "nick" extra, unlike the other rows, which
            // re-read the stored value.
            mq.id(R.id.nickname).text(data.getStringExtra("nick"));
        } else if (requestCode == 11 && resultCode == 12) {
            String pNumber = SPUtils.getPrefString(this, "alipay", "");
            // The stored account is masked by SetTextStarUtis before display, the same way
            // onResume shows it.
            mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
        } else if (requestCode == 13 && resultCode == 14) {//绑定手机号
            String pNumber = SPUtils.getPrefString(this, "phone", "");
            mq.id(R.id.phone).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
        } else if (requestCode == 15 && resultCode == 18) {//换绑手机号
            String pNumber = SPUtils.getPrefString(this, "phone", "");
            mq.id(R.id.phone).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
        }

        // Every result is also handed to CropImageUtils. Its listener chains a taken or picked
        // picture into cropping, and the cropped file into the upload.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                CropImageUtils.getInstance().cropPicture(PersonalMsgActivity.this, path);
            }

            @Override
            public void selectPictureFinish(String path) {
                CropImageUtils.getInstance().cropPicture(PersonalMsgActivity.this, path);
            }

            @Override
            public void cropPictureFinish(final String path) {//上传图片
                mdialog = new Dialog(PersonalMsgActivity.this, R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.layout_loading);
                mdialog.setCancelable(false);
                mdialog.show();
                // Decoding and encoding run off the main thread. bm and newpic are written before
                // the message is sent, so the handler reads the finished values.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bm = PhotoEditor.getbitmap(path);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        // Hands control back to the main thread, where UpdateHead starts the
                        // network request. The loading dialog stays up, and cannot be cancelled,
                        // until the "head" response arrives.
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds the rows from stored values. Changes saved by child activities
        // therefore show up even when no matching result pair arrives.
        img = findViewById(R.id.head);

        // The same app_err_image resource is passed for both image arguments, so one picture
        // stands in until the stored head image loads and also if it fails.
        ImageUtils.loadImageViewLoding(this, SPUtils.getPrefString(this, "head", ""), img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        mq.id(R.id.nickname).text(SPUtils.getPrefString(this, "nickname", ""));
        mq.id(R.id.acount).text(SPUtils.getPrefString(this, "loginname", ""));
        if (SPUtils.getPrefString(this, "alipay", "").equals("")) {
            mq.id(R.id.alipay).text("未绑定");
        } else {
            String pNumber = SPUtils.getPrefString(this, "alipay", "");
            mq.id(R.id.alipay).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
        }
        if (SPUtils.getPrefString(this, "phone", "").equals("")) {
            mq.id(R.id.phone).text("未绑定");
            // The prompt is posted on the image view with a 1000 ms delay and skipped if the
            // activity is finishing by then. It comes back on every resume while no phone is
            // stored.
            img.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showPopBindPhone();
                    }
                }
            }, 1000);
        } else {
            String pNumber = SPUtils.getPrefString(this, "phone", "");
            mq.id(R.id.phone).text(SetTextStarUtis.setTexStarPhoneandQq(pNumber));
        }
        // The password row is shown only when the stored login name passes
        // IsMobileUtil.isMobileNO; otherwise it is removed from the layout with GONE.
        if (IsMobileUtil.isMobileNO(SPUtils.getPrefString(this, "loginname", ""))) {
            mq.id(R.id.rl_modify_password).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.rl_modify_password).visibility(View.GONE);
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler runs
     * handleMessage there. Message 1 starts the avatar upload with newpic.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UpdateHead(newpic);
                    break;
            }
        }
    };
}
