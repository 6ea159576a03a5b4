/*
 * Base activity for screens with a video player. init sets the layout, binds views, creates the
 * presenter and installs a playback engine before calling the subclass's initView. The engine in
 * jzExoPlayer is either an Ijk or an Exo implementation. Before a new engine is made, both this
 * field and the static MyJZVideoPlayerStandard.jzExoPlayer are released, so only one engine
 * instance is live. The playing overloads choose the engine from mEngineMode, the URL and the
 * current engine's offline flag, then set up the player, seek to the saved position and start.
 * onDestroy detaches the presenter, unbinds views and releases every engine.
 */
package com.drarovik.main.chaosw.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.annotation.EngineMode;
import com.drarovik.main.chaosw.player.JZExoPlayer;
import com.drarovik.main.chaosw.player.JZMediaIjkplayer;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.drarovik.main.chaosw.util.statusbar.StatusBarCompat;
import com.drarovik.main.chaosw.widget.MyActionBar;

public abstract class BasePlayerActivity<T extends BasePresenter> extends BaseActivity implements MyActionBar.OnClickListener {

    private Unbinder mUnkinder;
    protected T mvpPresenter;

    public JZMediaInterface jzExoPlayer;//播放器实例
    /**
     * The engine logic treats 10001 as forcing Ijk and 10002 as forcing Exo. Any other value,
     * including this default, selects the engine from the URL and the offline flag.
     */
    @EngineMode
    public int mEngineMode =  10003;

    protected abstract int setLayout();

    protected abstract boolean setIsFullScreen();

    /**
     * Called many times as a getter; the engine, setup and playback all go to whatever it returns,
     * so it needs to return the same player each time.
     */
    protected abstract MyJZVideoPlayerStandard setMyJZVideoPlayerStandard();

    @Override
    protected void init(Bundle savedInstanceState) {
        // The full-screen window flag hides the status bar; the navigation bar stays visible.
        if(setIsFullScreen()){
            //隐藏状态栏，底部导航栏不会隐藏。
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(setLayout());

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
        // Binding comes after setContentView so ButterKnife can find the inflated views.
        if (mUnkinder == null) {
            mUnkinder = ButterKnife.bind(this);
        }
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }

        // The engine is installed before the player setup and before initView, so a subclass can
        // start playback from initView.
        initEngine();
        if(setIsFullScreen()){
            inItFullScreenplayer();
        } else {
            inItNoFullScreenplayer();
        }
        initView(savedInstanceState);
    }

