/*
 * Shows the image whose address comes from the "img" argument, and copies that address into the
 * static share_img once the fragment is both created and visible. onCreateView inflates the layout
 * and starts the image load, then marks the view prepared and tries lazyLoad.
 */
package com.zenvovia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovia.www.R;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.widget.LazyFragment;

public class ShareEarningFragment extends LazyFragment {

    private View view;
    private MQuery mq;
    private ImageView imageView;
    /**
     * Static, so it holds the value from whichever instance last ran initView, and it stays null
     * until one has.
     */
    public static String share_img;
    private boolean isPrepared;

    public ShareEarningFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_share_earning, container, false);
        mq = new MQuery(view);
        initData();
        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isPrepared ensures the view and arguments are ready; isVisible is set by the base class,
        // so the copy waits until both hold.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData() {
        imageView= view.findViewById(R.id.img);
        ImageUtils.loadImageViewLoding(getActivity(),getArguments().getString("img"),imageView, R.mipmap.app_err_image, R.mipmap.app_err_image);
    }


    public void initView(){
        share_img=getArguments().getString("img");

    }

}
