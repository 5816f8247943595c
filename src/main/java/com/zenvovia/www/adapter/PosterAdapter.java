/*
 * Shows a horizontal row of poster images where one poster is selected at a time, and lets the
 * user share or save the selected one. Selection lives in isCheckMap, and the selected poster's
 * image address lives in share_img; binding and row taps update both, and each tap rebinds every
 * row. The constructor wires buttons that already exist in the activity's layout, and showPop adds
 * three more. All of these send their clicks to this adapter's onClick, which builds the share
 * from share_img. Saving puts a bitmap in the bitmap field, then posts message 0 to handler, which
 * writes it to external storage.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.Poster;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.ScreenUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<Poster> list;
    private LinearLayout ll_wechat_friend;
    private LinearLayout ll_qq;
    private LinearLayout ll_save;
    /**
     * Keyed by list index. configCheckMap gives each index a value, and a row tap leaves exactly
     * one key set to true.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();//保存复选框状态
    private TextView btn_share;
    private View v;
    private OnItemClickListener mClickListener;
    private PopupWindow popWindow;
    private LinearLayout wechat_friend;
    private LinearLayout wechat_circle;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    /**
     * Static and overwritten by every onCreateViewHolder call, so it only refers to the most
     * recently created holder.
     */
    public static MyHolder vh;
    private Activity activity;
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;
    /**
     * Written by the save button's listener just before message 0 is sent, then read by
     * saveImageToGallery when the handler runs.
     */
    private Bitmap bitmap;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only code handled; both save paths in onBindViewHolder send it once
            // the bitmap field is set.
            if (msg.what == 0) {
                saveImageToGallery();//在这儿保存图片
            }
        }
    };

    UMShareAPI mShareAPI;

    /**
     * @param data 适配器数据源
     */
    public PosterAdapter(Activity activity, List<Poster> data) {
        this.activity = activity;
        this.list = data;
        mShareAPI = UMShareAPI.get(activity);

        // These views are looked up in the activity, not in the list rows, so the activity's
        // content view must already contain these ids when the adapter is built.
        ll_wechat_friend = activity.findViewById(R.id.wechat_friend);
        ll_qq = activity.findViewById(R.id.qq);
        ll_save = activity.findViewById(R.id.save);
        btn_share = activity.findViewById(R.id.btn_share);
        ll_wechat_friend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        // Starts with every index unselected except index 0, so the first poster is the initial
        // share and save target.
        configCheckMap(false);
    }

    /**
     * 设置选中状态，第一项始终选中
     *
     * @param bool
     */
    public void configCheckMap(boolean bool) {
        // Only covers indices that exist at call time; positions added to the list later have no
        // entry until this is called again.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        // Index 0 is forced on even when the list is empty, so the map then holds a single key, 0.
        isCheckMap.put(0, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in the v field, which only refers to the latest inflated row.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false);
        vh = new MyHolder(v, mClickListener);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getImage()).dontAnimate().into(((MyHolder) holder).goods_img);
            // Only the first row gets a left padding of 10 px, which keeps the gap between rows
            // even; the other rows rely on the previous row's right padding.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(10, 5, 10, 5);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 5, 10, 5);
            }
            // Relies on isCheckMap having an entry for this position, which configCheckMap
            // provides for indices that existed when it ran.
            if (isCheckMap.get(position) == true) {
                // Binding a selected row also resets share_img, so after a rebind the share target
                // matches the selected row.
                share_img = list.get(position).getImage();
                ((MyHolder) holder).iv_chose.setImageResource(R.mipmap.poster_choose_on);
                ((MyHolder) holder).iv_chose.getDrawable();
                // The single save button gets a new listener each time a selected row is bound, so
                // the last selected row to be bound owns the save action.
                ll_save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener captures the position from binding time; if the holder now
                        // shows another position, its on-screen image belongs to a different
                        // poster.
                        if (holder.getAdapterPosition() != position) {
                            // The row was reused for another poster, so the chosen poster's image
                            // is loaded again and saved.
                            Glide.with(activity).load(list.get(position).getImage()).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            bitmap = resource;
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                            return;
                        }
                        ((MyHolder) holder).goods_img.setDrawingCacheEnabled(true); //// 开始绘图缓存
                        // A copy is taken because turning the drawing cache off on the next line
                        // discards the cached bitmap.
                        bitmap = Bitmap.createBitmap(((MyHolder) holder).goods_img.getDrawingCache());//创建一个bitmap对象 传值
                        ((MyHolder) holder).goods_img.setDrawingCacheEnabled(false);//保存完
                        handler.sendEmptyMessage(0);
                    }
                });
            } else {
                ((MyHolder) holder).iv_chose.setImageResource(R.mipmap.poster_choose_off);
            }
            //设置item监听
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheckMap.put(position, true);
                    share_img = list.get(position).getImage();
                    // Because keys run 0..n-1, this clears every index except the tapped one. For
                    // example, with 3 posters and a tap on index 2, the map becomes {0:false,
                    // 1:false, 2:true}.
                    for (int i = 0; i < isCheckMap.size(); i++) {
                        if (i != position) {
                            isCheckMap.put(i, false);
                        }
                    }

                    // Rebinding every row redraws the check icons and reattaches the save listener
                    // to the newly selected row.
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onClick(View v) {
        // thumb stays null until some bind or tap has set share_img.
        UMImage thumb = null;
        if (share_img != null) {
            thumb = new UMImage(activity, share_img);
        }
        // The adapter is the click listener for the activity's buttons and for the popup rows
        // created in showPop, so one switch serves both.
        switch (v.getId()) {
            case R.id.wechat_friend:
                //微信友情
                Log.i("zzzW", share_img);
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(thumb)
                        .share();
                break;
            case R.id.qq:
                //QQ友情
                Log.i("zzzQ", share_img);
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(thumb)
                        .withTargetUrl("http://vip.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;
            case R.id.btn_share:
                //弹出pop的布局
                showPop();
                break;
            case R.id.wechat_circle:
                // These three ids only exist in the popup view, so popWindow has already been
                // created by showPop when they are clicked.
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(thumb)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(thumb)
                        .share();
                break;
            case R.id.qzone:
                //Qzone空间
                popWindow.dismiss();
                // Only this share and the one above set a target URL; this one also sets a title
                // from AppUtil.getAppName and fixed text.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withMedia(thumb)
                        .withTitle(AppUtil.getAppName())
                        .withText("img")
                        .withTargetUrl("http://vip.shop.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;

        }
    }


    //点击监听
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 传入点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener is passed to each holder when it is created, so it must be set before the
        // RecyclerView creates its holders; holders made earlier keep the old value.
        this.mClickListener = listener;
    }

    /**
     * Non-static so that its constructor can read the outer adapter's activity to size the row.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView goods_img;
        private ImageView iv_chose;
        private LinearLayout ly;

        //声明监听对象
        private OnItemClickListener mListener;

        public MyHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            iv_chose = itemView.findViewById(R.id.iv_chose);

            //设定imaview的大小
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            // Each row is half the screen wide. For example, a 1080 px screen gives 540 px rows,
            // so two posters are visible at once.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = goods_img.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only the image's height is fixed, at 338 dp converted to pixels; its width wraps the
            // loaded image. The change is made on its existing params object.
            layoutParams1.height = DensityUtil.dip2px(activity, 338);
            ly.setLayoutParams(layoutParams);
            mListener = listener;
            //给视图加监听
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //回调利用getPosition()得到位置
            mListener.onItemClick(v, getPosition());
        }
    }

    //各种平台回调监听器
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    private void saveImageToGallery() {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        // The folder is named after the app name string, directly under the external storage root.
        final File file = new File(fileDir + "/" + activity.getResources().getString(R.string.app_name) + "/");
        if (!file.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            file.mkdir();//当前目录 没有默认创建新目录
        }

        // The current time in milliseconds is the file name, so two saves in the same millisecond
        // would target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        final File fileimg = new File(file.getAbsolutePath(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(fileimg);
            // When no bitmap has been captured, only a toast is shown and nothing is compressed.
            if (bitmap == null) {
                Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
            } else {
                // Quality 100 is the highest JPEG quality that Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Toast.makeText(activity, "保存到图库相册成功", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.fromFile(fileimg);
                // The media scanner broadcast is needed for the new file to show up in gallery
                // apps.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void showPop() {
        // Each call inflates a new popup view and replaces popWindow and the three row fields, so
        // only the latest popup's rows are referenced.
        View views = LayoutInflater.from(activity).inflate(R.layout.pop_poster_invite, null);
        wechat_circle = views.findViewById(R.id.wechat_circle);
        sina_ly = views.findViewById(R.id.sina);
        qzone_ly = views.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        //实例化popWindow对象
        popWindow = new PopupWindow(views,
                WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击其他地方弹出消失
        popWindow.setFocusable(true);

        // 弹出时背景变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass on to the popup's normal handling.
                return false;
            }
        });
        //对popupwindow 的Dissmiss 监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // 设置背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the activity view with id pop_like and shown at the bottom of
        // the screen.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM,
                0, 0);

    }


}
