/*
 * Extends the standard JZ player view with a speed button cycling through five rates, a corner
 * logo that grows in fullscreen, a next-episode preview with a cancel button, resume from saved
 * progress, and one automatic engine switch on error. The engine lives in the static jzExoPlayer,
 * set through setJZExoPlayer; setUp builds the source with a Referer header and resets speed.
 * Completion goes through onAutoCompletion, which reaches a PlayToCompleteListening when one is
 * set, and the host can then call onSetAutoNextPlayUiCompletion to show the preview. The retry
 * flag is set by the first error and cleared by onStatePlaying or by the base error path.
 */
package com.drarovik.main.chaosw.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.util.LogUtil;

public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

    /**
     * Label of the current speed; static, so it is shared by all instances and restored into the
     * speed button by init. It must equal an entry of mSpeedString for the button to advance.
     */
    public static String mT = "正常";
    /**
     * Engine used by setUp and swapped by onError; static and shared, and it must be set through
     * setJZExoPlayer before setUp, which calls getClass on it.
     */
    public static JZMediaInterface jzExoPlayer;
    public TextView video_speed;
    public TextView mNextCancel;
    /**
     * Parallel to mSpeed: label i is shown while speed mSpeed[i] is applied, so both arrays must
     * keep the same length and order.
     */
    public String[] mSpeedString = {"正常", "0.75X", "1.25X", "1.5X", "2.0X"};
    public Float[] mSpeed = {1.0f, 0.75f, 1.25f, 1.5f, 2.0f};
    public String logoUrl = "";
    //播放器下一集播放预览
    private View mNextPlayLayout;

    private ImageView mLogo;
    private PlayToCompleteListening mPlayToCompleteListening;
    // 避免在exo内核播放不了又尝试一遍ijk的时候死循环的
    private boolean retry;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayToCompleteListening(PlayToCompleteListening playToCompleteListening) {
        this.mPlayToCompleteListening = playToCompleteListening;
    }

    public long getCurrentPosition() {
        try {
            // Any exception, including one from a null mediaInterface, yields 0.
            return mediaInterface.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        video_speed = findViewById(R.id.speed);
        mLogo = findViewById(R.id.iv_logo);
        mNextCancel = findViewById(R.id.next_cancel);
        mNextPlayLayout = findViewById(R.id.next_play_layout);
        video_speed.setText(mT);
        video_speed.setOnClickListener(this);
        mNextCancel.setOnClickListener(this);
        // The logo starts with an 8 dp top and 10 dp right margin, applied only when its layout
        // params carry margins.
        ViewGroup.LayoutParams layoutParams = mLogo.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            margin.setMargins(0, SizeUtils.dp2px(8), SizeUtils.dp2px(10), 0);
            mLogo.setLayoutParams(layoutParams);
        }
    }

    public void setLogoSize(boolean fullscreen) {
        LogUtil.i("JZVideoPlayer", "gotoScreenFullscreen: " + mLogo.getId());
        // Entering fullscreen scales the logo from 1.0 to 1.5 and leaving scales it back, on both
        // axes together over 200 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mLogo, "scaleX", fullscreen ? 1.0f : 1.5f, fullscreen ? 1.5f : 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mLogo, "scaleY", fullscreen ? 1.0f : 1.5f, fullscreen ? 1.5f : 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
        if (mLogo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLogo.getLayoutParams();
            // Margins become 20 dp top and 50 dp right in fullscreen and 10 dp each otherwise, so
            // after the first return from fullscreen the top margin is 10 dp rather than the 8 dp
            // set in init.
            layoutParams.setMargins(0, fullscreen ? SizeUtils.dp2px(20) : SizeUtils.dp2px(10), fullscreen ? SizeUtils.dp2px(50) : SizeUtils.dp2px(10), 0);
            mLogo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.speed) {
            // Finds the current label and moves to the next one, wrapping from the last to the
            // first. Example: at 1.5X (index 3) it shows 2.0X and sets speed 2.0; at 2.0X (index
            // 4) it goes back to index 0 and speed 1.0. A label that matches no entry changes
            // nothing.
            for (int i = 0; i < mSpeedString.length; i++) {
                if (((TextView) v).getText().equals(mSpeedString[i])) {
                    if (i == mSpeedString.length - 1) {
                        ((TextView) v).setText(mSpeedString[0]);
                        mediaInterface.setSpeed(mSpeed[0]);
                        mT = "正常";
                    } else {
                        ((TextView) v).setText(mSpeedString[i + 1]);
                        mediaInterface.setSpeed(mSpeed[i + 1]);
                        mT = mSpeedString[i + 1];
                    }
                    break;
                }
            }
            startDismissControlViewTimer();
        } else if (v.getId() == R.id.next_cancel) {
            // Acts only while the cancel button is visible: it hides the preview, switches to the
            // completed UI and passes the view to the listener.
            if (v.getVisibility() == VISIBLE) {
                // 点击播放下一集的取消按钮
                mNextPlayLayout.setVisibility(GONE);
                changeUiToComplete();
                if (mPlayToCompleteListening != null) {
                    mPlayToCompleteListening.onClickListener(v);
                }
            }
        }
    }

    /**
     * 设置logo
     */
    public void setLogImageView(String url) {
        logoUrl = url;
        LogUtil.i("JZVideoPlayer", "setLogImageView: " + logoUrl);
        // Glide loads the URL into the logo view; setUp calls this again with the stored logoUrl.
        Glide.with(getContext()).load(logoUrl).into(mLogo);
    }

    /**
     * 播放核心做切换
     * 这个 JZExoPlayer 不一定是Exo
     */
    public void setJZExoPlayer(JZMediaInterface jzExoPlayer) {
        MyJZVideoPlayerStandard.jzExoPlayer = jzExoPlayer;
        // Updates together the static engine, the interface class registered with the base player
        // and the live mediaInterface instance.
        setMediaInterface(jzExoPlayer.getClass());
        mediaInterface = jzExoPlayer;
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        LogUtil.i("JZVideoPlayer", "进入全屏页面");
        //全屏页面隐藏掉电池电量和时间
        batteryLevel.setVisibility(View.GONE);
        videoCurrentTime.setVisibility(View.GONE);
        setLogoSize(true);
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        LogUtil.i("JZVideoPlayer", "退出全屏页面");
        setLogoSize(false);
        if ((mediaInterface instanceof JZExoPlayer) && state == 6) {
            ((JZExoPlayer) mediaInterface).isStateEndAndScreenChange = true;
        }
    }

    public void change() {
        LogUtil.i("JZVideoPlayer", "change: ");
        // Resets speed on both the static engine and the active interface, which may be different
        // objects, then shows the default label again.
        if (jzExoPlayer != null) {
            jzExoPlayer.setSpeed(1.0f);
        }
        if (mediaInterface != null) {
            mediaInterface.setSpeed(1.0f);
        }
        setSpeedViewDefault();
    }

    @Override
    public void setUp(String url, String title, int screen) {
        LogUtil.i("JZVideoPlayer", "setUp:setUp ");
        JZDataSource jzDataSource = new JZDataSource(url, title);
        // JZMediaIjkplayer passes this header map to setDataSource along with the URL.
        jzDataSource.headerMap.put("Referer", "cvode.chaosw.com");
        // Needs jzExoPlayer already set, since its class goes to the base setUp; afterwards speed
        // is reset to 1.0 and the logo reloaded.
        super.setUp(jzDataSource, screen, jzExoPlayer.getClass());
        change();
        setLogImageView(logoUrl);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mPlayToCompleteListening != null) {
            mPlayToCompleteListening.playToComplete();
        }
    }

    /**
     * 重写此方法，设置视频进度数据
     */
    @Override
    public void onStatePlaying() {
        LogUtil.i("JZVideoPlayer", "准备开始播放url " + jzDataSource.getCurrentUrl() + "当前跳转到进度" + seekToInAdvance + "当前状态" + state);
        // A seek happens only from state 3 or 1: a pending seekToInAdvance wins and is cleared;
        // otherwise, in state 3 only, the saved progress for the URL is used if nonzero. Example:
        // seekToInAdvance 0, state 3, saved 42000 gives seekTo(42000).
        if (state == 3 || state == 1) {
            if (seekToInAdvance != 0) {
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            } else if (state == 3) {
                //准备状态时，根据当前播放地址获取上次播放进度
                long position = JZUtils.getSavedProgress(getContext(), jzDataSource.getCurrentUrl());
                if (position != 0) mediaInterface.seekTo(position);
            }
        }
        //完全开始播放
        state = 4;
        // Reaching playback clears retry, so a later error again gets one engine switch before the
        // base error handling.
        retry = false;
        startProgressTimer();
        changeUiToPlayingClear();
    }

    @Override
    public void onStateError() {
        // The position is saved under the current URL before the base error handling, so
        // onStatePlaying can resume from it when that URL next reaches state 3.
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), getCurrentPosition());
        super.onStateError();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        batteryTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        LogUtil.i("JZVideoPlayer", "updateStartImage: " + this.state);
        //指定成等待开始的背景图
        thumbImageView.setBackgroundResource(R.color.black);
        // The next-play preview stays visible only in state 6; every other state hides it.
        if (state != 6) {
            mNextPlayLayout.setVisibility(GONE);
        }
    }

    //视频播放结束，显示重播控件
    public void changeAutoPlayUiToComplete() {
        // Screens 0 and 1 get the same control visibility plus the preview; any other screen value
        // leaves the UI unchanged.
        switch (screen) {
            case 0:
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                setAutoPlayUi();
                break;
            case 1:
                setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                        View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                setAutoPlayUi();
                break;
        }
    }

    /**
     * Shows the preview over a half-transparent background with the loading bar, and hides the
     * start and replay buttons.
     */
    private void setAutoPlayUi() {
        //播放下一个UI预览
        LogUtil.i("DEBUGTAG", "setAutoPlayUi: ");
        thumbImageView.setBackgroundResource(R.color.halftransparent);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        mNextPlayLayout.setVisibility(VISIBLE);
        LogUtil.i("DEBUGTAG", "当前下一集播放的view可见性: " + mNextPlayLayout.getVisibility());
        replayTextView.setVisibility(INVISIBLE);
    }

    /**
     * 外界可以根据自己业务逻辑，（比如一个视频的播放器列表随机取下一条播放数据），
     * 在playToComplete 方法中更新下一集的播放数据后，调用下面的行数自动连播的ui
     */
    public void onSetAutoNextPlayUiCompletion() {
        LogUtil.i("DEBUGTAG", "onSetAutoNextPlayUiCompletion: ");
        changeAutoPlayUiToComplete();
    }


    @Override
    public void onAutoCompletion() {
        LogUtil.i("DEBUGTAG", "onAutoCompletion: " + mPlayToCompleteListening);
        //设置监听就走自动连播的逻辑
        if (mPlayToCompleteListening != null) {
            // Both branches clear seekToInAdvance, so onStatePlaying does not seek the next video
            // to an old position.
            AutoPlayNextCompletion();
            seekToInAdvance = 0;
        } else {
            super.onAutoCompletion();
            seekToInAdvance = 0;
        }
    }

    private void AutoPlayNextCompletion() {
        // On screen 1 the base completion is skipped and onStateAutoComplete is called directly,
        // which notifies playToComplete; other screens use the base onAutoCompletion.
        if (screen == 1) {
            LogUtil.i("JZVideoPlayer", "AutoPlayNextCompletion: 当前屏幕方向为全屏");
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
    }

    // 重新以铺满的尺寸加回父布局
    public void restoreJZVideoPlayerStandard() {
        // Needs a parent ViewGroup; the view is removed and re-added with MATCH_PARENT FrameLayout
        // params, so it lands at the end of the parent's children.
        ViewGroup vp = (ViewGroup) this.getParent();
        vp.removeView(this);
        vp.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void startVideo() {

        //当前是全屏状态且设置了监听，走自动连播
        if (mPlayToCompleteListening != null && screen == 1) {
            //自定义播放器必须设置当前播放器==this 否则全屏返回键会失效
            LogUtil.i("JZVideoPlayer", "customStartVideo 自定义播放器必须设置当前播放器==this,否则全屏返回键会失效 ");
            setCurrentJZVideoPlayer(this);
            // With SAVED_SURFACE cleared, JZMediaIjkplayer's onSurfaceTextureAvailable runs
            // prepare for the new texture view rather than re-attaching the old texture.
            JZMediaInterface.SAVED_SURFACE = null;
            addTextureView();//重新添加textureview
            // Transient audio focus on the music stream and keep-screen-on are set up here, since
            // this branch replaces the base startVideo.
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            onStatePreparing();
        } else {
            super.startVideo();
        }

        //设置速度栏为默认的正常状态
        setSpeedViewDefault();
    }

    /**
     * Resets only the static label and the button text; the engine speed is reset separately by
     * change.
     */
    private void setSpeedViewDefault() {
        mT = "正常";
        video_speed.setText(mT);
    }

    public void startFullPlay() {
        // Calls the base startVideo directly, skipping the fullscreen auto-play branch and the
        // speed label reset.
        super.startVideo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jiaozi_player_video;
    }


    /**
     * playToComplete is called from onStateAutoComplete; onClickListener receives the preview's
     * cancel button.
     */
    public interface PlayToCompleteListening {
        void playToComplete();

        void onClickListener(View view);
    }

    @Override
    public void onError(int what, int extra) {
        // The first error swaps engines and restarts once; an error while retry is set goes to the
        // base handler and clears the flag. Example: the first failure installs the other engine,
        // sets retry and calls startVideo; a second failure before playback reaches super.onError.
        if (retry) {
            super.onError(what, extra);//有必要走一遍系统基类
            retry = false;
        } else {
            // The choice follows the static jzExoPlayer, not mediaInterface: a JZExoPlayer is
            // replaced by a new JZMediaIjkplayer, anything else by a new JZExoPlayer.
            Log.d("JZVideoPlayer", "onError:自动切换内核尝试重播");
//            基类内核是Exo的化，这就吧内核换成Ijk的，如果是Ijk的话，这就换成Exo的，
            setJZExoPlayer(jzExoPlayer instanceof JZExoPlayer ? new JZMediaIjkplayer(this) : new JZExoPlayer(this));
            //第一次失败，这里失败直接 用另一个内核走一遍
            retry = true;
            startVideo();
        }
    }
}
