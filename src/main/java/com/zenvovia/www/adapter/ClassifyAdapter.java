/*
 * Binds the titles of a horizontal category strip, painting the checked one red with a red
 * underline and the rest grey with a transparent underline. Selection lives in isCheckMap, keyed
 * by position. Clicks go to a listener looked up at click time in a static map keyed by the
 * adapter's runtime class, so ClassifyAdapter and ClassifyHeaderAdapter each keep one listener
 * shared by all their instances.
 */
package com.zenvovia.www.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovia.www.R;
import com.zenvovia.www.enty.ClassifyOne;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Horizontal category strip. isCheckMap marks the selected tab by position (the first one at
 * start); the caller moves the mark in its item click listener and refreshes.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ClassifyOne> list;
    /**
     * The constructor seeds only position 0 as true; positions added to list afterwards have no
     * entry and bind as unchecked.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    /**
     * Kept by strip class (this one and the header's) rather than by instance: the screens make new
     * adapters on every goods reload and do not set the listener on them again.
     */
    private static final Map<Class<?>, OnItemClickListener> onItemClickListeners = new HashMap<>();

    public ClassifyAdapter(Context context, List<ClassifyOne> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_title, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Boolean.TRUE.equals turns a missing entry into false instead of failing while unboxing
        // null.
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        myHolder.tv_title.setText(list.get(position).getCatename());
        myHolder.tv_title.setTextColor(ContextCompat.getColor(context, checked ? R.color.red : R.color.gray));
        myHolder.line.setBackgroundColor(ContextCompat.getColor(context, checked ? R.color.red : R.color.transparent));
        myHolder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click rather than at bind time, so a listener set after
                // binding, or set on another instance of the same class, still receives the click.
                OnItemClickListener onItemClickListener = onItemClickListeners.get(ClassifyAdapter.this.getClass());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces the listener for every instance of this runtime class, not just for this one.
        onItemClickListeners.put(getClass(), onItemClickListener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private TextView tv_title;
        private TextView line;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            tv_title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
