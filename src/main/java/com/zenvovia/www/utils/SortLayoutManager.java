/*
 * Drives a product-list sort header inside the given LinearLayout. It finds four sort tabs
 * (comprehensive, new, sales, price) and a list-style toggle image, and registers itself as the
 * click listener for all five. Each click updates label colors and arrow or toggle icons. It then
 * reports the tab position and staetPrice to the OnSortCheckLister. setSortCheckLiustener must be
 * called before the first click, because initSortState calls the listener without checking it.
 * initSortColor applies the same visual changes without notifying anyone.
 */
package com.zenvovia.www.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;

import java.util.List;

/**
 * 商品页面筛选条件
 * 综合 销量 价钱  新品 和 筛选
 */
public class SortLayoutManager implements View.OnClickListener
{


    /**
     * init runs at once, so linearLayout must already contain every header view id looked up
     * there.
     */
    public SortLayoutManager(LinearLayout linearLayout,int color)
    {
        this.linearLayout=linearLayout;
        this.color=color;
        init();
    }

    /**
     * Same as calling the constructor.
     */
    public static SortLayoutManager newInatance(LinearLayout linearLayout,int color)
    {
        return new SortLayoutManager(linearLayout,color);
    }

    /**
     * positon is 0 to 4, following the mapping in onClick; state receives staetPrice.
     */
    public interface OnSortCheckLister
    {
        void check(int positon, int state);
    }

    private LinearLayout linearLayout;
    private int color;
    private LinearLayout comprehensiveLayout;//综合
    private TextView headCom;//综合
    private ImageView comImg;

    private LinearLayout newest;//新品
    private TextView headNew;
    private ImageView newImg;

    private LinearLayout sale;//销量
    private TextView headSale;
    private ImageView saleImg;

    private LinearLayout price;//价钱
    private TextView headPrice;
    private ImageView priceImg;

    private ImageView screenImg;//筛选
    private TextView[] sortTexts;//文字
    private ImageView[] imgs;//图片
    /**
     * Index into sortTexts of the last text-sort chosen; written but not read in this class.
     */
    private int lastChoose=0;//记录上次点击位置
    private int mPositom=0;

    public OnSortCheckLister sortCheckLiustener;
    /**
     * Passed as the state argument of check; it is only ever assigned 0 here, so listeners always
     * receive 0.
     */
    private int staetPrice = 0;

    /**
     * Price direction flag: true shows list_up, false shows list_down. Tabs 0 to 2 reset it to
     * false, so the next price click starts again at up.
     */
    private boolean isScreen = false;

    /**
     * Starts true and is flipped by position 4 after the toggle icon is chosen.
     */
    private boolean isList= true;//商品列表类型


    private void init()
    {
        comprehensiveLayout= linearLayout.findViewById(R.id.head_ll_comprehensive);
        sale= linearLayout.findViewById(R.id.head_ll_sales);
        price= linearLayout.findViewById(R.id.head_ll_price);
        newest = linearLayout.findViewById(R.id.head_ll_new);
        headCom= linearLayout.findViewById(R.id.head_tv_comprehensive);
        headNew= linearLayout.findViewById(R.id.head_tv_screen);
        headSale= linearLayout.findViewById(R.id.head_tv_sales);
        headPrice= linearLayout.findViewById(R.id.head_tv_price);
        // Order sets the positions: 0 comprehensive, 1 new, 2 sales, 3 price. sortTexts and imgs must
        // keep this order because callers index them by position.
        sortTexts=new TextView[]{headCom,headNew,headSale,headPrice};

        comImg = linearLayout.findViewById(R.id.head_img_comprehensive);
        newImg = linearLayout.findViewById(R.id.head_img_new);
        saleImg = linearLayout.findViewById(R.id.head_img_sale);
        priceImg = linearLayout.findViewById(R.id.head_img_price);
        screenImg = linearLayout.findViewById(R.id.screen);


        imgs = new ImageView[]{comImg, newImg, saleImg, priceImg};
        comprehensiveLayout.setOnClickListener(this);
        sale.setOnClickListener(this);
        price.setOnClickListener(this);
        newest.setOnClickListener(this);
        // The comprehensive label starts in the highlight color, matching the initial lastChoose
        // of 0.
        headCom.setTextColor(color);
        screenImg.setOnClickListener(this);
    }


