/*
 * Binds Red entries to rows of item_red_normal, each showing a circular head image above a line of
 * text taken from getStr.
 */
package com.zenvovia.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvovia.www.R;
import com.zenvovia.www.enty.Red;
import com.zenvovia.www.utils.ImageUtils;
import com.zenvovia.www.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class RedAdapter extends RecyclerView.Adapter<RedAdapter.NormalHolder> {
    /**
     * The constructor replaces this empty ArrayList with the caller's list, so the adapter always
     * reads the list it was given.
     */
    private List<Red> list = new ArrayList<Red>();
    private Activity activity = null;

    public RedAdapter(List<Red> mList,Activity activity){
        this.list = mList;
        this.activity = activity;
    }
    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets its layout params from
        // the parent without being added to it here.
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_normal,parent,false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
       Red red = list.get(position);
        // A null head image would throw here; an empty one cancels the holder's pending load and
        // shows the layout's placeholder, as a newly inflated row does.
        if(!red.getHead_img().equals("")){
            ImageUtils.setImage(activity,red.getHead_img(),holder.img);
        }else{
            Glide.clear(holder.img);
            holder.img.setImageResource(R.drawable.placeholder_image);
        }
        holder.text.setText(red.getStr());
    }

    /**
     * A static nested holder, because it needs no adapter state, only the two views it finds by
     * id.
     */
    static class  NormalHolder extends RecyclerView.ViewHolder{
        CircularImage img;
        TextView text;

        public NormalHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.red_img);
            text = itemView.findViewById(R.id.red_text);
        }
    }

}
