/*
 * Base fragment for screens that run an Agora RTC engine with FaceUnity processing on captured
 * frames. Lifecycle hooks inflate and bind the layout, then either call initData at once or, when
 * isLazyLoad is true, defer it until setUserVisibleHint reports the fragment visible; visibility
 * also drives accelerometer registration. The fragment is registered as an RTC event handler on
 * the App between onStart and onStop. The RTC methods expect an order: getOrCreateRtcEngine,
 * initFaceUnity before any frames arrive, startLocalPreview, and finally destroyRtc to leave and
 * release everything.
 */
package com.zenrafen.live.cam.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.agora.framework.PreprocessorFaceUnity;
import com.zenrafen.live.cam.agora.rtcwithfu.RtcEngineEventHandler;
import com.zenrafen.live.cam.faceunity.FURenderer;
import com.zenrafen.live.cam.faceunity.data.FaceUnityDataFactory;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.utils.LocaleUtils;

import io.agora.base.VideoFrame;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import org.greenrobot.eventbus.EventBus;

public abstract class RtcBaseFragment extends Fragment implements RtcEngineEventHandler, SensorEventListener {


    public ImmersionBar immersionBar;
    /**
     * Cached by getOrCreateRtcEngine and set back to null by destroyRtc, so the next call creates
     * a fresh engine.
     */
    public RtcEngine rtcEngine = null;

    public final void registerEventHandler(RtcEngineEventHandler handler) {
        getApp().addRtcEventHandler(handler);
    }

    public final void unregisterEventHandler(RtcEngineEventHandler handler) {
        getApp().removeRtcEventHandler(handler);
    }

    public void releaseFaceUnity() {
        // The null checks let this run when initFaceUnity or onViewCreated never set these fields;
        // removing the listener stops orientation updates to the renderer.
        if(preprocessor!=null) {
            preprocessor.setEnabled(false);
            preprocessor.release();
        }
        if(sensorManager!=null){
            sensorManager.unregisterListener(this);
        }
    }

    public void destroyRtc(){
        if (rtcEngine != null) {
            // The instance calls run before the static RtcEngine.destroy below tears the engine
            // down; that static destroy runs even when this fragment held no engine.
            rtcEngine.leaveChannel();
            rtcEngine.stopPreview();
            rtcEngine.disableVideo();
        }
        releaseFaceUnity();
        RtcEngine.destroy();
        rtcEngine = null;
    }

    public BaseActivity activity;

    public App getApp() {
        // Returns null once detached, so registerEventHandler and unregisterEventHandler need the
        // fragment to be attached.
        if (getActivity() != null) {
            return (App) getActivity().getApplication();
        } else
            return null;
    }

    public UserLoginBean getLoginUser() {
        if (getActivity() != null) {
            // Asks the host BaseActivity while attached, and falls back to the user held by App
            // otherwise.
            return ((com.zenrafen.live.cam.common.BaseActivity) getActivity()).getLoginUserSafe();
        } else {
            return App.getUserInfo();
        }
    }

    public abstract int getLayoutId();

