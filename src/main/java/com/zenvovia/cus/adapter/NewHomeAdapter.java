/*
 * Binds a mixed feed of HomeBean items to row views, choosing by item type the widgets to fill:
 * image banners, paged quick-entry grids, goods cards, ad images, wallet and profile blocks and a
 * search bar with a platform choice. Most clicks go to one OnHomeItemClickListener as a view id,
 * the bean and either the adapter position or a fixed number. Some bound views and helpers are
 * kept in fields, so later calls such as setMaqureeData and setOvalLayout act on whichever row was
 * bound last. A QUICK_PAGER bind must store the dot container before initPager can call
 * setOvalLayout.
 */
package com.zenvovia.cus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zenvovia.cus.ItemIds;
import com.zenvovia.cus.OnHomeItemClickListener;
import com.zenvovia.cus.R;
import com.zenvovia.cus.SortLayoutManager;
import com.zenvovia.cus.bean.HomeBean;
import com.zenvovia.www.utils.DensityUtil;
import com.zenvovia.cus.utils.GlideUtils;
import com.zenvovia.cus.utils.StringHighLightTextUtils;
import com.zenvovia.cus.weight.OnHomeQuickClickListener;
import com.zenvovia.cus.weight.banner.BannerCreator;
import com.zenvovia.www.adapter.HomeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class holds the item list and supplies mLayoutInflater. Every bind step runs inside
 * convert, one switch branch per item type.
 */
public class NewHomeAdapter extends BaseRecyclerAdapter<HomeBean, BaseViewHolder> {
    /**
     * Used for Glide loads, screen-size lookups and dp conversion, and passed to child adapters.
     */
    private Activity context;
    /**
     * Set only when a MARQUEE row is bound; until then setMaqureeData does nothing.
     */
    private MarqueeView marqueeView;

    /**
     * Dot container of the most recently bound QUICK_PAGER row; setOvalLayout reads it, so it must
     * be set before that method runs.
     */
    private LinearLayout mLlDot;
    /**
     * Rebuilt on each initPager call with one RecyclerView per page of ten entries.
     */
    private List<View> mPageList;
    /**
     * Search platform index sent with a search-bar click: the entry marked "1" when the row is
     * bound, then the radio listener sets it to 0 to 3 in the order of ids.
     */
    private int serachType = 1;

    private int curIndex = 0;// 当前页索引

    private int maqureePosition;
    private OnHomeItemClickListener homeItemClickListener;
    private OnHomeQuickClickListener homeQuickListener;
    private SortAdapter.OnSortItemClickListener onSortItemClickListener;
    private SortLayoutManager.OnSortCheckLister onSortCheckLister;
    private String yytpe;

    SortAdapter sortAdapter;
    private RecyclerView sortRecycler;
    private LinearLayout sortLinearLayout;
    private SortLayoutManager sortLayoutManageer;
    private List<HomeBean> bannerList;

