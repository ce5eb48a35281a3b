/*
 * Shows gallery items full-screen in a horizontally paging RecyclerView and lets the user mark or
 * unmark the item on screen, editing a selection list taken from ImagesObservable. initData reads
 * the start page from the intent, fills the pager with one list from ImagesObservable and keeps
 * another as the selection. The page listener keeps the position field and the check view in step
 * with the visible page. The check button follows the single or multiple mode of the shared
 * PictureSelectionConfig, both back paths leave through finishWithResult, and the VideoViewManager
 * player is paused, resumed and released with the activity lifecycle.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.os.BaseBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.OnViewPagerListener;
import com.zenrafen.live.cam.utils.ToastUtil;
import com.zenrafen.live.cam.utils.ViewPagerLayoutManager;

import java.util.List;

public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.check)
    TextView check;
    @BindView(R.id.tvSend)
    TextView tvSend;

    /**
     * Pager adapter, filled once in initData with mediaList.
     */
    public PicturePerviewAdapter adapter;
    /**
     * Items paged through, indexed by pager position; toggleSelect reads the current one through
     * position.
     */
    public List mediaList;
    /**
     * Selection list from ImagesObservable; toggleSelect adds and removes items on this list
     * directly.
     */
    public List selectedList;
    /**
     * Index of the page on screen; starts from the "position" intent extra and is updated by
     * onPageChanged.
     */
    public int position;
    public PictureSelectionConfig config;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void initData() {
        // initData needs the intent to carry extras, since getInt is called on them without a null
        // check.
        BaseBundle extras = getIntent().getExtras();
        selectedList = ImagesObservable.getInstance().getImages();
        position = extras.getInt("position");
        mediaList = ImagesObservable.getInstance().getSelectedImages();
        config = PictureSelectionConfig.getInstance();
        boolean is = false;
        // Marks the check view for the starting page when any selected item's width equals the
        // start position; the grid adapter writes each item's adapter position into its width when
        // binding it.
        for (int i = 0; i < selectedList.size(); i++) {
            if (((LocalMedia) selectedList.get(i)).getWidth() == position) {
                is = true;
                check.setSelected(is);
            }
        }
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageSelected(View view) {

            }

            @Override
            public void onPageChanged(int position, boolean isNext, View view) {
                PicturePreviewActivity.this.position = position;
                Mlog.log("onPageSelected:pos= " + " position=" + position);
                // Cleared first so a page with no matching selected item shows unchecked, then set
                // again if any selected item's width equals the new page index.
                check.setSelected(false);
                for (int i = 0; i < selectedList.size(); i++) {
                    if (((LocalMedia) selectedList.get(i)).getWidth() == position) {
                        check.setSelected(true);
                    }
                }
            }

            @Override
            public void onPageScrolled(boolean isBottom, int position, View view) {
                Mlog.log("onPageRelease:pos= " + " position=" + PicturePreviewActivity.this.position);
                // Stops video only when the given position equals the stored page index and the
                // view's holder has view type 2; other holders return with nothing done.
                if (PicturePreviewActivity.this.position == position) {
                    PicturePerviewAdapter.PerViewViewHolder viewHolder = (PicturePerviewAdapter.PerViewViewHolder) recyclerView.getChildViewHolder(view);
                    if (viewHolder.getViewType() != 2) {
                        return;
                    }
                    if (viewHolder.getVideoView() != null) {
                        viewHolder.getVideoView().stopPlayback();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PicturePerviewAdapter(this);
        recyclerView.setAdapter(adapter);
        // Scrolling after the data is set opens the pager on the requested page; before setNewData
        // there would be no item to scroll to.
        adapter.setNewData(mediaList);
        recyclerView.scrollToPosition(position);

    }

    @OnClick({R.id.ivBack, R.id.check, R.id.tvSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // The back arrow, like the system back key, leaves through finishWithResult so the
                // result code is set either way.
                finishWithResult();
                break;
            case R.id.check:
                toggleSelect();
                break;
            case R.id.tvSend:
                break;
        }
    }

    public void toggleSelect() {
        // Acts on the item of the visible page; mode 1 keeps at most one item, mode 2 up to
        // maxSelectNum, and any other mode changes nothing.
        LocalMedia media = (LocalMedia) mediaList.get(position);
        int mode = config.selectionMode;

        if (mode == 1) {//单选
            if (selectedList.size() > 0) {
                LocalMedia oldImage = (LocalMedia) selectedList.get(0);
                if (oldImage.getPath().equals(media.getPath())) {//已选中，清空选中
                    check.setSelected(false);
                    selectedList.clear();
                } else {//清空旧图，添加新图
                    selectedList.clear();
                    check.setSelected(true);
                    selectedList.add(media);
                }
            } else {//添加新图
                check.setSelected(true);
                selectedList.add(media);
            }
        } else if (mode == 2) {//多选
            // Example: maxSelectNum 9 with 9 items selected; tapping an unselected page shows the
            // limit toast and returns, while tapping a selected one still falls through to
            // removal.
            if (selectedList.size() >= config.maxSelectNum && !isMediaSelected(media)) {
                ToastUtil.showToast(getString(R.string.picture_message_max_num, config.maxSelectNum + ""), Toast.LENGTH_SHORT);
                return;
            }
            if (isMediaSelected(media)) {
                check.setSelected(false);
                selectedList.remove(media);
            } else {
                check.setSelected(true);
                selectedList.add(media);
            }
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // titleBar pads the top layout so it sits below the status bar; init() must be called for
        // the settings to take effect.
        immersionBar = ImmersionBar.with(this)
                .titleBar(R.id.toplayout);
        immersionBar.init();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    public void finishWithResult() {
        // Logs path, checked flag, width and hash of each selected item before leaving.
        for (int i = 0; i < selectedList.size(); i++) {
            Mlog.log(((LocalMedia) selectedList.get(i)).getPath() + "--" + ((LocalMedia) selectedList.get(i)).isChecked() + "--" + ((LocalMedia) selectedList.get(i)).getWidth() + "---" + ((LocalMedia) selectedList.get(i)).hashCode());
        }
        // Sets result code 2770 with no data intent, so the selection itself is not carried in the
        // result.
        setResult(2770);
        finish();
        // Called after finish() to replace the exit transition: no enter animation and R.anim.a3
        // for the leaving screen.
        overridePendingTransition(0, R.anim.a3);
    }

    public boolean isMediaSelected(LocalMedia media) {
        // Linear scan comparing paths, so two LocalMedia objects with equal paths count as the
        // same item.
        for (int i = 0; i < selectedList.size(); i++) {
            if (((LocalMedia) selectedList.get(i)).getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player held by the shared VideoViewManager when this screen is destroyed.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // getCurrentVideoPlayer can be null when no player is registered, hence the check;
        // onResume mirrors it before resuming.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
            VideoViewManager.instance().getCurrentVideoPlayer().resume();
        }
    }
}
