/*
 * Runs the matching screen: shows the waiting layer, starts or cancels a match through
 * CallPresenter, and reacts to call events around it. loadData sets up the screen with a random
 * avatar, the tip's top margin, window flags, the search animation, a presenter for the user's
 * uuid2 and a timeout; scheduleTimeout and handlers that use handler, presenter or mainActivity
 * rely on it having run. EventBus events close the room, refresh the presenter's user name, and
 * upload files whose URL goes to the attached OneOnOneFragment. close, notifyCallEnded and the
 * permission callback set matchState and switch the search layer.
 */
package com.zenrafen.live.cam.module.everyone.fragment;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseFragment;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.everyone.view.CallEveryoneView;
import com.zenrafen.live.cam.presenter.CallPresenter;
import com.zenrafen.live.cam.ui.CircleImageView;
import com.zenrafen.live.cam.ui.WhewView;
import com.zenrafen.live.cam.utils.ActivityUtil;
import com.zenrafen.live.cam.utils.CommonAmazonS3;
import com.zenrafen.live.cam.utils.GlideApp;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseFragment implements CallEveryoneView {
  /**
   * Used only when non-null: close, onNext and startUpload check it before use.
   */
  public OneOnOneFragment oneOnOneFragment;

  @BindView(R.id.animationContainer)
  FrameLayout animationContainer;

  /**
   * Created in loadData; scheduleTimeout posts to it, so calling scheduleTimeout before loadData
   * throws NullPointerException.
   */
  public Handler handler;
  @BindView(R.id.tvDiamondText)
  TextView tvDiamondText;
  @BindView(R.id.tvDiamondAmount)
  TextView tvDiamondAmount;
  @BindView(R.id.ivDiamond)
  ImageView ivDiamond;
  @BindView(R.id.ivNext)
  ImageView ivNext;
  @BindView(R.id.ivRedHeart)
  ImageView ivRedHeart;
  @BindView(R.id.activity_room)
  RelativeLayout relLive;
  @BindView(R.id.rl_call_everyone)
  RelativeLayout rl_call_everyone;
  @BindView(R.id.tip)
  TextView tip;
  @BindView(R.id.whewView)
  WhewView whewView;
  @BindView(R.id.civHead)
  CircleImageView civHead;
  @BindView(R.id.containerShow)
  CardView containerShow;
  @BindView(R.id.civHead2)
  CircleImageView civHead2;
  @BindView(R.id.ivGender)
  ImageView ivGender;
  @BindView(R.id.tvName)
  TextView tvName;
  public int roomType = 0;
  @BindView(R.id.call_accept)
  TextView call_accept;
  /**
   * acceptDelay comes straight from the login user, while skipDelay is the user's value1o1skip
   * times ten, so a value of 3 gives 30.
   */
  public int acceptDelay;
  public int skipDelay;
  public CallPresenter presenter;
  public MediaPlayer mediaPlayer;
  public int progress = 0;
  /**
   * Values set in this class: -1 before loading, 0 after a call ends and searching resumes, 3
   * after close.
   */
  public int matchState = -1;
  public MainActivity mainActivity;
  @BindView(R.id.callImage)
  ImageView callImage;
  public boolean isCanceled = false;
  public float countdownProgress = 0;
  public boolean isWaitingShort = true; // true 为前5秒，false 为后10秒
  public boolean isRetrying = false;
  @Override
  public void loadData() {
    random = new Random();
    // index is 1 to 5, so an avatar shows only once avatarResIds holds six entries, and entry 0 is
    // never picked. Entries are drawable resource ids, hence the Integer cast on the raw list.
    int index = random.nextInt(5) + 1; // 生成1-5之间的随机数
    if (avatarResIds.size() > index) {
      GlideApp.with(getContext()).load((Integer) avatarResIds.get(index)).into(callImage);
    }
    mainActivity = (MainActivity) getActivity();

    // The tip's top margin is a sixth of the screen height minus 25dp, using integer division: a
    // 1920px screen at density 3 subtracts 75px, leaving 1845, then 1845/2 = 922 and 922/3 =
    // 307px.
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float density = displayMetrics.density;
    int screenHeightPx = displayMetrics.heightPixels;
    int pixelsToSubtract = (int) (25 * density);
    int adjustedHeight = screenHeightPx - pixelsToSubtract;

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
    params.setMargins(0, adjustedHeight / 2 / 3, 0, 0);
    // The flags are added to the whole activity window, not only to this fragment's views.
    if (mainActivity != null) {
      mainActivity.getWindow()
          .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      mainActivity.getWindow()
          .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    handler = new Handler();
    rl_call_everyone.setVisibility(View.VISIBLE);
    mediaPlayer = new MediaPlayer();
    acceptDelay = getLoginUser().getOneone_acceptbtm_android();
    skipDelay = getLoginUser().getValue1o1skip() * 10;
    whewView.start();
    presenter = new CallPresenter(mainActivity, this, getLoginUser().getUuid2());
    int defaultHeaderId = getLoginUser().getDefaultHead();
    ParamUtil.loadImageWithPlaceholder(getLoginUser().getImageUrl(), mainActivity, civHead, defaultHeaderId);
    // When the permissions are already granted, the accept prompt is hidden.
    if (ActivityUtil.checkPermissions(mainActivity)) {
      call_accept.setVisibility(View.GONE);
    }
    // With isWaitingShort at its initial true, the first timeout is 5000 ms.
    scheduleTimeout();
  }


  @Override
  public void initImmersionBar() {
    super.initImmersionBar();
    immersionBar = ImmersionBar.with(this);
    immersionBar.transparentStatusBar()
        .statusBarDarkFont(true)
        .init();
  }

  @Override
  public boolean isActivityImmersive() {
    return false;
  }

  /**
   * Runs on the main thread so that close can touch views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void EventCloseRoom(EventType.CloseRoom event) {
    Mlog.log("CallEveryoneActivity------------------closeRoom");
    close();
  }

  @Override
  public void onVisible() {
    // Reloads civHead and sends page action 152 each time the fragment becomes visible.
    super.onVisible();
    int defaultHeaderId = getLoginUser().getDefaultHead();
    ParamUtil.loadImageWithPlaceholder(getLoginUser().getImageUrl(), mainActivity, civHead, defaultHeaderId);
    App.sendPageAction("152");
    if (random!=null&&avatarResIds.size()>0){
      int index = random.nextInt(5) + 1; // 生成1-5之间的随机数
      callImage.setImageDrawable(getResources().getDrawable((Integer) avatarResIds.get(index)));
    }
  }

  public List avatarResIds = new ArrayList<>();
  public Random random = new Random();
  /**
   * Each call posts timeoutTask once without removing an earlier post, so two calls queue two
   * runs.
   */
  public void scheduleTimeout() {
    long delay = isWaitingShort ? 5000 : 10000; // 5秒或10秒
    handler.postDelayed(timeoutTask, delay);
  }

  // 超时处理逻辑
  public Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      // Returns early while the fragment is being removed.
      if (isRemoving()) return;
      // Resets to the short phase; ivNext is hidden whether or not isRetrying is set.
      isWaitingShort = true;
      if (isRetrying) {
        ivNext.setVisibility(View.GONE);
      } else {
        ivNext.setVisibility(View.GONE);
      }
    }
  };

  @OnClick(R.id.ivClose)
  public void close() {
    presenter.cancelMatch();
    matchState = 3;
    progress = 100;
    if (!isWaitingShort || oneOnOneFragment == null) {
      EventBus.getDefault().post(new EventType.Preview(0));
      EventBus.getDefault().post(new EventType.RefreshCamera());
    }
  }



  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters from EventBus so no further events reach this fragment; the MediaPlayer is
    // released and nulled, so a repeated pass skips it.
    EventBus.getDefault().unregister(this);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    Mlog.log("onDestory----------------------");
    super.onDestroy();
  }

  @OnClick(R.id.ivNext)
  public void onNext() {
    // Ends the running call through the child only if it exists and is not being removed;
    // otherwise the tap does nothing.
    if (oneOnOneFragment != null && !oneOnOneFragment.isRemoving()) {
      oneOnOneFragment.endCall();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 31110 is handled here; other codes go straight to super.
    int REQUEST_CODE_PERMISSION = 31110;
    if (requestCode == REQUEST_CODE_PERMISSION) {
      // Only the first grant result is checked, and an empty result counts as denied.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        call_accept.setVisibility(View.GONE);
        // roomType is sent as a string, "0" unless changed, with -1 as the second argument.
        presenter.startRequestRoom("" + roomType, -1);
      } else {
        showToast(R.string.request_permission);
        close();
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


  @Override
  public void notifyCallEnded() {
    // Returns to searching: resets the countdown, shows the search layer, sets matchState to 0,
    // hides containerShow and restarts the animation.
    countdownProgress = 0;
    rl_call_everyone.setVisibility(View.VISIBLE);
    matchState = 0;
    tip.setText(R.string.tip_search_match);
    containerShow.setVisibility(View.GONE);
    whewView.start();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void setRefreshUserName(EventType.RefreshUserName event) {
    // Pushes the login user's current uuid2 into the presenter created in loadData.
    presenter.setUsername(getLoginUser().getUuid2());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void startUpload(EventType.Upload upload) {
    CommonAmazonS3 amazonS3 = new CommonAmazonS3(mainActivity, upload.file, upload.type);
    amazonS3.setOnCompleteListener(new CommonAmazonS3.OnCompleteListener() {
      @Override
      public void onComplete(File file, String key) {
        // The URL is built from UrlUtil.baseUrl and the local file name rather than from key, and
        // both are passed on; with no OneOnOneFragment set, the result is dropped.
        String url = UrlUtil.baseUrl + file.getName();
        if (oneOnOneFragment != null) {
          oneOnOneFragment.onRoomAction(url, key);
        }
      }
    });
    // The completion listener must be set before execute, so that it is in place when the upload
    // finishes.
    amazonS3.execute();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_room;
  }
}
