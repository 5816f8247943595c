/*
 * Loads share material for one product and lets the user pick images to share. initView posts
 * fnuo_id and type to Urls.CREATESHARE, and onAccessComplete fills in the title, text, link and
 * image list and preselects the first image. Tapping the grid toggles positions in the checked
 * list, and the adapter draws the checkboxes from it. share makes one ShareGoodsUtils call per
 * checked image to the chosen platform. The copy button copies whatever text the content view
 * shows.
 */
package com.zenvovia.www.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.enty.CreateShare;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.ShareGoodsUtils;
import com.zenvovia.www.utils.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建分享：按 fnuo_id（type：0 淘宝，1 京东，2 拼多多，不带时为淘宝）向后台取分享图片与文案，
 * 用户勾选图片后分享到微信好友、朋友圈或 QQ（每张勾选的图片各分享一次，带文案与链接），或复制文案。
 */
public class CreateShareActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private List<CreateShare> list = new ArrayList<>();
    /**
     * Selected grid positions in click order. They index into list and are reset whenever list is
     * replaced.
     */
    private final List<Integer> checked = new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * Filled from the response's title, str and url fields and sent with every shared image.
     */
    private String shareTitle, shareContent, shareUrl;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_share);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        adapter = new ImageAdapter();
        mq.id(R.id.grid).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checked.contains(position)) {
                    // Integer.valueOf makes this remove by value. remove(int) would remove the
                    // element at that index instead.
                    checked.remove(Integer.valueOf(position));
                } else {
                    checked.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.copy).clicked(this);
        mq.id(R.id.wechat_friend).clicked(this);
        mq.id(R.id.wechat_circle).clicked(this);
        mq.id(R.id.qzone).clicked(this);
    }

    @Override
    public void initView() {
        String type = getIntent().getStringExtra("type");
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", getIntent().getStringExtra("fnuo_id"));
        // A missing type extra is sent as "0".
        map.put("type", type == null ? "0" : type);
        mq.okRequest().setParams2(map).setFlag("get").byPost(Urls.CREATESHARE, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get") && NetResult.isSuccess3(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                shareTitle = data.getString("title");
                shareContent = data.getString("str");
                shareUrl = data.getString("url");
                mq.id(R.id.tv_content).text(shareContent);
                // A missing data object or list field throws here. The catch below swallows it,
                // and any fields already assigned keep their new values.
                list = JSON.parseArray(data.getJSONArray("list").toJSONString(), CreateShare.class);
                // 默认勾选第一张
                checked.clear();
                if (list.size() != 0) {
                    checked.add(0);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the content view's text, which equals shareContent after loading.
                cm.setText(mq.id(R.id.tv_content).getText());
                Toast.makeText(this, "复制成功!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.wechat_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qzone:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        if (checked.isEmpty()) {
            T.showMessage(this, "请选择要分享的图片");
            return;
        }
        ShareGoodsUtils shareGoodsUtils = new ShareGoodsUtils(this);
        // Sharing follows the order in checked, not the grid: selecting image 2 and then image 0
        // shares image 2 first.
        for (int position : checked) {
            shareGoodsUtils.shareMethod(list.get(position).getGoods_img(), shareTitle, shareContent, shareUrl, platform);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field each time, so replacing list and calling notifyDataSetChanged shows
            // the new images.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CreateShareActivity.this).inflate(R.layout.item_create_share, parent, false);
            }
            ImageUtils.loadImageViewLoding(CreateShareActivity.this, list.get(position).getGoods_img(),
                    (ImageView) convertView.findViewById(R.id.img));
            ((CheckBox) convertView.findViewById(R.id.check)).setChecked(checked.contains(position));
            return convertView;
        }
    }
}
