// Stand-in for tagcloudlib (not served): supplies the views of a TagCloudView; see README.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    /** The tag's data; adapters that keep none leave it null. */
    public Object getItem(int position) {
        return null;
    }

    public abstract int getPopularity(int position);

    /** Called after a tag is placed, with the colour it would take at its depth. */
    public abstract void onThemeColorChanged(View view, int themeColor);
}
