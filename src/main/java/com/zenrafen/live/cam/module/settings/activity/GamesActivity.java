/*
 * Shows the games the server returns for the logged-in user as a three-column grid of icons and
 * opens the one tapped. initData builds the presenter and adapter and then calls loadGames. The
 * loadGames callback narrows the response to the first unexpired box named "Games" and passes its
 * items to GamesAdapter. Tapping a cell's image does one of two things: for a game with a JoyGame
 * id it fetches a token and opens GameActivity, otherwise it opens WebActivity on the item's own
 * URL.
 */
package com.zenrafen.live.cam.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.faceunity.listener.OnMultiClickListener;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.NewGiftBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.game.GameActivity;
import com.zenrafen.live.cam.presenter.ActivityPresenter;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class GamesActivity extends BaseActivity {

    @BindView(R.id.goodies_recyclerView)
    RecyclerView recyclerView;

    public GamesAdapter adapter;
    public CommonPresenter presenter;
    /**
     * Items of the chosen box. loadGames appends to this list and then hands the whole list to the
     * adapter.
     */
    public List<GiftStruct> gifts = new ArrayList<>();
    public int[] gameIds = new int[]{

    };

    @Override
    public void initData() {
        setTitleAndBack(R.string.games, view -> finish());
        presenter = new CommonPresenter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GamesAdapter(R.layout.item_my_games, this);
        recyclerView.setAdapter(adapter);
        // Runs last because its callback writes into adapter, which must already exist by then.
        loadGames();
    }

    public final void loadGames() {
        // Both user arguments are the current login name. The success callback receives a List of
        // NewGiftBean.
        presenter.show_gift(getLoginUserSafe().getUsername(), getLoginUserSafe().getUsername(), 3, 1, "", "", new IRequestListener() {
            @Override
            public void onRequestSuccess(Object obj) {
                List<NewGiftBean> gifts = (List<NewGiftBean>) obj;
                List<List<GiftStruct>> boxList = new ArrayList<>();
                List<List<GiftStruct>> finalBoxList = GiftStruct.getNewGiftBoxList(gifts);
                List<String> typeList = GiftStruct.getNewGiftName(gifts);
                // Keep only the "Games" boxes that have not timed out
                for (int i = 0; i < finalBoxList.size(); i++) {
                    // The same index i is read from finalBoxList, typeList and gifts, so the three
                    // lists are treated as parallel. A timeout of 0 keeps the box; any other
                    // timeout keeps it only while it is later than System.currentTimeMillis(). For
                    // example, now+5000 passes and now-1 is dropped.
                    if (TextUtils.equals(typeList.get(i), "Games")
                            && (gifts.get(i).getTimeout() == 0 || (gifts.get(i).getTimeout() - System.currentTimeMillis() > 0))) {
                        boxList.add(finalBoxList.get(i));
                    }
                }
                // Only the first surviving box is shown and later matching boxes are ignored. With
                // no match, nothing is added and the grid stays empty.
                if (boxList.size() > 0) {
                    for (int i = 0; i < boxList.get(0).size(); i++) {
                        GamesActivity.this.gifts.add(boxList.get(0).get(i));
                    }
                    GamesActivity.this.adapter.addData(GamesActivity.this.gifts);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_goodies;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this).titleBar(R.id.titleBar).statusBarColor(R.color.cDark_black).keyboardEnable(true);
        mImmersionBar.init();
    }

    public class GamesAdapter extends BaseQuickAdapter<GiftStruct, BaseViewHolder> {
        public Context context;

        public GamesAdapter(int layoutResId, Context context) {
            super(layoutResId);
            this.context = context;
        }

        @Override
        public void convert(BaseViewHolder helper, GiftStruct item) {
            // Registers the goodies_click child for the adapter's child-click callback; the tap
            // handling below is attached to the image instead.
            helper.addOnClickListener(R.id.goodies_click);
            ImageView imgView = helper.getView(R.id.goodies_image);
            GlideApp.with(context).load(item.getIcon()).into(imgView);
            imgView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Games with a JoyGame id are opened with a fetched token, others as a web page
                    if (item.getJoyGameID() != 0) {
                        // The token arrives as a String in the callback and is passed to
                        // GameActivity under the same "weB_Url" extra key the web branch uses.
                        new ActivityPresenter("", true).getGameToken(new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object obj) {
                                String token = (String) obj;
                                Intent intent = new Intent(GamesActivity.this, GameActivity.class);
                                intent.putExtra("weB_Url", token);
                                startActivity(intent);
                            }
                        }, item.getJoyGameID());
                    } else {
                        Intent intent = new Intent(GamesActivity.this, WebActivity.class);
                        // The suffix starts with "&", so it extends a query string already present
                        // in the item URL. Before the page opens, the gift name is handed to the
                        // billing presenter reached through MainActivity's static billingUtil.
                        intent.putExtra("weB_Url", item.getUrl() + "&type=3");
                        MainActivity.billingUtil.presenter.setGameId(item.getGiftName());
                        intent.putExtra("use_WeB", false);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
