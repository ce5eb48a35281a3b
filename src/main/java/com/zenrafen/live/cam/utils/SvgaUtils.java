/*
 * Plays a queue of animations in order in an SVGAImageView, with type "3" entries played instead
 * as MP4 files in an EVA view. enqueue appends and starts playback only when its entry is alone;
 * each finished animation calls playNext, which drops the head and plays the new head, so queue
 * index 0 is the entry playing. Entries with a user image load the avatar and animation on a
 * background thread and fill avatar and nickname slots. For "loot" entries, frame callbacks open
 * the chat activity's gift panel. initPlayer or initPlayerWithLoops must run first, since they
 * create the parser and queue.
 */
package com.zenrafen.live.cam.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.module.message.bean.SvgaList;
import com.yy.yyeva.EvaAnimConfig;
import com.yy.yyeva.inter.IEvaAnimListener;
import com.yy.yyeva.view.EvaAnimViewV3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @文件名: SvgaUtils
 * @描述: Svga工具类
 * */

public class SvgaUtils {
    public Context context;
    public SVGAParser parser;
    public SVGAImageView imageView;
    /**
     * Entries are SvgaList items; index 0 stays in the queue while it loads and plays, and is
     * removed by playNext or by a failed decode.
     */
    public ArrayList queue;
    /**
     * Used only when an EVA entry arrives while the app is in the background, to post a delayed
     * SvgaRunnable; if null, playEvaAnimation just returns.
     */
    public Handler handler;
    public SvgaRunnable nextRunnable;
    public ExecutorService executor;
    public ChatSingleActivity chatActivity;
    /**
     * Both set by playCurrent for a "loot" entry and cleared one at a time in onStep, so each gift
     * panel call happens at most once per play.
     */
    public boolean lootStarted = false;
    public boolean lootPending = false;
    /**
     * Passed to showGiftPanel when a loot animation reaches frame 85.
     */
    public int count;
    /**
     * Checked in onStep; playCurrent overwrites it with each SVGA entry's gif type, so a value
     * from setPlayParams lasts only until the next SVGA entry starts.
     */
    public String gifType;
    public EvaAnimViewV3 evaView;

