/*
 * Binds LocalMedia items into preview pages. Type 1 items get an ImageView that Glide loads, and
 * type 2 items get an IjkVideoView pointed at the local file. onCreateDefViewHolder records each
 * holder's view type and looks up the video view only for type 2, and convert relies on that
 * lookup before it touches videoView. Every video page shares one PlayerConfig that caches and
 * loops.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.GlideApp;

public class PicturePerviewAdapter extends BaseMultiItemQuickAdapter<LocalMedia,PicturePerviewAdapter.PerViewViewHolder> {
    public PlayerConfig playerConfig;
    public Context context;

    public PicturePerviewAdapter(Context context) {
        // Starts with no data list.
        super(null);
        this.context = context;
        playerConfig = new PlayerConfig.Builder().enableCache()
                .setLooping()
                .addToPlayerManager()
                .build();

        // Type 1 uses the image page layout and type 2 the video page layout; no other type has a
        // layout registered here.
        addItemType(1, R.layout.chat_page_img);
        addItemType(2, R.layout.chat_page_video);
    }

    @Override
    public void convert(PerViewViewHolder helper, LocalMedia item) {
        if (item.getItemType() == 1) {
            //常规图片
            ImageView imageView = (ImageView) helper.getView(R.id.imageView);
            // Decodes at most 480 by 800 pixels, scaled to fit inside the view, and caches both
            // the source and the resized result on disk.
            GlideApp.with(context)
                    .asBitmap()
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(480, 800)
                    .load(item.getPath())
                    .into(imageView);
        } else if (item.getItemType() == 2) {
            //视频
            helper.videoView.setPlayerConfig(playerConfig);
            helper.videoView.setUrl("file://" + item.getPath());
        }
    }

    @Override
    public PerViewViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        PerViewViewHolder perViewViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // bind has to run here, before convert, so that type 2 holders already have videoView set.
        perViewViewHolder.bind(viewType);
        return perViewViewHolder;
    }

    public class PerViewViewHolder extends BaseViewHolder {
        public View rootView;

        public PerViewViewHolder(View view) {
            super(view);
            this.rootView = view;
        }

        public IjkVideoView getVideoView() {
            return videoView;
        }

        public IjkVideoView videoView;

        public int getViewType() {
            return viewType;
        }

        public int viewType;

        public void bind(int viewType) {
            this.viewType = viewType;
            // Only video pages contain the player view, so for any other type videoView stays
            // null.
            if (viewType == 2) {
                videoView = getView(R.id.ijkplayer);
            }
        }
    }
}