    @Override
    public void clickListener(View v) {
        switch (v.getId()){
            // The action bar's back arrow closes the activity.
            case com.drarovik.main.fsjy.R.id.iv_back_left:
                finish();
                break;
        }
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract T createPresenter();

    public T getMvpPresenter() {
        return mvpPresenter;
    }


    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window by OR-ing the bit in or AND-ing it out,
     * then writes the attributes back.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void initEngine() {
        //默认ijk引擎播放
        setIjkEngine();
    }

    /**
     * 初始化Ijk引擎
     */
    private void setIjkEngine() {
        // Both the engine held here and the one held statically on the player class are released
        // and nulled before a new one is made.
        if (jzExoPlayer != null) {
            jzExoPlayer.release();
            jzExoPlayer = null;
        }
        if (MyJZVideoPlayerStandard.jzExoPlayer != null) {
            MyJZVideoPlayerStandard.jzExoPlayer.release();
            MyJZVideoPlayerStandard.jzExoPlayer = null;
        }
        // The new engine is built around the subclass's player and then attached to that same
        // player.
        jzExoPlayer = new JZMediaIjkplayer(setMyJZVideoPlayerStandard());
        JZVideoPlayer.SAVE_PROGRESS = true;
        setMyJZVideoPlayerStandard().setJZExoPlayer(jzExoPlayer);
    }

    /**
     * 初始化Exo引擎
     */
    protected void setExoEngine() {
        if (jzExoPlayer != null) {
            jzExoPlayer.release();
            jzExoPlayer = null;
        }
        if (MyJZVideoPlayerStandard.jzExoPlayer != null) {
            MyJZVideoPlayerStandard.jzExoPlayer.release();
            MyJZVideoPlayerStandard.jzExoPlayer = null;
        }
        jzExoPlayer = new JZExoPlayer(setMyJZVideoPlayerStandard());
        JZVideoPlayer.SAVE_PROGRESS = true;
        setMyJZVideoPlayerStandard().setJZExoPlayer(jzExoPlayer);
    }

    private void inItFullScreenplayer() {
        JZVideoPlayer.SAVE_PROGRESS = true;
        // In full-screen screens the player's own full-screen toggle is hidden.
        setMyJZVideoPlayerStandard().fullscreenButton.setVisibility(View.GONE);
    }

    private void inItNoFullScreenplayer() {
        JZVideoPlayer.SAVE_PROGRESS = true;
    }

    @Override
    public void onBackPressed() {
        // Full-screen screens close at once. Otherwise JZVideoPlayer.backPress gets the first
        // chance to handle the press, and the activity closes only when it returns false.
        if(setIsFullScreen()){
            finish();
        } else {
            if (!JZVideoPlayer.backPress()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
            mvpPresenter = null;
        }
        if (mUnkinder != null)
            mUnkinder.unbind();

        // When a player is present, all videos are stopped and the local engine is released. The
        // static engine is checked separately below.
        if (setMyJZVideoPlayerStandard() != null) {
            JZVideoPlayer.releaseAllVideos();
            jzExoPlayer.release();
            jzExoPlayer = null;
        }
        if (MyJZVideoPlayerStandard.jzExoPlayer != null) {
            MyJZVideoPlayerStandard.jzExoPlayer.release();
            MyJZVideoPlayerStandard.jzExoPlayer = null;
        }
    }

    /**
     * 停止后暂停播放
     */
    public void stopStatePause() {
        // Pauses playback when the screen stops.
        JZVideoPlayer.goOnPlayOnPause();
    }

    /**
     * 页面回来后恢复播放状态
     */
    public void onStatePlaying() {
        // Resumes the playback state when the screen returns.
        JZVideoPlayer.goOnPlayOnResume();
    }

    public void playing(String videoUrl, long currentTimeMillis, String title) {
        try {
            LogUtils.d("JZVideoPlayer", "课时地址："+videoUrl + "\n已经播放时间(毫秒)："+currentTimeMillis + "\n播放标题："+title);
            //判断引擎 是否需要切换
            //默认Ijk引擎播放
            if (jzExoPlayer != null) {
                // With the Ijk engine current, mode 10002 switches to Exo. Any mode other than
                // 10001 also switches to Exo for an online URL without "m3u8". For example, under
                // the default mode an online mp4 URL moves to Exo, while an m3u8 URL stays on Ijk.
                if (jzExoPlayer instanceof JZMediaIjkplayer) {
                    if (mEngineMode == 10002) {
                        setExoEngine();
                    } else if (mEngineMode != 10001 && !videoUrl.contains("m3u8") && !((JZMediaIjkplayer) jzExoPlayer).isOffline) {
                        setExoEngine();
                    }
                } else if (jzExoPlayer instanceof JZExoPlayer) {
                    if (mEngineMode != 10002) {
                        if (mEngineMode == 10001) {
                            setIjkEngine();
                        } else if (videoUrl.contains("m3u8") || ((JZExoPlayer) jzExoPlayer).isOffline) {
                            //m3u8或离线播放时改用Ijk内核
                            setIjkEngine();
                        }
                    }
                }
            }
            // Screen type is 1 when the activity is full-screen and 0 otherwise.
            setMyJZVideoPlayerStandard().setUp(
                    videoUrl,
                    title,
                    setIsFullScreen() ? 1 : 0
            );
            // The saved position in milliseconds is set after setUp and before starting, so
            // playback resumes there.
            setMyJZVideoPlayerStandard().seekToInAdvance = currentTimeMillis;
            setMyJZVideoPlayerStandard().restoreJZVideoPlayerStandard();
            setMyJZVideoPlayerStandard().startVideo();
        } catch (Exception e) {
            // Any failure during engine switching or setup is only printed, and playback does not
            // start.
            e.printStackTrace();
        }
    }

    public void playing(String videoUrl, long currentTimeMillis, String title,boolean isfullPlay) {
        try {
            // Unlike the first overload, this one releases all videos first and starts through
            // startFullPlay instead of restoring and starting the standard player.
            JZVideoPlayer.releaseAllVideos();
            LogUtils.d("JZVideoPlayer", "课时地址："+videoUrl + "\n已经播放时间(毫秒)："+currentTimeMillis + "\n播放标题："+title);
            //判断引擎 是否需要切换
            //默认Ijk引擎播放
            if (jzExoPlayer != null) {
                if (jzExoPlayer instanceof JZMediaIjkplayer) {
                    if (mEngineMode == 10002) {
                        setExoEngine();
                    } else if (mEngineMode != 10001 && !videoUrl.contains("m3u8") && !((JZMediaIjkplayer) jzExoPlayer).isOffline) {
                        setExoEngine();
                    }
                } else if (jzExoPlayer instanceof JZExoPlayer) {
                    if (mEngineMode != 10002) {
                        if (mEngineMode == 10001) {
                            setIjkEngine();
                        } else if (videoUrl.contains("m3u8") || ((JZExoPlayer) jzExoPlayer).isOffline) {
                            //m3u8或离线播放时改用Ijk内核
                            setIjkEngine();
                        }
                    }
                }
            }
            setMyJZVideoPlayerStandard().setUp(
                    videoUrl,
                    title,
                    setIsFullScreen() ? 1 : 0
            );
            setMyJZVideoPlayerStandard().seekToInAdvance = currentTimeMillis;
            setMyJZVideoPlayerStandard().startFullPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playing(String videoUrl, long currentTimeMillis, String title, int screenType) {
        try {
            // Same engine choice as the other overloads, but the caller passes the screen type to
            // setUp directly.
            JZVideoPlayer.releaseAllVideos();
            LogUtils.d("JZVideoPlayer", "课时地址："+videoUrl + "\n已经播放时间(毫秒)："+currentTimeMillis + "\n播放标题："+title);
            //判断引擎 是否需要切换
            //默认Ijk引擎播放
            if (jzExoPlayer != null) {
                if (jzExoPlayer instanceof JZMediaIjkplayer) {
                    if (mEngineMode == 10002) {
                        setExoEngine();
                    } else if (mEngineMode != 10001 && !videoUrl.contains("m3u8") && !((JZMediaIjkplayer) jzExoPlayer).isOffline) {
                        setExoEngine();
                    }
                } else if (jzExoPlayer instanceof JZExoPlayer) {
                    if (mEngineMode != 10002) {
                        if (mEngineMode == 10001) {
                            setIjkEngine();
                        } else if (videoUrl.contains("m3u8") || ((JZExoPlayer) jzExoPlayer).isOffline) {
                            //m3u8或离线播放时改用Ijk内核
                            setIjkEngine();
                        }
                    }
                }
            }
            setMyJZVideoPlayerStandard().setUp(
                    videoUrl,
                    title,
                    screenType
            );
            setMyJZVideoPlayerStandard().seekToInAdvance = currentTimeMillis;
            setMyJZVideoPlayerStandard().startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //音频服务从ApplicationContext获取
        super.attachBaseContext(new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                // The audio service is taken from the application context, so the AudioManager the
                // player obtains does not hold this activity.
                if (Context.AUDIO_SERVICE.equals(name))

                    return getApplicationContext().getSystemService(name);

                return super.getSystemService(name);
            }

        });
    }
}
