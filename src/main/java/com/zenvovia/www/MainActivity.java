/*
 * Builds the bottom navigation bar from a server list and switches between its pages. initView
 * posts the "foot" request, onAccessComplete parses the reply into MainBottomImage items, and
 * showBottom inflates one tab per item, tagged with its index. A tap goes either through checkTab,
 * which hides the current Fragment and shows or creates the chosen one, or to JumpMethod.jump.
 * checked, current and the fragments map hold the selection state: checkTab writes them and
 * showTabState reads them to paint every tab.
 */
package com.zenvovia.www;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.dao.BaseFramActivity;
import com.zenvovia.www.enty.MainBottomImage;
import com.zenvovia.www.fragment.TBOrderFragment;
import com.zenvovia.www.fragment.home.NewHomeFragment;
import com.zenvovia.www.fragment.home.NewMeFragment;
import com.zenvovia.www.fragment.home.NewPreferredFragment;
import com.zenvovia.www.fragment.home.NewSuperWalletFragment;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.network.Urls;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.JumpMethod;
import com.zenvovia.www.utils.TaoKouLing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部导航取自后台 footNav。自带页面（首页、会员中心、订单、超级钱包、优选）在 main_content 里
 * 以 Fragment 显示/隐藏，其余入口点击后经 ActivityJump 跳转。
 * 每项选中时显示 img1 与文字颜色 color_val（不带 #），未选中时显示 img 与灰色文字。
 */
public class MainActivity extends BaseFramActivity implements OkhttpUtils.OkhttpListener, View.OnClickListener {

    private MQuery mq;
    private LinearLayout bottomLayout;
    /**
     * Replaced by each successful reply; index i here and tab i in tabs describe the same item
     * because showBottom builds both in one loop.
     */
    private List<MainBottomImage> list = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    /** 已创建的 Fragment，以 SkipUIIdentifier 为键 */
    private final Map<String, Fragment> fragments = new HashMap<>();
    /**
     * Null until the first checkTab, which is how checkTab knows to look for restored fragments.
     */
    private Fragment current;
    /**
     * Index in list of the selected tab; -1 means none, so showTabState paints every tab grey.
     */
    private int checked = -1;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        bottomLayout = findViewById(R.id.main_bottom);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        // mq is created in initData, so initData must run before this. The parameters are empty,
        // and the flag "foot" is what onAccessComplete matches the reply by.
        mq.okRequest().setParams(map).setFlag("foot").showDialog(false).byPost(Urls.MainBottomImage, this);
    }

    /**
     * 回到主界面时，剪贴板里的文字交给淘口令识别，识别出的商品在弹窗里显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // A missing clip, an empty clip or a first item with no text all skip the lookup. getText
        // gives null for such an item, which isEmpty treats as empty, and getItemAt(0) is never
        // reached on an empty clip.
        if (clip != null && clip.getItemCount() > 0 && !TextUtils.isEmpty(clip.getItemAt(0).getText())) {
            new TaoKouLing(this).getData(clip.getItemAt(0).getText().toString());
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            // Replies with another flag, or that fail the check, are ignored; a parse error lands
            // in the catch below and leaves the old bar in place.
            if (flag.equals("foot") && NetResult.isSuccess3(this, success, object, error)) {
                JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
                // The array goes back to a JSON string so that fastjson can bind each element to
                // MainBottomImage; the isFragment flags on the returned items later decide whether
                // a tab shows a page or jumps away.
                list = ActivityJump.isFragment(JSON.parseArray(data.toJSONString(), MainBottomImage.class));
                showBottom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按导航项建底部按钮，并显示第一个自带页面
     */
    private void showBottom() {
        bottomLayout.removeAllViews();
        tabs.clear();
        // Index of the first item with its own page: for example, items [link, home, me] give 1,
        // and -1 if there is none.
        int first = -1;
        for (int i = 0; i < list.size(); i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.item_main_bottom, bottomLayout, false);
            ((TextView) tab.findViewById(R.id.bottom_name)).setText(list.get(i).getName());
            // This tag is the index into list that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            bottomLayout.addView(tab);
            tabs.add(tab);
            if (first == -1 && list.get(i).isFragment()) {
                first = i;
            }
        }
        if (first != -1) {
            checkTab(first);
        } else {
            showTabState();
        }
    }

    @Override
    public void onClick(View v) {
        MainBottomImage item = list.get((Integer) v.getTag());
        if (item.isFragment()) {
            checkTab((Integer) v.getTag());
        } else {
            JumpMethod.jump(this, item.getView_type(), item.getIs_need_login(), item.getSkipUIIdentifier(),
                    item.getName(), item.getGoodslist_img(), null);
        }
    }

    private void checkTab(int position) {
        // Tapping the already selected tab does nothing.
        if (position == checked) {
            return;
        }
        String id = list.get(position).getSkipUIIdentifier();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        } else {
            // On the first switch in this activity instance, fragments the FragmentManager
            // restored under their identifier tags are taken into the map and hidden, so they are
            // reused rather than added a second time on top.
            for (MainBottomImage item : list) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(item.getSkipUIIdentifier());
                if (restored != null) {
                    fragments.put(item.getSkipUIIdentifier(), restored);
                    transaction.hide(restored);
                }
            }
        }
        Fragment fragment = fragments.get(id);
        if (fragment == null) {
            fragment = newFragment(id);
            fragments.put(id, fragment);
            // Added with the identifier as tag, which is what the restore lookup above searches
            // for.
            transaction.add(R.id.main_content, fragment, id);
        } else {
            transaction.show(fragment);
        }
        // Lets the switch go through even after the state has been saved, for example when the
        // reply arrives in the background; such a change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        current = fragment;
        checked = position;
        showTabState();
    }

    /**
     * ActivityJump.isFragment 认定的五种自带页面
     */
    private Fragment newFragment(String id) {
        // Any identifier not matched here, unknown ones included, gets NewPreferredFragment.
        if (id.equals("pub_shouye")) {
            return new NewHomeFragment();
        } else if (id.equals("pub_huiyuanzhongxin")) {
            return new NewMeFragment();
        } else if (id.equals("pub_wanggoudingdan")) {
            // 订单页按淘宝订单显示
            TBOrderFragment fragment = new TBOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SkipUIIdentifier", "pub_ksrktaobao");
            fragment.setArguments(bundle);
            return fragment;
        } else if (id.equals("pub_chaojiqianbao")) {
            return new NewSuperWalletFragment();
        }
        return new NewPreferredFragment();
    }

    private void showTabState() {
        for (int i = 0; i < tabs.size(); i++) {
            MainBottomImage item = list.get(i);
            boolean on = i == checked;
            ImageUtils.loadImageViewLoding(this, on ? item.getImg1() : item.getImg(),
                    (ImageView) tabs.get(i).findViewById(R.id.bottom_img), R.mipmap.app_err_image, R.mipmap.app_err_image);
            // The selected tab uses red when color_val is empty; otherwise it uses color_val with
            // # prepended, so ff5000 becomes #ff5000. A value that Color.parseColor cannot read
            // throws IllegalArgumentException.
            int color = ContextCompat.getColor(this, R.color.gray1);
            if (on) {
                color = TextUtils.isEmpty(item.getColor_val()) ? ContextCompat.getColor(this, R.color.red)
                        : Color.parseColor("#" + item.getColor_val());
            }
            ((TextView) tabs.get(i).findViewById(R.id.bottom_name)).setTextColor(color);
        }
    }
}