    public abstract void initData();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a BaseActivity or this cast throws ClassCastException; checkLoggedIn
        // reads this field.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocaleUtils.applyLocale(getContext(), LocaleUtils.getSavedLocale(getContext()));
    }

    public boolean isVisible;
    public boolean needInit;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super stores it. Becoming visible runs any deferred initData
        // and status bar setup and registers the accelerometer; becoming hidden calls onInvisible.
        if (getUserVisibleHint()) {
            isVisible = true;
            checkPendingStateAndResume();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 是否在可见时才加载数据
     */
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * 当前Fragment是不可见的
     */
    public void onInvisible() {
    }

    public void checkPendingStateAndResume() {
        checkPendingState();
        // sensorManager stays null until onViewCreated, so a hint that arrives earlier only
        // records isVisible, and onViewCreated does the registration.
        if (sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void checkPendingState() {
        // needInit is cleared before initData runs, so lazy loading calls it at most once per
        // onViewCreated.
        if (isVisible && needInit) {
            needInit = false;
            initData();
        }

        // needStatusBar is never cleared, so the immersion bar is set up again on each visible
        // check while the host reports immersive mode.
        if (isVisible && needStatusBar && checkLoggedIn()) {
            initImmersionBar();
        }
    }

    public boolean checkLoggedIn() {
        // Returns the host BaseActivity's isImmersiveEnabled result, which gates the immersion bar
        // setup.
        return activity.isImmersiveEnabled();
    }

    public boolean needStatusBar;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lazy mode sets both pending flags and checks them at once, so a fragment that is already
        // visible loads straight away; otherwise initData runs now, whatever the visibility.
        if (isLazyLoad()) {
            needInit = true;
            needStatusBar = true;
            checkPendingState();
        } else {
            initData();
            if (checkLoggedIn()) {
                initImmersionBar();
            }
        }


        // This registration covers a fragment that became visible before its view existed.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (isVisible) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }


    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.5f);
        immersionBar.init();
    }

    /****************************************** RTC ******************************************/

    public SensorManager sensorManager;
    public FURenderer renderer;
    public FaceUnityDataFactory faceUnityDataFactory;
    public PreprocessorFaceUnity preprocessor;

    public static PreprocessorFaceUnity getPreprocessor(RtcBaseFragment fragment) {
        return fragment.preprocessor;
    }

    public static FURenderer getRenderer(RtcBaseFragment fragment) {
        return fragment.renderer;
    }

    public static FaceUnityDataFactory getFaceUnityDataFactory(RtcBaseFragment fragment) {
        return fragment.faceUnityDataFactory;
    }

    public void initFaceUnity() {
        // Each call creates a new preprocessor and data factory but reuses the FURenderer
        // singleton once one is held.
        preprocessor = new PreprocessorFaceUnity();
        if (renderer == null) {
            renderer = FURenderer.getInstance();
        }
        faceUnityDataFactory = new FaceUnityDataFactory(-1);
        preprocessor.setListener(new PreprocessorFaceUnity.SurfaceViewListener() {
            @Override
            public void onSurfaceCreated() throws InterruptedException {
                getFaceUnityDataFactory(RtcBaseFragment.this).prepare();
                getFaceUnityDataFactory(RtcBaseFragment.this).state.setEnabled(true);
                surfaceReady = true;
            }

            @Override
            public void onSurfaceDestroyed() throws InterruptedException {
                // Only the renderer is released here; surfaceReady keeps its last value.
                getRenderer(RtcBaseFragment.this).release();
            }
        });
    }

    public boolean surfaceReady;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (renderer != null && sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float valueX = sensorEvent.values[0];
            float valueY = sensorEvent.values[1];
            float valueZ = sensorEvent.values[2];
            // When X and Y are both 3 or less in magnitude, as when the device lies flat, the last
            // orientation stays; otherwise the stronger axis decides: x=5, y=2 gives 0, x=-5, y=2
            // gives 180, x=1, y=6 gives 90, and x=1, y=-6 gives 270.
            if (Math.abs(valueX) > 3.0 || Math.abs(valueY) > 3.0) {
                if (Math.abs(valueX) > Math.abs(valueY)) {
                    renderer.setDeviceOrientation(valueX > 0 ? 0 : 180);
                } else {
                    renderer.setDeviceOrientation(valueY > 0 ? 90 : 270);
                }
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered for RTC events only while started, so callbacks stop after
        // onStop.
        registerEventHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventHandler(this);
    }

    public RtcEngine getOrCreateRtcEngine() {
        if (rtcEngine != null) {
            return rtcEngine;
        }
        try {
            // Any exception during creation, including the NullPointerException from a missing
            // activity or App, returns null and leaves rtcEngine null, so a later call tries
            // again.
            String appId = getString(R.string.private_app_id);
            rtcEngine = RtcEngine.create(getActivity().getApplicationContext(), appId, getApp().getRtcEventProxy());
        } catch (Exception e) {
            return null;
        }
        return rtcEngine;
    }

    public void configureVideoEncoder() {
        // Needs a created engine. It enables a simulcast stream alongside the main one, then sets
        // 1920x1080 at 30 fps with the orientation locked to portrait.
        rtcEngine.setDualStreamMode(Constants.SimulcastStreamMode.ENABLE_SIMULCAST_STREAM);
        VideoEncoderConfiguration.FRAME_RATE fps = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        VideoEncoderConfiguration.VideoDimensions dimension = VideoEncoderConfiguration.VD_1920x1080;
        // Configure the initial render resolution.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(dimension, fps,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        rtcEngine.enableVideo();
        rtcEngine.enableAudio();
    }

    public void startLocalPreview(TextureView surface) {
        rtcEngine.enableExtension("agora_video_filters_clear_vision", "clear_vision", true);
        rtcEngine.registerVideoFrameObserver(new IVideoFrameObserver() {
            @Override
            public boolean onCaptureVideoFrame(int type, VideoFrame videoFrame) {
                // Each captured frame goes through the preprocessor and the engine receives its
                // result, so initFaceUnity must have run first or this throws
                // NullPointerException.
                return getPreprocessor(RtcBaseFragment.this).processFrame(videoFrame);
            }

            @Override
            public boolean onRenderVideoFrame(String s, int i, VideoFrame videoFrame) {
                return false;
            }

            @Override
            public boolean onMediaPlayerVideoFrame(VideoFrame videoFrame, int i) {
                return false;
            }

            @Override
            public int getVideoFormatPreference() {
                return 0;
            }

            @Override
            public boolean getRotationApplied() {
                return false;
            }

            @Override
            public boolean getMirrorApplied() {
                return false;
            }

            @Override
            public int getVideoFrameProcessMode() {
                return 1;
            }

            @Override
            public int getObservedFramePosition() {
                return 1;
            }

            @Override
            public boolean onPreEncodeVideoFrame(int i, VideoFrame videoFrame) {
                return false;
            }
        });

        configureVideoEncoder();
        // Bind local video stream to input surface.
        VideoCanvas local = new VideoCanvas(surface, Constants.RENDER_MODE_HIDDEN, 0);
        // The canvas renders uid 0 in hidden mode, which fills the TextureView by cropping rather
        // than letterboxing.
        local.mirrorMode = 0;
        rtcEngine.setupLocalVideo(local);
        rtcEngine.startPreview();
    }

}
