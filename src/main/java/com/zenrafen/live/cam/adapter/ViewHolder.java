/*
 * Inflates an item layout once, stores itself as that view's tag, and caches child views by id in
 * a SparseArray so repeated lookups skip findViewById. obtain reuses the holder from a recycled
 * convertView's tag, which works only for views that were inflated by this constructor. The
 * setters return this, so calls can be chained.
 */
package com.zenrafen.live.cam.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    public Context context;
    public int position;
    public View itemView;

    public final SparseArray views;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        views = new SparseArray();
        // With attachToRoot false, the parent's layout params apply but the view is not added to
        // it; the list adds it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what obtain reads back when the view is recycled.
        itemView.setTag(this);
    }

    /**
     * 复用ViewHolder，如果convertView为空则直接返回创建的ViewHolder，若不为空则使用已有的ViewHolder
     */
    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        } else {
            // A reused holder keeps its old position until the caller calls setPosition.
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 获取填充后的View
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获取当前itemView的列表中索引位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置当前itemView的列表中索引位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 在SparseArray中查找特定ID的View，没有找到则调用View.findViewById(int id)方法查找并存入
     */
    public View getView(int viewId) {
        View itemView = (View) views.get(viewId);
        if (itemView == null) {
            itemView = this.itemView.findViewById(viewId);
            // A null lookup result is stored too, but views.get then returns null again, so the
            // search repeats on the next call.
            views.put(viewId, itemView);
        }
        return itemView;
    }

    /**
     * 给TextView设置文字
     */
    public ViewHolder setText(int viewId, String content) {
        TextView textView = (TextView) getView(viewId);
        textView.setText(content);
        return this;
    }

    /**
     * 0: VISIBLE, 1: GONE, 2: INVISIBLE
     */
    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // Values other than 0, 1 and 2 leave the visibility unchanged.
        switch (visibility) {
            case 0:
                view.setVisibility(View.VISIBLE);
                break;
            case 1:
                view.setVisibility(View.GONE);
                break;
            case 2:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 给TextView设置文字色
     */
    public ViewHolder setTextColor(int viewId, int color) {

        // Like setText, this relies on the id belonging to a TextView.
        TextView textView = (TextView) getView(viewId);
        textView.setTextColor(color);
        return this;
    }

}
