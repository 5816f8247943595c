/*
 * Backs an AdapterView list of wallet entries, each row showing a title, an amount and an image
 * taken from a SuperWallet. Tapping a row opens the earnings record screen with the extra "p"
 * chosen by the entry's type. Any other type passes the title and amount, joined, to
 * T.showMessage.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.SuperWallet;
import com.zenvovia.www.ui.EarningRecordActivity;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.utils.T;

import java.util.List;

public class SuperWalletUpgradeAdapter extends BaseAdapter {
    private Activity activity;
    private List<SuperWallet> list;

    public SuperWalletUpgradeAdapter(Activity activity, List<SuperWallet> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since there is no null check here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is allocated on every call but used only when a row is inflated; for a
        // recycled view it is replaced by the holder stored as the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_super_wallet_upgrade, parent, false);
            viewHolder.title = convertView.findViewById(R.id.tv_str);
            viewHolder.money = convertView.findViewById(R.id.money);
            viewHolder.img = convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(list.get(position).getStr());
        viewHolder.money.setText(list.get(position).getMoney());
        ImageUtils.loadImageViewLoding(activity, list.get(position).getImg(), viewHolder.img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        // The listener is reattached on every call, so a recycled view's click uses the position
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type maps to the extra: "1" gives "2", "2" gives "0" and "3" gives "1". The type
                // must be non-null, or equals throws.
                if (list.get(position).getType().equals("1")) {
                    Intent intent = new Intent(activity, EarningRecordActivity.class);
                    intent.putExtra("p", "2");
                    activity.startActivity(intent);
                } else if (list.get(position).getType().equals("2")) {
                    Intent intent = new Intent(activity, EarningRecordActivity.class);
                    intent.putExtra("p", "0");
                    activity.startActivity(intent);
                } else if (list.get(position).getType().equals("3")) {
                    Intent intent = new Intent(activity, EarningRecordActivity.class);
                    intent.putExtra("p", "1");
                    activity.startActivity(intent);
                }else{
                    T.showMessage(activity, list.get(position).getStr() +list.get(position).getMoney());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title, money;
        ImageView img;
    }
}
