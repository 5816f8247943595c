/*
 * Partner hub screen: one request loads the user's header data and builds a fixed grid of eleven
 * tiles, each leading somewhere else. initView posts to the hub endpoint through the OkHttp path.
 * The response fills in the avatar, nickname and level, and keeps three strings the grid uses
 * later. The click listener is attached inside that response, so the grid does nothing until the
 * data has loaded. A tile's position alone decides its destination.
 */
package com.zenvovia.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovia.www.R;
import com.zenvovia.www.adapter.ParnterCneterAdapter;
import com.zenvovia.www.dao.BaseActivity;
import com.zenvovia.www.distrube.PosterActivity;
import com.zenvovia.www.distrube.QRCodeActivity;
import com.zenvovia.www.enty.PartnerCenter;
import com.zenvovia.www.network.MQuery;
import com.zenvovia.www.network.NetResult;
import com.zenvovia.www.network.OkhttpUtils;
import com.zenvovia.www.ui.upgradepartner.FamilyMemberActivity;
import com.zenvovia.www.ui.upgradepartner.HeroUpGradeAcrivity;
import com.zenvovia.www.utils.ActivityJump;
import com.zenvovia.www.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合伙人中心
 */

public class PartnerCenterActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{

  private List<PartnerCenter> list;
  private ParnterCneterAdapter adapter;
  private PartnerCenter partnerCenter;
  private MQuery mq;
  private ImageView img_head;
  /**
   * Shown as the subtitle of the family-member tile at position 1.
   */
  private String count;
  /**
   * Passed to the web screen by tile 9.
   */
  private String question;
  /**
   * Passed to the web screen by tile 10.
   */
  private String xxjc;
  @Override
  public void createActivity(Bundle savedInstanceState) {
    setContentView(R.layout.activity_partner_center);
  }

  @Override
  public void initData() {
    mq=new MQuery(this);
    mq.id(R.id.back).clicked(this);
    img_head= findViewById(R.id.img_head);
  }

  @Override
  public void initView() {
    getData();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }
  private void getData() {
    HashMap<String, String> map= new HashMap<>();
    // The map is empty, so the request carries no parameters of its own.
    mq.okRequest().setParams2(map).setFlag("get").byPost("http://api.shop.example/?mod=super&act=appHhr&ctrl=hhrIndex", this);
  }

  @Override
  public void onAccessComplete(boolean success, String object, IOException error, String flag) {
   if(flag.equals("get")){
      // isSuccess3 is the variant that takes the IOException from the OkHttp callback.
      if(NetResult.isSuccess3(this, success, object, error)) {
        JSONObject jsonObject = JSONObject.parseObject(object);
       JSONObject jso=jsonObject.getJSONObject("data");
       // The same image is used as both the loading placeholder and the error image.
       ImageUtils.loadImageViewLoding(this,jso.getString("head_img"),img_head,R.mipmap.app_err_image,R.mipmap.app_err_image);
        mq.id(R.id.user_name).text(jso.getString("nickname"));
        mq.id(R.id.tv_level).text(jso.getString("Vname"));
        count = jso.getString("count");
        xxjc = jso.getString("xxjc");
        question = jso.getString("question");
        list=new ArrayList<>();
        // The order of adds must match the position checks below; inserting or moving a tile
        // changes which screen each tile opens.
        partnerCenter=new PartnerCenter(R.mipmap.partner_statement,"收益报表","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_team,"家族成员",count);
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_good,"商品库","(开始推广)");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_poster,"海报","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_code,"二维码","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_fans,"拥有粉丝","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_my_order,"我的推广订单","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_team_order,"家族成员推广订单","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_hero,"英雄榜","你上英雄榜了吗");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_help,"常见问题","");
        list.add(partnerCenter);
        partnerCenter=new PartnerCenter(R.mipmap.partner_learn,"学习教程","");
        list.add(partnerCenter);
        adapter=new ParnterCneterAdapter(this,list);
        // Bound only after a successful response, so the question and xxjc values exist by the
        // time tiles 9 and 10 can be tapped.
        mq.id(R.id.my_grid).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Separate ifs rather than else-if, but each position matches at most one check;
            // positions 0 to 8 open fixed activities.
            if(position==0){
              startActivity(new Intent(PartnerCenterActivity.this,StatementIncomeActivity.class));
            }
            if(position==1){
              startActivity(new Intent(PartnerCenterActivity.this, FamilyMemberActivity.class));
            }
            if(position==2){
              startActivity(new Intent(PartnerCenterActivity.this,PartnerGoodsActivity.class));
            }
            if(position==3){
              startActivity(new Intent(PartnerCenterActivity.this, PosterActivity.class));
            }
            if(position==4){
              startActivity(new Intent(PartnerCenterActivity.this,QRCodeActivity.class));
            }
            if(position==5){
              startActivity(new Intent(PartnerCenterActivity.this, MeFansActivity.class));
            }
            if(position==6){
              startActivity(new Intent(PartnerCenterActivity.this,MeTgOrderActivity.class));
            }
            if(position==7){
              startActivity(new Intent(PartnerCenterActivity.this,TeamTgOrderActivity.class));
            }
            if(position==8){
              startActivity(new Intent(PartnerCenterActivity.this,HeroUpGradeAcrivity.class));
            }
            if(position==9){
              // Positions 9 and 10 open the web screen with the strings stored from the response
              // instead of a fixed activity.
              ActivityJump.toWebActivity(PartnerCenterActivity.this,question);
            }
            if(position==10){
              ActivityJump.toWebActivity(PartnerCenterActivity.this,xxjc);
            }
          }
        });
      }
    }
  }

}