    /**
     * Greys all four labels so that the following initSortState call leaves only one highlighted.
     * The price tab skips this step, so the previous highlight stays.
     */
    public void initSort()
    {
        headCom.setTextColor(Color.parseColor("#666666"));
        headPrice.setTextColor(Color.parseColor("#666666"));
        headSale.setTextColor(Color.parseColor("#666666"));
        headNew.setTextColor(Color.parseColor("#666666"));
    }




    //容器控件点击的监听证事件
    @Override
    public void onClick(View view)
    {
        // Maps views to positions: comprehensive 0, new 1, sales 2, price 3. The else branch
        // catches screenImg, the only other view with this listener, as position 4.
        int id=view.getId();
        if (id == R.id.head_ll_comprehensive)
        {
            initSort();
            initSortState(0);
        }
        else if (id == R.id.head_ll_new)
        {
            initSort();
            initSortState(1);
        }
        else if (id == R.id.head_ll_price)
        {
            initSortState(3);
        }
        else if (id == R.id.head_ll_sales)
        {
            initSort();
            initSortState(2);
        }
        else
        {
            initSortState(4);
        }
    }

    /**
     * Mirrors initSortState but never calls the listener, so it can restore the header's look
     * without triggering a new sort. It does not grey the other labels, so call initSort first
     * when switching tabs.
     */
    public void initSortColor(int sort){
        if (sort == 0) {
            isScreen = false;
            staetPrice = 0;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        } else if (sort == 1) {
            isScreen = false;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        } else if (sort == 2) {
            isScreen = false;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        } else if (sort == 3) {
            staetPrice = 0;
            // Each price click flips the direction: false to true shows list_up, and a second
            // click flips it back to list_down.
            isScreen = !isScreen;
            if (isScreen) {
                priceImg.setImageResource(R.mipmap.list_up);
            } else {
                priceImg.setImageResource(R.mipmap.list_down);
            }
        } else if (sort == 4) {
            //切换商品列表样式
            screenImg.setImageResource(isList ? R.mipmap.leixing2 : R.mipmap.leixing1);
            isList = !isList;
        }
    }



    /**
     * Applies the visual change for the position and then reports it. For example, clicking sales
     * after price sets isScreen false, highlights label 2 and calls check(2, 0).
     */
    public void initSortState(int sort)
    {
        if (sort == 0)
        {
            isScreen = false;
            staetPrice = 0;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        }
        else if (sort == 1)
        {
            isScreen = false;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        }
        else if (sort == 2)
        {
            isScreen = false;
            sortTexts[sort].setTextColor(color);
            lastChoose = sort;
        }
        else if (sort == 3)
        {
            staetPrice = 0;
            isScreen = !isScreen;
            if (isScreen)
            {
                priceImg.setImageResource(R.mipmap.list_up);
            }
            else
            {
                priceImg.setImageResource(R.mipmap.list_down);
            }
        }
        else if (sort == 4)
        {
            //切换商品列表样式
            screenImg.setImageResource(isList ? R.mipmap.leixing2 : R.mipmap.leixing1);
            isList = !isList;
        }
        // Runs for every position, including 4, after the icon and state updates.
        sortCheckLiustener.check(sort,staetPrice);
    }

    //设置标题头部 UI方法,在上级布局加载设置头部适配文字列表，然后在此补充进筛选文字和事件
    public void setSortTextList(List<String> titleList)
    {
        // The list must hold no more than four items, or sortTexts[i] goes out of bounds. A shorter
        // list leaves the remaining labels unchanged.
        for(int i=0;i<titleList.size();i++)
        {
            sortTexts[i].setText(titleList.get(i));
        }

    }


    //设置Sort排序文字的点击事件
    public void setSortCheckLiustener(OnSortCheckLister checkLiustener)
    {
        this.sortCheckLiustener=checkLiustener;
    }
    /**
     * Replaces the icon of tab position 0 to 3, in the same order as imgs.
     */
    public void changeState(int position, int resourceId)
    {
        // position must be 0 to 3, in the same order as sortTexts.
        imgs[position].setImageResource(resourceId);
    }
}
