/*
 * Wraps positions with modulo in getItem and getItemViewType, so positions past the end map back
 * onto the list and it can repeat in a loop.
 */
package com.zenrafen.live.cam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrafen.live.cam.model.bean.PromotedListBean;

public class VideoAdapter extends BaseQuickAdapter<PromotedListBean, BaseViewHolder> {
    protected VideoAdapter() {
        // A layout id of 0 goes to the base adapter, and convert binds nothing.
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotedListBean item) {

    }

    @Override
    public PromotedListBean getItem(int index) {
        // With 5 items, index 7 maps to item 2.
        index = index %  getData().size();
        return getData().get(index);
    }

    @Override
    public int getItemViewType(int position) {
        int size = getData().size() +getHeaderLayoutCount();
        // The header count is included in the size, and an empty size falls back to 1 so the
        // modulo never divides by zero.
        int newPosition = position % (size > 0 ? size : 1);
        StringBuilder newPositionTag = new StringBuilder();
        newPositionTag.append("newPosition：").append(newPosition);
        return super.getItemViewType(newPosition);
    }
}
