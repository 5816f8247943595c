package com.zenvovia.www.dao;

/**
 * 红包页面基类：初始化步骤同 BaseActivity，状态栏颜色由页面自己设置
 */
public abstract class BaseRedActivity extends BaseActivity {
}
