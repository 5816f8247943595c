/*
 * Builds a fragment's view, then runs initData and initView before handing that view back to the
 * framework.
 */
package com.zenvovia.www.dao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 依次调用 createView（创建布局）、initData、initView
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getView() still returns null until this method returns, so a subclass must keep the view
        // made in createView itself to use it in initData or initView.
        View view = createView(inflater, container, savedInstanceState);
        initData();
        initView();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
