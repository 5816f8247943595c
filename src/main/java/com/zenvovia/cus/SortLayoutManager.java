/*
 * Drives a four-option sort header. The constructor finds the header's labels, icons and clickable
 * layouts inside the given LinearLayout and registers itself as their click listener. Each click
 * first resets every label and icon to the off style through initSort, then highlights the chosen
 * option through initSortState and reports the sort code to the OnSortCheckLister. Only the price
 * option keeps state: staetPrice cycles on repeated price clicks and picks the price icon.
 */
package com.zenvovia.cus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class SortLayoutManager implements View.OnClickListener {

    private int lastChoose = 0;

    private int mPositom = 0;

    /**
     * Price sort state: 0 before any price click, then 1 and 2 alternating on repeated price
     * clicks. Any other sort sets it back to 0.
     */
    private int staetPrice = 0;
    private LinearLayout linearLayout;
    private LinearLayout comprehensiveLayout;
    private LinearLayout sale;
    private LinearLayout price;
    private LinearLayout newest;
    private TextView headCom;
    private TextView headNew;
    private TextView headSale;
    private TextView headPrice;
    /**
     * Indexed by sort code, with 0 comprehensive, 1 new, 2 sales and 3 price, so initSortState can
     * highlight a label by its code.
     */
    private TextView sortTexts[];

    private Map<Integer, ImageView> imgs;
    /**
     * Indexed by staetPrice before it is incremented, so state 0 shows price2_on and state 1 shows
     * price1_on.
     */
    private int[] stateImageTwo = {R.mipmap.price2_on, R.mipmap.price1_on};

    private ImageView comImg, saleImg, priceImg;
    public OnSortCheckLister sortCheckLiustener;

    /**
     * head must contain all the header views that init looks up. Clicks route to this object as
     * soon as construction ends.
     */
    public SortLayoutManager(LinearLayout head) {
        this.linearLayout = head;
        init();
    }
    public static SortLayoutManager newInatance(LinearLayout head) {
        return new SortLayoutManager(head);
    }


    private void init() {
        comprehensiveLayout = linearLayout.findViewById(R.id.head_ll_comprehensive);
        sale = linearLayout.findViewById(R.id.head_ll_sales);
        price = linearLayout.findViewById(R.id.head_ll_price);
        newest = linearLayout.findViewById(R.id.head_ll_new);

        headCom = linearLayout.findViewById(R.id.head_tv_comprehensive);
        headNew = linearLayout.findViewById(R.id.head_tv_screen);
        headSale = linearLayout.findViewById(R.id.head_tv_sales);
        headPrice = linearLayout.findViewById(R.id.head_tv_price);
        sortTexts = new TextView[]{headCom, headNew, headSale, headPrice};

        comImg = linearLayout.findViewById(R.id.head_img_comprehensive);
        saleImg = linearLayout.findViewById(R.id.head_img_sale);
        priceImg = linearLayout.findViewById(R.id.head_img_price);

        comprehensiveLayout.setOnClickListener(this);
        sale.setOnClickListener(this);
        price.setOnClickListener(this);
        newest.setOnClickListener(this);
    }
    /**
     * Sets all four labels to grey and the three icons to their off images. The new option has no
     * icon. onClick calls this before initSortState, so only one option stays highlighted.
     */
    public void initSort() {
        headCom.setTextColor(0xff666666);
        headPrice.setTextColor(0xff666666);
        headSale.setTextColor(0xff666666);
        headNew.setTextColor(0xff666666);

        comImg.setImageResource(R.mipmap.all_off);
        saleImg.setImageResource(R.mipmap.all_off);
        priceImg.setImageResource(R.mipmap.price_off);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_ll_comprehensive) {
            initSort();
            initSortState(0);
        } else if (id == R.id.head_ll_new) {
            initSort();
            initSortState(1);
        } else if (id == R.id.head_ll_price) {
            initSort();
            // Price is code 3 and sales is code 2, matching the sortTexts order rather than the click
            // order here.
            initSortState(3);
        } else if (id == R.id.head_ll_sales) {
            initSort();
            initSortState(2);
        }
    }

    /**
     * The listener must be set before this runs, because it is called without a null check. Price
     * trace: state 0 shows price2_on and reports (3,1). The next click shows price1_on and reports
     * (3,2). A third click wraps 2 to 0 and reports (3,1) again.
     */
    public void initSortState(int sort) {
        sortTexts[sort].setTextColor(0xffff5500);
        // Price reports once, below, with its new state.
        if (sort != 3) {
            // The call runs before the reset below, so the priceState passed here is whatever the
            // last price click left.
            sortCheckLiustener.check(sort,staetPrice);
        }
        if (sort == 0) {
            staetPrice = 0;
            comImg.setImageResource(R.mipmap.all_on);
        } else if (sort == 2) {
            staetPrice = 0;
            saleImg.setImageResource(R.mipmap.all_on);
        } else if (sort == 3) {
            if (staetPrice == 2) {
                staetPrice = 0;
            }
            priceImg.setImageResource(stateImageTwo[staetPrice]);
            staetPrice++;
            sortCheckLiustener.check(sort,staetPrice);
        } else {
            staetPrice = 0;
        }
    }

    public void setSortCheckLiustener(OnSortCheckLister sortCheckLiustener) {
        this.sortCheckLiustener=sortCheckLiustener;
    }

    public interface OnSortCheckLister {
        /*
        sort :综合0 新品1 销量2 价格3
        priceState 价格排序状态
         */
        void check(int sort,int priceState);
    }
}