    public SvgaUtils(Context context, SVGAImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public SvgaUtils(Context context, SVGAImageView imageView, EvaAnimViewV3 evaView) {
        this.context = context;
        this.imageView = imageView;
        this.evaView =evaView;
    }

    public void setPlayParams(ChatSingleActivity chatSingleActivity, int count, String gifType) {
        this.chatActivity = chatSingleActivity;
        this.count        = count;
        this.gifType      = gifType;
    }

    public void initPlayer() {
        parser = new SVGAParser(this.context);
        queue  = new ArrayList<SvgaList>();

        // Clear leaves the view blank when an animation ends instead of holding the last frame.
        imageView.setFillMode(SVGAImageView.FillMode.Clear);
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // A finished SVGA animation advances the queue to the next entry.
                playNext();
            }

            @Override
            public void onStep(int i, double v) {
                // 只针对 loot 礼物：根据帧位置触发
                if (TextUtils.equals(gifType, "loot") && chatActivity != null) {
                    // Frame 80 opens the typed gift panel and frame 85 the counted one; clearing
                    // each flag first keeps a repeated frame from firing the call again.
                    if (i == 80 && lootPending) {
                        lootPending = false;
                        chatActivity.showGiftPanelWithType();
                    } else if (i == 85 && lootStarted) {
                        lootStarted = false;  // 先清标记，避免重复触发
                        chatActivity.showGiftPanel(count);
                    }
                }
            }

            @Override
            public void onRepeat() {
                new StringBuilder().append("onRepeat=").append(queue.size());
                // On each loop the view is stopped if the queue has emptied.
                stopIfIdle();
            }
        });
    }
    /**
     * Sets up the parser and queue like initPlayer, but its callbacks never advance the queue, so
     * entries are not chained. A loops value of 0 sets one loop; any other value leaves the view's
     * loop count as it was.
     */
    public void initPlayerWithLoops(int loops) {
        parser = new SVGAParser(this.context);
        queue  = new ArrayList<SvgaList>();

        imageView.setFillMode(SVGAImageView.FillMode.Clear);
        if(loops==0)
        imageView.setLoops(1);
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
                new StringBuilder().append("onRepeat=").append(queue.size());

            }
        });
    }

    public final void playNext() {

        // context is cast to Activity, so this object must be built with an Activity; nothing more
        // plays once it is finishing.
        if( ((Activity)context).isFinishing() ){
            return;
        };

        /** 关闭礼物选项 */
        if (chatActivity != null) {
            chatActivity.hideGiftPanel();
        }

        // Drops the entry that just ended; with an empty queue there is nothing to drop and
        // playback stops.
        if( queue != null && queue.size() > 0 ){
            queue.remove(0);
        }else{
            stopIfIdle();
            return;
        }

        // Checked again after removal: with one entry queued, removing it leaves size 0 and
        // playback stops.
        if( queue != null && queue.size() > 0 ){
        }else{
            stopIfIdle();
            return;
        }

        /** 有的动画需要传一个用户头像，这个用户头像可能是本地的一张图片，也可能是网络url ，因此网络请求不能再主线程中运行*/
        try {
            // An entry with an avatar takes the background path, and others decode here.
            // Exceptions from either are swallowed and leave the queue as it is.
            if ( ! TextUtils.isEmpty( ((SvgaList)(queue.get(0))).getUserImage() )) {
                playWithUserImage();
            }else{
                playCurrent();  /** 播放不需要头像礼物 */
            }
        } catch (Exception ignore) {
        }

    }


    public final void playCurrent() {

        if(queue.size()>0){
            // Type "3" entries go to the EVA player, with the url field used as a file name.
            if (TextUtils.equals( ((SvgaList)queue.get(0)).getType(), "3" )) {
                playEvaAnimation(((SvgaList)queue.get(0)).getUrl());
            }else {
                gifType = ((SvgaList)queue.get(0)).getGifType();
                if (TextUtils.equals( ((SvgaList)queue.get(0)).getGifType(), "loot" )) {
                    // Setting both flags arms the two frame triggers in onStep for this play;
                    // other entries clear them so a leftover flag can't fire.
                    lootStarted = true;
                    lootPending = true;
                } else {
                    lootStarted = false;
                    lootPending = false;
                }
                try {
                    // Type "1" entries are files in the SVGA directory named by url; every other
                    // type is loaded from url as a network address.
                    if (((SvgaList)queue.get(0)).getType().equals("1")) {
                        String fileName = (Utils.getSvgaDirPath()) + "/" + ((SvgaList)queue.get(0)).getUrl();
                        File             file = new File(fileName);
                        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
                        parser.decodeFromInputStream(bin, "", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                imageView.setVideoItem(svgaVideoEntity);
                                imageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                // A failed decode drops the head and tries the next, e.g. [bad,
                                // good] removes bad and plays good; repeated failures skip entries
                                // until one plays or the queue empties.
                                if (queue.size() > 0) {
                                    queue.remove(0);
                                    playCurrent();
                                }
                            }
                        }, true, new SVGAParser.PlayCallback() {
                            @Override
                            public void onPlay(List list) {

                            }
                        }, file.getAbsolutePath());
                    } else {
                        parser.decodeFromURL(new URL(((SvgaList) queue.get(0)).getUrl()), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                imageView.setVideoItem(svgaVideoEntity);
                                imageView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                if (queue.size() > 0) {
                                    queue.remove(0);
                                    playCurrent();
                                }
                            }
                        }, new SVGAParser.PlayCallback() {
                            @Override
                            public void onPlay(List list) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Also reached when the file is missing or the URL is malformed, before any
                    // decode starts; handled the same way as a decode error.
                    e.printStackTrace();
                    if (queue.size() > 0) {
                        queue.remove(0);
                        playCurrent();
                    }
                }
            }
        }else{
            // With an empty queue, the view is stopped if it is still animating.
            stopIfIdle();
        }

    }

    public void playWithUserImage() {
        // One lazily created single-thread executor runs avatar loads in submission order, off the
        // main thread because Glide's get() blocks.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Captures the head now so the background work uses this entry even if the queue changes
        // before it runs.
        final SvgaList item = (SvgaList) queue.get(0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the worker until an 80×80 circle-cropped bitmap is loaded from the
                    // user image address or path.
                    Bitmap avatar = Glide.with(context).asBitmap().circleCrop().load(item.getUserImage()).submit(80, 80).get();
                    parser .decodeFromURL( new URL( item.getUrl() ), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                    // The avatar replaces the image slot keyed "th" in the
                                    // animation; the nickname below goes into the "name" text
                                    // slot.
                                    dynamicEntity.setDynamicImage(avatar, "th");
                                    // The nickname is read from the item that was at the queue
                                    // head when the load started.
                                    SpannableStringBuilder span = new SpannableStringBuilder(item.getNickName());

                                    TextPaint textPaint = new TextPaint();
                                    textPaint.setColor(Color.WHITE);
                                    textPaint.setTextSize(32);
                                    // One line of 32 px white text, cut with an ellipsis at 80 dp;
                                    // at density 2.0 that width is 160 px.
                                    dynamicEntity.setDynamicText(StaticLayout.Builder.obtain(span, 0, span.length(), textPaint, 0)
                                                    .setMaxLines(1)
                                                    .setEllipsize(TextUtils.TruncateAt.END)
                                                    .setEllipsizedWidth(ScreenUtil.intDpToPx(80))
                                                    .build()
                                            ,"name");
                                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                                    imageView.setImageDrawable(drawable);
                                    imageView.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    // playNext removes this failed entry and moves on.
                                    playNext();
                                }
                            }, new SVGAParser.PlayCallback() {
                                @Override
                                public void onPlay(List list) {
                                }
                            });
                    } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failures from the avatar load or URL parsing are routed to the UI
                            // thread before advancing, because playNext works with views.
                            playNext();
                        }
                    });
                }

            }
        });
    }

    public void enqueue(SvgaList svgaList) {
        // Only EVA entries or entries whose url contains "svga" are accepted; any other entry is
        // dropped without effect.
        if(TextUtils.equals(svgaList.getType(),"3")  || svgaList.getUrl().contains("svga")){
            queue.add(queue.size(),svgaList);

        }else{
            return;
        }
        for(int i =0;i<queue.size();i++){
            ((SvgaList)queue.get(i)).getString();
        }
        // Playback starts only for the sole entry, and later ones wait for playNext; e.g.
        // enqueueing A then B starts A at once and B after A finishes.
        if(queue.size()==1){
            if (!TextUtils.isEmpty(svgaList.getUserImage())) {
                playWithUserImage();
            } else {
                playCurrent();
            }
        }
    }



    public void playAsset(final String svgaName,final int type,final int color)  {
        InputStream is = null;
        try {
            is = context.getAssets().open(svgaName + ".svga");
            BufferedInputStream bin = new BufferedInputStream(is);
            parser.decodeFromInputStream(bin, "", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // Type 0 draws the current free ticket count into the "free_times" text slot
                    // in the given color, capped so that 150 shows "99 times"; other types play
                    // the asset unchanged.
                    if (type == 0) {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(18);
                        textPaint.setFakeBoldText(true);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setColor(color);
                        textPaint.setShadowLayer(0, 0, 0, color);
                        if (App.getLoginUser().getFreeTicket()>99) {
                            dynamicEntity.setDynamicText("99 times", textPaint, "free_times");
                        }else {
                            dynamicEntity.setDynamicText(App.getLoginUser().getFreeTicket() + " times", textPaint, "free_times");
                        }
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                    } else {
                        imageView.setVideoItem(svgaVideoEntity);
                        imageView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    // A parse error starts the same asset load again from the beginning.
                    playAsset(svgaName,type,color);
                }
            }, true, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List list) {
                }
            }, svgaName + ".svga");
        } catch (Exception ex) {
            // A missing asset ends here and nothing plays.
            ex.printStackTrace();
        }
    }

    public void playEvaAnimation(final String url) {
        // 播放EVA的MP4，后台时延迟后播放下一个
        if(App.inBackground){
            if(handler != null){
                nextRunnable = new SvgaRunnable();
                // In the background the video isn't played; after 3000 ms SvgaRunnable calls
                // playNext, which removes this entry and plays the next.
                handler.postDelayed(nextRunnable,3000);
            }
            return;
        }

        evaView.setVisibility(View.VISIBLE);
        // The url field is a base name: the file played is the EVA directory plus url plus ".mp4".
        File file = new File(Utils.getEvaDirPath()+"/"+url+".mp4");

        evaView.startPlay(file);

        evaView.setAnimListener(new IEvaAnimListener() {
            @Override
            public boolean onVideoConfigReady(EvaAnimConfig evaAnimConfig) {
                return false;
            }

            @Override
            public void onVideoComplete(boolean b) {

            }

            @Override
            public void onVideoRestart() {

            }

            @Override
            public void onVideoDestroy() {
                // onVideoDestroy is the callback here that advances the queue for EVA entries; the
                // others are empty.
                playNext();


            }

            @Override
            public void onVideoRender(int i, EvaAnimConfig evaAnimConfig) {

            }

            @Override
            public void onFailed(int i, String s) {

            }

            @Override
            public void onVideoStart(boolean b) {

            }
        });
    }

    /**
     * Posted by playEvaAnimation; it clears nextRunnable after running so the field points only at
     * a post still pending.
     */
    public class SvgaRunnable implements Runnable {
        private SvgaRunnable() {
        }

        @Override
        public void run() {
            playNext();
            nextRunnable = null;
        }
    }

    /**
     * 正在播放且队列为空时停止播放。
     */
    public final void stopIfIdle() {
        // Stops only when the view is animating and the queue is empty.
        if (imageView.isAnimating() && queue.size() == 0) {
            imageView.stopAnimation();
        }
    }
}