    /**
     * Maps a search entry's index to its radio button, so index 0 to 3 in the search list lines up
     * with the serachType values the radio listener sets.
     */
    private int[] ids = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};

    /**
     * The list goes to the base adapter. The activity serves as the context for images, layout
     * sizes and child adapters.
     */
    public NewHomeAdapter(List<HomeBean> data, Activity context) {
        super(data);
        this.context = context;
    }

    /**
     * Static factory that only calls the constructor.
     */
    public static NewHomeAdapter newInstance(List<HomeBean> data, Activity context) {
        return new NewHomeAdapter(data, context);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        // Every branch runs inside this try, so an exception from any of them (a null field, a
        // short list, a bad colour string) is printed and ends binding for that row only. Views
        // set before the failure keep their new values.
        try {
            super.convert(helper, item);
            switch (item.getItemType()) {
                case HomeBean.BANNER:
                    // Kept in a field instead of a local because the click callback reads it when
                    // clicked. A tap therefore indexes the list from the most recent banner bind.
                    bannerList = item.getList();
                    List<String> stringList = new ArrayList<>();
                    Log.i("zzzBug", "" + helper.getAdapterPosition());
                    // Collects the image URL of each banner entry in list order, so a click
                    // position maps back to the same index in bannerList.
                    for (HomeBean banner : bannerList) {
                        stringList.add(banner.getImg());
                    }

                    ConvenientBanner<String> convenientBanner = helper.getView(R.id.banner);
                    BannerCreator.setDefault(convenientBanner, stringList, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            homeItemClickListener.onItemclick(R.id.banner, bannerList.get(position), position);
                        }
                    });
                    break;
                case HomeBean.INCOME:
                    List<HomeBean> incomeList = item.getList();

                    // The last list entry is not a text pair; it only supplies the two images
                    // below. For a 4-entry list, entries 0 to 2 fill incometext[0..2] and
                    // incomeNums[0..2], and entry 3 gives the top and detail images. With an empty
                    // list the loop is skipped and get(-1) below throws into the catch.
                    for (int i = 0; i < incomeList.size() - 1; i++) {
                        HomeBean income = incomeList.get(i);
                        // The colour fields hold hex without the leading '#', so it is added
                        // before parsing. A malformed value makes parseColor throw, which ends the
                        // bind through the catch.
                        helper.setTextColor(ItemIds.incometext[i], Color.parseColor("#" + income.getIndex_font_color()));
                        helper.setTextColor(ItemIds.incomeNums[i], Color.parseColor("#" + income.getIndex_syfont_color()));
                        helper.setText(ItemIds.incomeNums[i], income.getVal());
                        helper.setText(ItemIds.incometext[i], income.getName());
                    }
                    GlideUtils.setImage(context, incomeList.get(incomeList.size() - 1).getTop_img(), (ImageView) helper.getView(R.id.iv_income));
                    GlideUtils.setImage(context, incomeList.get(incomeList.size() - 1).getMingxi_img(), (ImageView) helper.getView(R.id.iv_detail));
                    helper.getView(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.iv_detail, item, helper.getAdapterPosition());
                        }
                    });

                    break;

                case HomeBean.QUICK_ONE:
                    // An empty font colour falls back to #323232, and an empty title falls back to
                    // the item's name.
                    helper.setTextColor(R.id.quick_tilte, Color.parseColor(TextUtils.isEmpty(item.getFont_color()) ? "#323232" : "#" + item.getFont_color()));
                    helper.setText(R.id.quick_tilte, TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
                    GlideUtils.setImage(context, item.getImg(), (ImageView) helper.getView(R.id.quick_img));
                    helper.getView(R.id.quick_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.quick_img, item, helper.getAdapterPosition());
                        }
                    });

                    break;

                case HomeBean.QUICK_PAGER:
                    // Stored before initPager runs, because setOvalLayout, reached from initPager,
                    // draws its dots into this container.
                    mLlDot = helper.getView(R.id.ll_dot);
                    ViewPager mPager = helper.getView(R.id.item_viewpager);
                    RelativeLayout pagerLL = helper.getView(R.id.item_viewpager_ll);
                    List<HomeBean> quickList = item.getList();
                    initPager(mPager, quickList, pagerLL);
                    break;
                case HomeBean.MARQUEE:
                    // Only the view is captured here. Text arrives later through setMaqureeData,
                    // which starts scrolling on this same view.
                    marqueeView = helper.getView(R.id.marquee);
                    break;
                case HomeBean.IMAGE_QUICK:
                    List<HomeBean> imageQuickList = item.getList();
                    // Entry i fills slot i of each ItemIds array, so the list must not be longer
                    // than those arrays. Each image falls back to img1 or img2 when image or
                    // image2 is empty.
                    for (int i = 0; i < imageQuickList.size(); i++) {
                        HomeBean imageQuick = imageQuickList.get(i);
                        GlideUtils.setImage(context, TextUtils.isEmpty(imageQuick.getImage()) ? imageQuick.getImg1() : imageQuick.getImage(), (ImageView) helper.getView(ItemIds.ImgTextTilte[i]));
                        GlideUtils.setImage(context, TextUtils.isEmpty(imageQuick.getImage2()) ? imageQuick.getImg2() : imageQuick.getImage2(), (ImageView) helper.getView(ItemIds.ImgTextGood[i]));
                        helper.setText(ItemIds.ImgTextContent[i], imageQuick.getName());
                        // Copied because the anonymous listener can only capture an effectively
                        // final variable. The click reports this slot index as its position, not
                        // the adapter position.
                        int finalI = i;
                        helper.getView(ItemIds.ImgTextLL[i]).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                homeItemClickListener.onItemclick(ItemIds.ImgTextLL[finalI], imageQuick, finalI);
                            }
                        });
                    }

                    break;
                case HomeBean.SMALL_TICKET:
                    Log.i("zzzzTyoe", item.getTicktype());
                    // Only the exact type "pub_ksrkbijia" gets the first label set and camera
                    // icon; any other value, including an empty one, gets the second set. A null
                    // type throws into the catch.
                    if (item.getTicktype().equals("pub_ksrkbijia")) {
                        helper.setText(R.id.code_tv, "扫码记录");
                        helper.setText(R.id.strategy_tv, "查看攻略");
                        GlideUtils.setImage(context, R.mipmap.parity_camere, (ImageView) helper.getView(R.id.camere_img));
                    } else {
                        helper.setText(R.id.code_tv, "我的小票");
                        helper.setText(R.id.strategy_tv, "查看记录");
                        GlideUtils.setImage(context, R.mipmap.ticket_camera, (ImageView) helper.getView(R.id.camere_img));
                    }
                    helper.getView(R.id.code_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These three buttons pass fixed numbers (77, 66, 55) in the position
                            // argument instead of the adapter position. The view id still tells
                            // them apart.
                            homeItemClickListener.onItemclick(R.id.code_ll, item, 77);
                        }
                    });
                    helper.getView(R.id.strategy_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.strategy_ll, item, 66);
                        }
                    });
                    helper.getView(R.id.camere_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.camere_img, item, 55);

                        }
                    });
                    break;

                case HomeBean.SORT:
                    // An empty image on the first sort entry makes the container exactly screen
                    // width by 97dp; otherwise it matches the parent width and wraps its content.
                    // An empty sort list throws at get(0) and ends the bind.
                    if (item.getSortList().get(0).getImg().equals("")) {
                        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.sort_ll).getLayoutParams();
                        layoutParams.width = DensityUtil.getScreenWidth(context);
                        layoutParams.height = DensityUtil.dip2px(context, 97);
                        helper.getView(R.id.sort_ll).setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.sort_ll).getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        helper.getView(R.id.sort_ll).setLayoutParams(layoutParams);
                    }
                    Log.i("zzzSortS", "" + helper.getAdapterPosition());
                    sortRecycler = helper.getView(R.id.recyycler_sort);
                    LinearLayoutManager sortLayoutManager = new LinearLayoutManager(context);
                    sortLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    sortRecycler.setLayoutManager(sortLayoutManager);
                    // A new SortAdapter is made on every bind and stored in the field. The click
                    // listener is copied in now, so setOnSortItemClickter must be called before
                    // this row is bound to take effect.
                    sortAdapter = new SortAdapter(item.getSortList(), context);
                    sortRecycler.setAdapter(sortAdapter);
                    sortAdapter.setOnSortItemClickListener(onSortItemClickListener);

                    // A new SortLayoutManager is made per bind from the sort bar layout. It
                    // receives the check listener held at this moment, so setOnSortCheckLister
                    // must also be called first.
                    sortLinearLayout = helper.getView(R.id.ll_sort);
                    sortLayoutManageer = SortLayoutManager.newInatance(sortLinearLayout);
                    sortLayoutManageer.setSortCheckLiustener(onSortCheckLister);
                    break;

                case HomeBean.GOOD:
                    ImageView googImg = helper.getView(R.id.goods_img);
                    ViewGroup.LayoutParams layoutParams = googImg.getLayoutParams();
                    // The image is square, half the screen width in pixels minus 10 pixels. On a
                    // 1080px-wide screen that is 530 by 530 pixels.
                    layoutParams.width = DensityUtil.getScreenWidth(context) / 2 - 10;
                    layoutParams.height = DensityUtil.getScreenWidth(context) / 2 - 10;
                    googImg.setLayoutParams(layoutParams);
                    GlideUtils.setImage(context, item.getGoods_img(), googImg);

                    // Shop id "1" picks the Taobao icon and "2" the Tmall icon. Any other value,
                    // including an empty one, falls through to the JD icon.
                    GlideUtils.setImage(context, item.getShop_id().equals("1") ? R.mipmap.small_taobao : item.getShop_id().equals("2") ? R.mipmap.small_tmall : R.mipmap.small_jd
                            , (ImageView) helper.getView(R.id.mall_icon));

                    GlideUtils.setImage(context, item.getNew_icon(), (ImageView) helper.getView(R.id.goods_new));
                    String scale;
                    // Both prefixes are exactly three characters, which the span start of 3 below
                    // depends on.
                    if (item.getYhq().equals("1")) {
                        scale = "劵后￥" + item.getGoods_price();
                    } else {
                        scale = "折后￥" + item.getGoods_price();
                    }

                    // The size span covers index 3 to the end, only the number after the prefix.
                    // For "劵后￥19.9" it covers "19.9".
                    helper.setText(R.id.goods_price, StringHighLightTextUtils.RelativeSizeSpanString(scale, 3, scale.length()));
                    // The badge text follows the same yhq flag: "1" shows the coupon span text,
                    // anything else shows the discount text.
                    helper.setText(R.id.goods_juan_top, item.getYhq().equals("1") ? item.getYhq_span() : item.getZhe());
                    helper.setText(R.id.tv_title, item.getGoods_title());
                    helper.setText(R.id.goods_ys, "月销" + item.getGoods_sales());
                    helper.getView(R.id.item_goods).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.item_goods, item, 66);
                        }
                    });

                    break;

                case HomeBean.ADVERTISE:
                    List<HomeBean> advertiseList = item.getList();
                    // Only the first entry of the list is shown and reported on click; any further
                    // entries are ignored. It is loaded at high Glide priority.
                    GlideUtils.setImage(context, advertiseList.get(0).getImg(), (ImageView) helper.getView(R.id.advertise_iv), Priority.HIGH);
                    helper.getView(R.id.advertise_iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.advertise_iv, advertiseList.get(0), helper.getAdapterPosition());
                            Log.i("zzzzz", item.toString());

                        }
                    });

                    break;

                case HomeBean.WALLE_ACTIVITY:
                    GlideUtils.setImage(context, item.getImg1(), (ImageView) helper.getView(R.id.walle_activity_img));
                    helper.getView(R.id.walle_activity_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.walle_activity_img, item, 44);
                        }
                    });

                    break;

                case HomeBean.WALLE_SKIL:
                    GlideUtils.setImage(context, item.getImg1(), (ImageView) helper.getView(R.id.walle_skill_head));
                    helper.setText(R.id.walle_skill_title, item.getTitle());
                    helper.setText(R.id.walle_skill_text, item.getDescription());
                    helper.getView(R.id.item_walle_skill).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.item_walle_skill, item, 33);
                        }
                    });
                    break;

                case HomeBean.WALLE_QUICK:
                    GlideUtils.setImage(context, item.getImg(), (ImageView) helper.getView(R.id.walle_head));
                    helper.setText(R.id.walle_num, item.getVal());
                    helper.setText(R.id.walle_text, item.getStr());
                    helper.getView(R.id.walle_quick_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.walle_quick_item, item, 33);
                        }
                    });
                    break;

                case HomeBean.WALLE_INCOME:
                    List<HomeBean> walleIncomeList = item.getList();
                    // Needs at least three entries: 0 and 1 fill the two text and number pairs,
                    // and 2 gives the update time and background image. A shorter list throws into
                    // the catch after some fields are set.
                    helper.setText(R.id.walle_year_text, walleIncomeList.get(0).getStr());
                    helper.setText(R.id.walle_day_text, walleIncomeList.get(1).getStr());
                    helper.setText(R.id.walle_year_num, walleIncomeList.get(0).getVal());
                    helper.setText(R.id.walle_day_num, walleIncomeList.get(1).getVal());
                    helper.setText(R.id.walle_update_time, walleIncomeList.get(2).getGxtime());
                    GlideUtils.setImage(context, walleIncomeList.get(2).getBj_img(), (ImageView) helper.getView(R.id.walle_bg));
                    break;

                case HomeBean.ME_HEAD:
                    GlideUtils.setImage(context, item.getMem_img(), (ImageView) helper.getView(R.id.me_bg));
                    GlideUtils.setImage(context, item.getHead_img(), (ImageView) helper.getView(R.id.me_head));
                    helper.setText(R.id.me_name, item.getNickname());
                    helper.setText(R.id.me_account, item.getPhone());

                    helper.getView(R.id.me_head_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.me_head_ll, item, 66);
                        }
                    });
                    helper.getView(R.id.me_setting).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.me_setting, item, 66);
                        }
                    });

                    break;

                case HomeBean.ME_WITHRAW:
                    helper.setText(R.id.money, item.getCommission());
                    helper.getView(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.withdraw, item, 66);
                        }
                    });
                    break;

                case HomeBean.ME_GRID:
                    GlideUtils.setImage(context, item.getImg(), (ImageView) helper.getView(R.id.me_img));
                    helper.setText(R.id.me_text, item.getName());
                    helper.getView(R.id.me_grid_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This row reports R.id.walle_activity_img as the clicked id, so the
                            // listener receives the same id as for a WALLE_ACTIVITY click and must
                            // tell them apart by the bean.
                            homeItemClickListener.onItemclick(R.id.walle_activity_img, item, 66);
                        }
                    });
                    break;

                case HomeBean.LITTLETITLE:
                    helper.setText(R.id.item_title, item.getTitle());
                    break;

                case HomeBean.QUICK_THREE:
                    helper.setTextColor(R.id.quick_tilte, Color.parseColor(TextUtils.isEmpty(item.getFont_color()) ? "#323232" : "#" + item.getFont_color()));
                    helper.setText(R.id.quick_tilte, TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
                    GlideUtils.setImage(context, item.getImg(), (ImageView) helper.getView(R.id.quick_img));
                    helper.getView(R.id.quick_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeItemClickListener.onItemclick(R.id.quick_img, item, helper.getAdapterPosition());
                        }
                    });

                    break;

                case HomeBean.SEARCH:
                    RadioGroup radioGroup = helper.getView(R.id.choose_search);
                    List<HomeBean> searchList = item.getList();
                    for (int i = 0; i < searchList.size(); i++) {
                        // Every entry marked "1" checks its button and sets the hint, so with
                        // several marked the last one wins. With none marked, serachType keeps its
                        // earlier value. More than four entries overrun ids and throw.
                        if (searchList.get(i).getChecks().equals("1")) {
                            helper.setChecked(ids[i], true);
                            helper.setText(R.id.tv_srarch_toast, searchList.get(i).getStr());
                            serachType = i;
                        }
                    }

                    // Labels and shows one radio button per entry. Buttons beyond the list length
                    // keep whatever visibility the layout gives them.
                    for (int i = 0; i < searchList.size(); i++) {
                        helper.setText(ids[i], searchList.get(i).getName());
                        helper.getView(ids[i]).setVisibility(View.VISIBLE);
                    }

                    // The listener is set after the initial check, so the programmatic check above
                    // does not fire it.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                            // Each branch also reads searchList at a fixed index, so checking a
                            // button whose entry is missing throws inside the listener. That throw
                            // happens outside convert's try.
                            if (checkedId == R.id.rb_taobao) {
                                serachType = 0;
                                helper.setText(R.id.tv_srarch_toast, searchList.get(0).getStr());
                            }else if (checkedId == R.id.rb_tmall) {
                                serachType = 1;
                                helper.setText(R.id.tv_srarch_toast, searchList.get(1).getStr());

                            } else if (checkedId == R.id.rb_jindong) {
                                serachType = 2;
                                helper.setText(R.id.tv_srarch_toast, searchList.get(2).getStr());

                            } else if (checkedId == R.id.rb_pingduoduo) {
                                serachType = 3;
                                helper.setText(R.id.tv_srarch_toast, searchList.get(3).getStr());
                            }

                        }
                    });

                    helper.getView(R.id.item_search).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the current serachType in the position argument. It therefore
                            // reflects the latest radio change or, with no change, the value
                            // chosen at bind time.
                            homeItemClickListener.onItemclick(R.id.item_search, item, serachType);
                            Log.i("zzzzSrarch", "" + serachType);
                        }
                    });

                    break;
            }
        } catch (Exception e) {
            // Bind failures are only printed, and the row stays as far as it got.
            e.printStackTrace();
        }
    }


    private void initPager(ViewPager mPager, List<HomeBean> quickList, RelativeLayout pagerLL) {
        // Ten entries per page, rounded up: 23 entries give ceil(2.3) = 3 pages holding entries 0
        // to 9, 10 to 19 and 20 to 22. An empty list gives 0 pages.
        int pageSize = (int) Math.ceil(quickList.size() * 1.0 / 10);
        ViewGroup.LayoutParams layoutParams = pagerLL.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fewer than six entries, including none, give a 90dp-high pager. Six or more give 170dp.
        layoutParams.height = quickList.size() < 6 ? DensityUtil.dip2px(context, 90) : quickList.size() == 0 ? 0 : DensityUtil.dip2px(context, 170);
        mPageList = new ArrayList<View>();
        for (int i = 0; i < pageSize; i++) {
            RecyclerView recycler = (RecyclerView) mLayoutInflater.inflate(
                    R.layout.item_recycler, mPager, false);

            GridLayoutManager layoutManager;
            // A 4-column grid is used only when the whole list has exactly four entries. Every
            // other count uses 5 columns on every page.
            if (quickList.size() == 4) {
                layoutManager = new GridLayoutManager(context, 4);
            } else {
                layoutManager = new GridLayoutManager(context, 5);
            }
            recycler.setLayoutManager(layoutManager);
            // 每页最多 10 个入口
            List<HomeBean> newList = new ArrayList<>();
            // Page i takes indices i*10 up to but not including the smaller of the list size and
            // (i+1)*10, so the last page may hold fewer than ten.
            for (int j = i * 10; j < Math.min(quickList.size(), (i + 1) * 10); j++) {
                newList.add(quickList.get(j));

            }
            QuickEnterAdapter quickAdapter = new QuickEnterAdapter(
                    R.layout.item_quick, newList, context);
            recycler.setAdapter(quickAdapter);
            quickAdapter.setHomeQuickClickListener(homeQuickListener);
            mPageList.add(recycler);
            quickAdapter.notifyDataSetChanged();
        }
        // A new pager adapter is set on every bind, replacing the pages from any earlier bind of
        // this pager.
        mPager.setAdapter(new HomeViewPagerAdapter(mPageList));
        // Dots appear only when there are more than ten entries, which means at least two pages.
        // With ten or fewer, any existing dots in the container are left alone.
        if (quickList.size() > 10) {
            setOvalLayout(mPager, pageSize);

        }
    }

    /**
     * Read at click time rather than bind time, so setting it after rows are bound still routes
     * their clicks. Any click before it is set meets a null field.
     */
    public void setHomeItemClickListener(OnHomeItemClickListener homeItemClickListener) {
        this.homeItemClickListener = homeItemClickListener;
    }

    /**
     * Handed to each page's QuickEnterAdapter when initPager builds it. Setting it later does not
     * reach pages that are already built.
     */
    public void setHomeQuickListener(OnHomeQuickClickListener homeQuickListener) {
        this.homeQuickListener = homeQuickListener;
    }

    /**
     * Copied into the SortAdapter during a SORT bind, so it must be set before that row binds.
     */
    public void setOnSortItemClickter(SortAdapter.OnSortItemClickListener onSortItemClickListener) {
        this.onSortItemClickListener = onSortItemClickListener;
    }

    /**
     * Passed to the SortLayoutManager made during a SORT bind, so it must be set before that row
     * binds.
     */
    public void setOnSortCheckLister(SortLayoutManager.OnSortCheckLister onSortCheckLister) {
        this.onSortCheckLister = onSortCheckLister;
    }


    /**
     * Does nothing until a MARQUEE row has been bound, because only then is marqueeView set.
     */
    public void setMaqureeData(List<String> maqureeList) {
        if (marqueeView != null) {
            marqueeView.startWithList(maqureeList);
        }
    }


    /**
     * 生成圆点指示器
     *
     * @param count 圆点数量
     */
    public void setOvalLayout(ViewPager mPager, int count) {
        // Clears old dots first, so calling this again for a rebound pager does not stack extra
        // dots. Needs count of at least 1, since child 0 is read below.
        mLlDot.removeAllViews();
        for (int i = 0; i < count; i++) {
            mLlDot.addView(mLayoutInflater.inflate(R.layout.layout_dot, null));
        }
        // A single dot is hidden because one page needs no indicator. From initPager the count is
        // always two or more, so this branch is not reached from there.
        if (count == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        // Child 0 starts with the drawable that onPageSelected later gives the selected page. This
        // matches curIndex being reset to 0.
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
        // Reset so the first page change restores child 0, which was just marked above.
        curIndex = 0;

        // 监听ViewPager的滑动事件
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Swaps drawables between the previously selected dot and the new one, then records
            // the new index. For a move from page 0 to page 2, child 0 goes back to the other
            // drawable, child 2 takes the selected drawable, and curIndex becomes 2.
            @Override
            public void onPageSelected(int position) {
                // 切换上一页与当前页圆点的背景
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_focused);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.page_indicator_unfocused);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float f, int v1) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


}
