/*
 * Binds a list of PartnerGoods into RecyclerView rows, followed by an optional load-more footer
 * row, and runs a share flow from each row's share button. A tap reads the stored
 * "app_goods_fenxiang_type" preference. For "0" or "2" it fires two POST requests through MQuery,
 * whose responses come back to onAccessComplete and are told apart by flag; the "sharecontent"
 * response fills the share fields and opens a platform-choice popup. Picking a platform records it
 * in intent_type and opens a second popup; confirming copies the text and starts a ShareAction.
 * For "1" the row opens CreateShareActivity instead. The steps share state only through instance
 * fields, so each step reads whatever the latest response left there.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.PartnerGoods;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.CreateShareActivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.GetStrTime;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.L;
import com.zenvovia.www.utils.SPUtils;
import com.zenvovia.www.utils.StringTextUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click listener for the popup buttons and as the OkhttpListener for both
 * requests, so results are routed by view id and by flag string rather than through separate
 * callbacks.
 */
public class PartnerGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    private List<PartnerGoods> list;
    private Activity activity;
    /**
     * Holds the most recently inflated item view; each item inflation overwrites it.
     */
    private View v;
    /**
     * Replaced with a new MQuery on every item bind, so share requests go through whichever
     * instance the latest bind created.
     */
    private MQuery mq;

    /**
     * Popup views are reassigned each time their popup is built, so they refer to the most recent
     * popup only.
     */
    private TextView cancel_kouling, ok_kouling;
    private LinearLayout qzone_ly;
    private LinearLayout wechat_friend;
    private LinearLayout wechat_circle;
    private PopupWindow popWindow;
    private Button btn_cancel;
    private TextView tv_kouling;
    private PopupWindow popupWindow_kouling;

    /**
     * str1 is shown as the popup description; str2 is shown as the content, and it is the text
     * copied to the clipboard in both popups.
     */
    private String share_content_str1;
    private String share_content_str2;
    /**
     * share_word is the share title and share_word_two the share text; the text is attached only
     * in mode "0".
     */
    private String share_word = null;
    private String share_word_two = null;
    /**
     * share_img is the image used in mode "0" and share_img_hc the composite image used in mode
     * "2"; both stay null until their responses arrive.
     */
    private String share_img = null;
    private String share_url = null;
    private String share_img_hc = null;
    /**
     * Set by the platform button in the first popup and read when the second popup is confirmed.
     */
    private String intent_type;
    /**
     * -1 selects the normal row layout; any other value passed to the three-argument constructor
     * shows the new-release layout instead.
     */
    private int type = -1;

    UMShareAPI mShareAPI;

    /**
     * Leaves type at -1, so rows use the normal layout.
     */
    public PartnerGoodsAdapter(Activity activity, List<PartnerGoods> list) {
        this.activity = activity;
        this.list = list;
        this.mShareAPI = UMShareAPI.get(activity);
    }

    public PartnerGoodsAdapter(Activity activity, List<PartnerGoods> list, int type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.mShareAPI = UMShareAPI.get(activity);
    }

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so the footer is counted until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_goods, parent, false);
            viewHolder = new MyHolder(v);
        } else {
            // Inflated with a null parent, which drops any layout params from the layout root, so
            // the next line sets full width and wrap-content height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(footerView);
        }
        return viewHolder;

    }

    /**
     * Caches the row's child views once per inflated row, so binding only sets values and
     * visibility.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView img_logo;
        private ImageView tmall;
        private TextView title;
        private TextView price;
        private TextView tv_qh_str;
        private LinearLayout ll_lq;
        private TextView lq_fan_price;
        private TextView time;
        private TextView sales_acount;
        private TextView tv_commis;
        private TextView tv_yg_price;
        private TextView rob;
        private LinearLayout normal_ll;
        private LinearLayout special_ll;
        private TextView new_text;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            normal_ll = itemView.findViewById(R.id.normal_ll);//普通分享
            special_ll = itemView.findViewById(R.id.special_ll);//新品发布显示
            goods_img = itemView.findViewById(R.id.goods_img);
            img_logo = itemView.findViewById(R.id.img_logo);
            tmall = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            tv_qh_str = itemView.findViewById(R.id.tv_qh_str);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            time = itemView.findViewById(R.id.time);
            sales_acount = itemView.findViewById(R.id.goods_sale);
            tv_commis = itemView.findViewById(R.id.tv_commis);
            tv_yg_price = itemView.findViewById(R.id.tv_yg_price);
            rob = itemView.findViewById(R.id.tv_rob);
            new_text = itemView.findViewById(R.id.new_text);//新品发布内容
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fall through this check and get nothing bound.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final PartnerGoods goodsAc = list.get(position);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            // A null or empty end time hides the time row, and otherwise it shows the formatted
            // date. The explicit GONE is needed because recycled rows may still be visible from an
            // earlier item.
            if (goodsAc.getEnd_time() != null && !goodsAc.getEnd_time().equals("")) {
                ((MyHolder) holder).time.setVisibility(View.VISIBLE);
                ((MyHolder) holder).time.setText("结束时间:" + GetStrTime.getStrTimeYMD(goodsAc.getEnd_time()));
            } else {
                ((MyHolder) holder).time.setVisibility(View.GONE);

            }
            ((MyHolder) holder).sales_acount.setText("销量:" + goodsAc.getGoods_sales());
            ((MyHolder) holder).tv_commis.setText(goodsAc.getCommission() + "%");
            ((MyHolder) holder).tv_yg_price.setText("(预估:￥" + goodsAc.getFcommission() + ")");
            // 领券
            if (goodsAc.getYhq().equals("1")) {
                ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" + goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" + goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.GONE);
            }
            // 新品发布
            if (type != -1) {
                ((MyHolder) holder).normal_ll.setVisibility(View.GONE);
                ((MyHolder) holder).special_ll.setVisibility(View.VISIBLE);
                // Passes start 3 and end equal to the length of getFxz() with red. For a
                // 10-character string the range given is 3 to 10.
                SpannableString spanText = StringTextUtil.sapntext(goodsAc.getFxz(),3,goodsAc.getFxz().length(),Color.parseColor("#FF0000"));
                ((MyHolder) holder).new_text.setText(spanText);
            } else {
                ((MyHolder) holder).special_ll.setVisibility(View.GONE);
                ((MyHolder) holder).normal_ll.setVisibility(View.VISIBLE);
            }
            // Any exception raised in the shop-id branches is caught and printed, leaving the
            // title and badge views as they were for this row.
            try {
                // Ids "1", "2" and "3" show a shop badge and prefix the title with two ideographic
                // spaces. Any other id hides the badge and uses the plain title.
                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_taobao);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_tmall);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.mipmap.small_jd);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).tmall.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((MyHolder) holder).rob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modes "0" and "2" send identical requests; they differ only later in
                    // onClick, in which image is attached and whether text is added. A value other
                    // than "0", "1" or "2" makes the button do nothing.
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {//文字发圈
                        // The two requests run independently with no set order, so the composite
                        // image may still be null when the share popup opens.
                        getHeChengImage(goodsAc.getFnuo_id());
                        getShareContent(goodsAc.getFnuo_id(), "0");
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {// 合成图片
                        getHeChengImage(goodsAc.getFnuo_id());
                        getShareContent(goodsAc.getFnuo_id(), "0");
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {// 自定义合成
                        // Mode "1" skips both requests and lets CreateShareActivity build the
                        // share for this fnuo_id.
                        Intent intent = new Intent(activity, CreateShareActivity.class);
                        intent.putExtra("fnuo_id", goodsAc.getFnuo_id());
                        activity.startActivity(intent);
                    }
                }
            });

            // A tap elsewhere on the row opens the goods detail for the same fnuo_id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_id());

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Five goods with the footer shown give 6; a null list still gives 1 while the footer is
        // shown.
        int begin = mShowFooter ? 1 : 0;
        if (list != null)
            begin += list.size();
        return begin;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position only while it is shown. With a count of 6, position 5
        // is TYPE_FOOTER and positions 0 to 4 are items.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }
    /**
     * Changes only the value getItemCount reads; the list is not refreshed here.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }



    //合成图片  并且生成二维码
    private void getHeChengImage(String fnuo_id) {
        // Cleared first so the previous item's composite image cannot be attached while this
        // request is pending.
        share_img_hc = null;
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        // Flag "get" is how onAccessComplete recognises this response; showDialog(false) keeps
        // this request from showing a dialog.
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://vip.shop.example/?mod=super&act=appHhr&ctrl=ercode", this);
    }

    //获取分享内容 分享地址
    private void getShareContent(String fnuo_id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", type);
        // Flag "sharecontent" marks the response that fills the share fields and opens the popup.
        mq.okRequest().setParams2(map).setFlag("sharecontent").byPost("http://vip.shop.example/?mod=super&act=fenxiang", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess3(activity, isSuccess, object, e)) {
                    // Only the img field of data is stored; it is read later by onClick in mode
                    // "2".
                    share_img_hc = JSONObject.parseObject(object).getJSONObject("data").getString("img");
                }
            }
            if (flag.equals("sharecontent")) {
                if (NetResult.isSuccess3(activity, isSuccess, object, e)) {
                    JSONObject json = JSONObject.parseObject(object);
                    // Beyond the isSuccess3 check, the body's success field must equal "1";
                    // otherwise no fields change and no popup opens.
                    if (json.getString("success").equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        share_content_str1 = data.getString("str1");
                        share_content_str2 = data.getString("str2");
                        share_word = data.getString("title1");
                        share_word_two = data.getString("title2");
                        share_img = data.getString("goods_img");
                        share_url = data.getString("url");
                        // Opened only after every share field is assigned, because the popup shows
                        // str1 and str2 at once.
                        showPop();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 分享的弹窗布局
     */
    private void showPop() {
        // Inflated with a null parent; the PopupWindow constructor below supplies width and
        // height.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        qzone_ly = view.findViewById(R.id.qzone);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        LinearLayout ll_copy = view.findViewById(R.id.ll_copy);

        final TextView pop_shear_describe = view.findViewById(R.id.pop_shear_describe);
        final TextView pop_shear_content = view.findViewById(R.id.pop_shear_content);
        pop_shear_describe.setText(share_content_str1);
        pop_shear_content.setText(share_content_str2);

        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies str2 as displayed, independent of the later confirm step.
                cm.setText(pop_shear_content.getText().toString());
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();
            }
        });
        // Platform buttons route to this adapter's onClick, which tells them apart by view id.
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.7 while the popup is open. The onDismiss listener
        // restores 1, so every way of closing the popup undoes the dimming.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set so that touches outside the popup dismiss it, working
        // together with the touch interceptor returning false.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popWindow.setAnimationStyle(R.style.take_comment_bottom_anim);
        // Anchored to the view with id pop_like in the hosting activity's layout, so any activity
        // using this adapter must contain that view.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享创建成功 将口令复制到粘贴板popwindow
     */
    private void showPopCopyKouLing() {
        // Built fresh on each platform choice, replacing the kouling fields with the new popup's
        // views.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);
        tv_kouling = view.findViewById(R.id.tv_kouling);
        cancel_kouling = view.findViewById(R.id.cancel_kouling);
        ok_kouling = view.findViewById(R.id.ok_kouling);
        // Shows the same str2 text that the confirm button copies.
        tv_kouling.setText(share_content_str2);
        cancel_kouling.setOnClickListener(this);
        ok_kouling.setOnClickListener(this);
        popupWindow_kouling = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_kouling.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_kouling.dismiss();
            }
        });
        popupWindow_kouling.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popupWindow_kouling.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Centered rather than at the bottom, and without the slide animation used by the first
        // popup.
        popupWindow_kouling.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popupWindow_kouling.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Picks the image from the stored mode: "0" uses the goods image and "2" the composite. It
        // stays null if the matching response has not arrived or the mode is something else.
        UMImage image = null;
        if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {// 文字发圈
            if (share_img != null) {
                image = new UMImage(activity, share_img);
            }
        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {// 合成图片
            if (share_img_hc != null) {
                image = new UMImage(activity, share_img_hc);
            }
        }
        // A single switch covers the buttons of both popups, since every one registers this
        // adapter as its listener.
        switch (v.getId()) {
            case R.id.wechat_circle: //微信朋友圈
                popWindow.dismiss();
                intent_type = "WEIXIN_CIRCLE";
                // Closing the first popup runs its onDismiss, which restores full alpha before the
                // second popup dims the window again.
                showPopCopyKouLing();
                break;
            case R.id.wechat_friend: // 微信好友
                popWindow.dismiss();
                intent_type = "WEIXIN";
                showPopCopyKouLing();
                break;
            case R.id.qzone: // QQ
                popWindow.dismiss();
                intent_type = "QQ";
                showPopCopyKouLing();
                break;
            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
            case R.id.ok_kouling: // 去分享
                popupWindow_kouling.dismiss();
                // The text is copied to the clipboard before the share starts, so it is already
                // there when the share target opens.
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_kouling.getText().toString());
                // Chooses the SHARE_MEDIA constant from the platform button pressed last.
                if (intent_type.equals("WEIXIN_CIRCLE")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                        // Mode "0" sends the title, the text and the goods image; the mode "2"
                        // branch below sends the composite image and the title but no text.
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                } else if (intent_type.equals("WEIXIN")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                } else if (intent_type.equals("QQ")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                        new ShareAction(activity)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                }

                break;
        }
    }

    /**
     * Only logs the outcome; success, failure and cancel change no state in the adapter.
     */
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
}
