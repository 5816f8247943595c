/*
 * Pages through the images in PAGES with a ViewPager and shows the enter button only on the last
 * page. initView sets a PagerAdapter that makes one ImageView per page it is asked for, and a page
 * listener that toggles btn_enter. Clicking btn_enter saves the seen flags and opens MainActivity.
 * The guide then finishes, so back does not return to it.
 */
package com.zenvovia.www.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovia.www.MainActivity;
import com.zenvovia.www.R;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.AppUtil;
import com.zenvovia.www.utils.SPUtils;

/**
 * 引导页：首次启动或升级后翻看几页介绍，最后一页点“立即体验”记下已看过（SplashActivity 读的
 * first_pref 的 isFirstIn 与 versioncode），再进入主界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The array order is the page order. The button test uses PAGES.length - 1, so adding a page
     * moves the button with it.
     */
    private static final int[] PAGES = {R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three};
    private MQuery mq;
    private ViewPager viewPager;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        viewPager = findViewById(R.id.guide_pager);
    }

    @Override
    public void initView() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, which is why this identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(PAGES[position]);
                // The ViewPager adds and removes pages through instantiateItem and destroyItem,
                // and destroyItem takes the same ImageView back out.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mq.id(R.id.btn_enter).visibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // btn_enter is the only view wired to onClick, so onClick does not check the view id.
        mq.id(R.id.btn_enter).clicked(this);
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is MODE_PRIVATE. Setting isFirstIn to false and saving the current version code
        // together mark the guide as seen for this version.
        getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).apply();
        SPUtils.setPrefString(this, "versioncode", String.valueOf(AppUtil.getVersionCode()));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
