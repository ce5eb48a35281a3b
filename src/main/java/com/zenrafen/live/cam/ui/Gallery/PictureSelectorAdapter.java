/*
 * Binds LocalMedia items into a grid of picture and video cells and keeps a shared selection list
 * in step with taps on each cell's check area. Each bind writes the item's adapter position into
 * its width, and selecting writes its 1-based pick order into its height; handleSingleSelect and
 * refreshSelectedIndex use width to refresh cells by position. Selection follows the single or
 * multiple mode of config, multiple mode refuses mixed MIME types and picks past maxSelectNum, and
 * a tap on the picture goes to OnPhotoSelectChangedListener. context, config and selectedList are
 * public fields that must be set before binding.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.DateUtils;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.GlideRequest;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ToastUtil;

import java.io.File;
import java.util.List;

public class PictureSelectorAdapter extends BaseMultiItemQuickAdapter<LocalMedia, BaseViewHolder> {
    public Context context;
    public PictureSelectionConfig config;
    /**
     * Selected items in pick order; read on every bind by isMediaSelected, so it must be set by
     * then.
     */
    public List selectedList;
    public OnPhotoSelectChangedListener onPhotoSelectChangedListener;

    protected PictureSelectorAdapter() {
        // Starts with null data; items are supplied later through the base adapter.
        super(null);
        // Types 1 (picture) and 2 (video) share one cell; tv_duration stays empty for pictures.
        addItemType(1, R.layout.item_picture_selector);
        addItemType(2, R.layout.item_picture_selector);
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMedia item) {
        switch (item.getItemType()) {
            case 1:
                bindImage(helper, item);
                break;
            case 2:
                bindImage(helper, item);
                // Only type 2 fills tv_duration, formatted from getDuration by
                // DateUtils.formatPlayTime.
                String duration = DateUtils.formatPlayTime(item.getDuration());
                helper.setText(R.id.tv_duration, duration);
                break;
        }
    }

    public final void bindImage(BaseViewHolder holder, final LocalMedia media) {
        final ImageView ivPicture = holder.getView(R.id.iv_picture);
        final TextView check = holder.getView(R.id.check);
        final RelativeLayout checkLl = holder.getView(R.id.check_rela);
        final BaseViewHolder viewHolder = holder;

        // Rewritten on each bind, so width holds the latest adapter position; later
        // notifyItemChanged(media.width) calls rely on it.
        media.setWidth(viewHolder.getAdapterPosition());
        GlideRequest glideRequest = GlideApp.with(ivPicture).asBitmap().load(media.getPath());
        // Example: overrides 0 and 0 with aspectRatio 0.5 load at half the view size;
        // overrideWidth 200 instead calls override(200, overrideHeight).
        if (config.overrideWidth <= 0 && config.overrideHeight <= 0) {
            glideRequest.sizeMultiplier(config.aspectRatio);
        } else {
            glideRequest.override(config.overrideWidth, config.overrideHeight);
        }
        glideRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(ivPicture);
        //itemView状态
        boolean isChecked = isMediaSelected(media);
        // isAnim false: binding sets the state without an animated change.
        setItemSelected(viewHolder, isChecked, false);
        // Taps on the check area refuse a missing file with a tip chosen by item type, before any
        // change to the selection.
        checkLl.setOnClickListener(v -> {
            //图片不存在则提示
            if (!new File(media.getPath()).exists()) {
                ToastUtil.showToast(PictureMimeType.getFileMissingTip(context, media.getItemType()), Toast.LENGTH_LONG);
                return;
            }
            onItemSelect(viewHolder, media);
        });

        if (config.enableLongClickPreview) {
            // Passes the item and its stored position when the file exists; otherwise shows the
            // missing-file tip.
            ivPicture.setOnClickListener(v -> {
                if (new File(media.getPath()).exists()) {
                    //没有设置选择监听，这里抛出空指针
                    onPhotoSelectChangedListener.onPictureClick(media, media.getWidth());
                    return;
                }
                ToastUtil.showToast(PictureMimeType.getFileMissingTip(context, media.getItemType()), Toast.LENGTH_LONG);
            });
        }
    }

    public final void onItemSelect(BaseViewHolder holder, LocalMedia media) {
        // Read before any change, so the limit check and the add-or-remove branch below act on the
        // state at tap time.
        boolean isChecked = isMediaSelected(media);
        int mode = config.selectionMode;
        if (mode == 1) {//单选
            handleSingleSelect(media);
        } else if (mode == 2) {//多选
            // Stays empty when nothing is selected, so the mixed-type check is skipped for the
            // first pick.
            String pictureType = "";
            if (selectedList.size() > 0) {
                LocalMedia media1 = (LocalMedia) selectedList.get(0);
                pictureType = media1.getMimeType();
            }
            if (!TextUtils.isEmpty(pictureType)) {
                //类型不一样，不能混选
                if (!PictureMimeType.isSameMimeType(pictureType, media.getMimeType())) {
                    ToastUtil.showToast(context.getString(R.string.picture_rule), Toast.LENGTH_SHORT);
                    return;
                }
            }

            // Example: maxSelectNum 9, 9 selected, tapping a new item; the toast uses the image
            // text if the first selected MIME type starts with "image", otherwise the video text.
            if (selectedList.size() >= config.maxSelectNum && !isChecked) {
                String str = pictureType.startsWith("image")
                        ? context.getString(R.string.picture_message_max_num, config.maxSelectNum + "")
                        : context.getString(R.string.picture_message_video_max_num, config.maxSelectNum + "");
                ToastUtil.showToast(str, Toast.LENGTH_SHORT);
                return;
            }

            if (isChecked) {
                // Removes the entry with the same path, renumbers the rest, then breaks at once;
                // going on with the for-each over the changed list would risk
                // ConcurrentModificationException.
                for (LocalMedia media1 : (List<LocalMedia>) selectedList) {
                    if (media1.getPath().equals(media.getPath())) {
                        selectedList.remove(media1);
                        refreshSelectedIndex();
                        break;
                    }
                }
            } else {
                selectedList.add(media);
                // Height records 1-based pick order: picking a third item gives it height 3.
                media.setHeight(selectedList.size());
            }

            // Rebinds this cell so its check view reflects the new list.
            notifyItemChanged(holder.getAdapterPosition());
        }

        // Reached in both modes; the check view follows media.isChecked().
        setItemSelected(holder, media.isChecked(), true);
    }

    public void setItemSelected(BaseViewHolder viewHolder, boolean isChecked, boolean isAnim) {
        viewHolder.getView(R.id.check).setSelected(isChecked);
    }

    public final void handleSingleSelect(LocalMedia media) {
        // Does nothing when selectedList is null.
        if (selectedList != null) {
            if (selectedList.size() > 0) {
                LocalMedia oldImage = (LocalMedia) selectedList.get(0);
                // Tapping the item already picked clears the selection; tapping another replaces
                // it and refreshes both cells by their stored positions.
                if (oldImage.getPath().equals(media.getPath())) {//已选中，清空选中
                    selectedList.clear();
                    notifyItemChanged(oldImage.width);
                } else {//清空旧图，添加新图
                    selectedList.clear();
                    selectedList.add(media);
                    media.setHeight(selectedList.size());
                    notifyItemChanged(oldImage.width);
                    notifyItemChanged(media.width);
                }
            } else {//添加新图
                selectedList.add(media);
                media.setHeight(selectedList.size());
                notifyItemChanged(media.width);
            }
            Mlog.log("image--" + media.isChecked() + "--" + media.getWidth() + "---" + media.getPath());
        }
    }

    public final void refreshSelectedIndex() {
        // Example: picks A, B, C with heights 1, 2, 3; removing A renumbers B to 1 and C to 2,
        // rebinding each cell by its width.
        for (int i = 0, j = selectedList.size(); i < j; i++) {
            LocalMedia media = (LocalMedia) selectedList.get(i);
            media.setHeight(i + 1);
            notifyItemChanged(media.width);
        }
    }

    public boolean isMediaSelected(LocalMedia media) {
        // Matches by path, not by object identity.
        for (LocalMedia in : (List<LocalMedia>) selectedList) {
            if (in.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The screen holding the grid: a picture was clicked at this position (it starts the preview).
     */
    public interface OnPhotoSelectChangedListener {
        /**
         * position is media.getWidth(), the adapter position written at the item's last bind.
         */
        void onPictureClick(LocalMedia media, int position);
    }
}
