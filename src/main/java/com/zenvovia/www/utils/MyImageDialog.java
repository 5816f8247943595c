/*
 * Shows a bitmap in a dialog, sized to a square as wide as the screen, which closes when the
 * image, its container or the area outside it is tapped. Only the five-argument constructor sets
 * the bitmap and the window styling. onCreate then inflates the layout and wires up the taps.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovia.www.R;

public class MyImageDialog extends Dialog {
    private Bitmap bms;
    private ImageView iv;
    private LinearLayout ly;
    private Window window = null;
    private Activity activity;

    @Override
    public void show() {
        // Set on every show, so tapping outside cancels the dialog whatever was configured
        // earlier.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public MyImageDialog(Activity context) {
        super(context);
    }


    /**
     * windowDeploy runs before bms and activity are assigned; it only touches the window, which
     * the Dialog constructor has already created.
     */
    public MyImageDialog(Activity context, int theme, int x, int y, Bitmap bm) {
        super(context, theme);
        windowDeploy(x, y);
        this.bms = bm;
        this.activity = context;
    }

    public MyImageDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View loadingview = LayoutInflater.from(getContext())
                .inflate(R.layout.imagedialogview, null);
        iv = loadingview.findViewById(R.id.imageview_head_big);
        ly = loadingview.findViewById(R.id.ly);
        iv.setImageBitmap(bms);
        setContentView(loadingview);
        // Width and height both take the screen width, which gives a square: on a screen 1080
        // pixels wide, the image becomes 1080 by 1080. activity is read here, so it must have been
        // set by a constructor that stores it.
        ViewGroup.LayoutParams layoutParams=iv.getLayoutParams();
        layoutParams.width= ScreenUtil.getScreenWidth(activity);
        layoutParams.height= ScreenUtil.getScreenWidth(activity);
        iv.setLayoutParams(layoutParams);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyImageDialog.this.dismiss();
            }
        });
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyImageDialog.this.dismiss();
            }
        });
        super.onCreate(savedInstanceState);
    }

    public void windowDeploy(int x, int y) {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.pop_style); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(R.color.black); // 设置对话框背景
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据xy坐标设置窗口需要显示的位置
        wl.x = x; // x小于0左移，大于0右移
        wl.y = y; // y小于0上移，大于0下移
        window.setAttributes(wl);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 onward, so older devices skip the status-bar
        // changes.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= 0x00002000; // 状态栏浅色模式
            decor.setSystemUiVisibility(ui);
        }
    }
}
