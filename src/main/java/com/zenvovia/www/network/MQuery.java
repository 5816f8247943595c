/*
 * A constructor fixes where ids are looked up, id() selects the current view, and each setter acts
 * on that view and returns the same object. The selected view is shared state: every call after
 * id() targets it until the next id(). A setter whose view is null or of the wrong type skips
 * silently rather than throwing.
 */
package com.zenvovia.www.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Finds a view by id in an activity, a fragment's view or an item view, and sets it up in a
 * chain: mq.id(R.id.x).text("..").clicked(this). Calls on an id that the layout lacks do
 * nothing. okRequest() and request() start a request with this context.
 */
public class MQuery {

    private final Context context;
    private final Activity activity;
    private final View root;
    /**
     * The view that every following call acts on; null before the first id() or when the id is not
     * found.
     */
    private View view;

    /**
     * Activity lookup: root stays null, so id(int) searches the activity's window.
     */
    public MQuery(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.root = null;
    }

    /**
     * Root lookup: activity stays null, so id(int) searches only inside root and its children, and
     * the context comes from root.
     */
    public MQuery(View root) {
        this.context = root.getContext();
        this.activity = null;
        this.root = root;
    }

    public MQuery id(int id) {
        // Each constructor sets exactly one of root and activity, so this picks whichever exists;
        // findViewById returns null for an absent id.
        view = root != null ? root.findViewById(id) : activity.findViewById(id);
        return this;
    }

    /**
     * Selects a view already in hand, skipping the lookup; a null here makes later calls no-ops.
     */
    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    /**
     * Each call makes a new helper, so params and flag never carry over between requests.
     */
    public OkhttpUtils okRequest() {
        return new OkhttpUtils(context);
    }

    public NetAccess request() {
        return new NetAccess(context);
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public String getText() {
        // Returns an empty string, never null, when no text view is selected.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public MQuery hint(CharSequence hint) {
        if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }
        return this;
    }

    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /** Text size in sp. */
    public MQuery settextsise(float size) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
        return this;
    }

    public MQuery setSelection(int index) {
        // Only EditText supports a cursor index; the index must lie within the current text length
        // or EditText throws.
        if (view instanceof EditText) {
            ((EditText) view).setSelection(index);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /** Loads the picture at url through Glide. */
    public MQuery image(String url) {
        if (view instanceof ImageView) {
            // Glide is bound to the stored context, which for the view constructor is the root's
            // context.
            Glide.with(context).load(url).into((ImageView) view);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public MQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    /** A drawable or colour resource. */
    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public MQuery backgroundColor(int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public MQuery clickable(boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
        return this;
    }

    public MQuery enabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    public MQuery checked(boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
        return this;
    }

    public boolean isChecked() {
        // False both when unchecked and when the view is not a CompoundButton, so the two cases
        // look alike.
        return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
    }

    /**
     * The cast is unchecked because AdapterView is generic; the annotation silences that warning.
     */
    @SuppressWarnings("unchecked")
    public MQuery adapter(ListAdapter adapter) {
        if (view instanceof AdapterView) {
            ((AdapterView<ListAdapter>) view).setAdapter(adapter);
        }
        return this;
    }

    public MQuery adapter(ExpandableListAdapter adapter) {
        if (view instanceof ExpandableListView) {
            ((ExpandableListView) view).setAdapter(adapter);
        }
        return this;
    }

    public MQuery itemClicked(AdapterView.OnItemClickListener listener) {
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemClickListener(listener);
        }
        return this;
    }
}
