/*
 * Drives a paged question-answering screen whose data lives in the TopicClient singleton: the
 * question list, current index, mode, timer, URLs and flags. The activity reads that data to build
 * a TopicPagerAdapter, then redraws the header, counter, favorite state, arrows and audio controls
 * each time a page is selected. onInvoke registers with EventBus, copies url and the dialog flag,
 * wires listeners and binds AudioPlayService. It then either asks the presenter to load questions
 * or shows what TopicClient already holds, and the presenter answers through refreshAdapter,
 * collect, cancalCollect, delWrong and submitcomplete. An optional countdown tracks the remaining
 * time, and every submit path turns it into a TopicResultEvent for the presenter.
 */
package com.drarovik.main.chaosw.topic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.NetworkUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.event.IndexEvent;
import com.drarovik.main.chaosw.event.PlayProgressEvent;
import com.drarovik.main.chaosw.event.TopicEvent;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.view.activity.ErrorCorrectionActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MeasurementActivity;
import com.drarovik.main.chaosw.mvp.view.activity.TopicSheetActivity;
import com.drarovik.main.chaosw.service.AudioPlayService;
import com.drarovik.main.chaosw.util.ActivityManager;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.DateTime;
import com.drarovik.main.chaosw.util.LogUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.TimeUtils;
import com.drarovik.main.chaosw.widget.CustomViewPager;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.Dialog.IDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**   
* 功能描述：答题界面 
* <p>Description: TopicActivity</p>  
*/
public class TopicActivity extends MvpActivity<TopicPresenter> implements TopicView {
    /**
     * Set true at the end of refreshAdapter; until then onResume does not ask the player to
     * resume.
     */
    private boolean initFinish;
    @BindView(R.id.pager) public CustomViewPager pager;
    @BindView(R.id.sbtn_error_correction) SuperButton sbtnErrorCorrection;
    @BindView(R.id.llShareStem) LinearLayout llShareStem;
    @BindView(R.id.tvPcontent) RichText tvPcontent;
    @BindView(R.id.ib_left) ImageButton ibLeft;
    @BindView(R.id.ib_right) ImageButton ibRight;
    @BindView(R.id.tvOptType) TextView tvOptType;
    @BindView(R.id.tvNumber) TextView tvNumber;
    @BindView(R.id.llBottom) LinearLayout llBottom;
    @BindView(R.id.ivCollection) ImageView ivCollection;
    @BindView(R.id.tvCollection) TextView tvCollection;
    @BindView(R.id.ll_del) LinearLayout llDel;
    @BindView(R.id.ll_collection) LinearLayout llCollection;
    @BindView(R.id.ll_submit) LinearLayout llSubmit;
    @BindView(R.id.ll_sheet) LinearLayout llSheet;
    @BindView(R.id.ll_analysis) LinearLayout llAnalysis;
    @BindView(R.id.tvTime) TextView tvTopName;
    @BindView(R.id.iv_top_left) ImageButton ivTopLeft;
    @BindView(R.id.svContent)ScrollView svContent;
    @BindView(R.id.tvAnalysis)TextView tvAnalysis;
    @BindView(R.id.iv_play) ImageView iv_play;
    @BindView(R.id.ll_head_audio)View ll_headAudio;
    @BindView(R.id.tv_start_time) TextView tv_start_time;
    @BindView(R.id.tv_end_time) TextView tv_end_time;
    @BindView(R.id.sb_bar) SeekBar sb_bar;
    @BindView(R.id.tvDel) TextView tvDel;
    @BindView(R.id.v_divide) View vDivide;
    TextView tvSheet, tvSubmit;
    /**
     * Question shown on the current page, assigned only in setUi; the play button, seek handling
     * and progress events read it, so they rely on a page having been selected first.
     */
    private TopicBean chapt;
    /**
     * Copied from TopicClient in initIntent; a non-empty value with no questions already held is
     * what triggers a network load in onInvoke.
     */
    private String url;
    private TopicPagerAdapter mAdapter;
    private TopicPageChangeListener mOnPageChangeListener;
    /**
     * When true, a back press opens dialog 3 (submit or exit) instead of closing the screen;
     * refreshAdapter clears it when there are no questions.
     */
    private boolean isDialog;
    /**
     * Remaining time in milliseconds: seeded from TopicClient's timer in switchView, reduced by
     * 1000 on each tick, and passed to TopicUtil.forTopic whenever a result is built.
     */
    private long time = 0;
    private AudioPlayService audioService;
    private AudioPlayService.MyBinder myBinder;
    /**
     * True while the user drags the seek bar, so incoming progress events do not move the thumb
     * under the finger.
     */
    private boolean sbStartTrackingTouch;
    /**
     * Delay in milliseconds before auto-advancing to the next question after a TopicEvent.
     */
    private int delayTime=300;
    /**
     * Screen coordinates of llBottom and vDivide; only index 1 (y) is used, and the difference
     * between the two caps the pager height.
     */
    private int[] mBottomPos = new int[2];
    private int[] mTopPos = new int[2];

    /**
     * 选择索引
     */
    @Subscribe 
    public void chooseIndex(IndexEvent event) {
    	// Jumps without animation; if the index is already current, setCurrentItem calls setUi
    	// directly so the page still refreshes.
    	setCurrentItem(event.getIndex(), false);
    }
	/**
	 * Runs on the main thread because it touches views. A "progress" message updates the bar, both
	 * time labels and the pause icon; a "playOver" message restores the play icon for any URL but
	 * marks only the current question's audio as finished.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void recieveEvent(PlayProgressEvent event) {
		switch (event.message) {
			case "progress":
				/*
				* 如果此时滚动条正在被拖动，则不进行播放进度信息的更新
				* */
				if (!sbStartTrackingTouch && event.getPlayUrl().equals(chapt.getAudio_address())) {
					// The max is reset only when the duration changes, for example when a
					// 95000-long track replaces a 60000-long one, so repeated ticks do not reapply
					// it.
					if (sb_bar.getMax() != event.maxDuration) {
						sb_bar.setMax(event.maxDuration);
					}
					sb_bar.setProgress(event.progress);
					tv_start_time.setText(DateTime.generateTime(event.progress));
					iv_play.setImageResource(R.mipmap.ztan);
					tv_end_time.setText(DateTime.generateTime(event.maxDuration));
				}
				break;
			case "playOver":
				iv_play.setImageResource(R.mipmap.bfan);
				// The finished flag is stored on the question object itself, so it applies only
				// when the finished URL is the current question's audio.
				if (event.getPlayUrl().equals(chapt.getAudio_address())) {
					chapt.playAudioOver = true;
					chapt.playAudioOver = true;
				}
				break;
		}
	}
    /**
     * Advances one page after delayTime, unless the pager is already on the last question; with 10
     * questions, an event on index 9 does nothing.
     */
    @Subscribe
    public void nextIndex(TopicEvent event){
        if(pager.getCurrentItem() == TopicClient.getInstance().getTopic().size() - 1){
            return;
        }
        // The handler is created in initEvent; an event that arrives before then is ignored.
        if (handler != null) {
            handler.postDelayed(() -> setCurrentItem(pager.getCurrentItem() + 1), delayTime);
        }
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        if(!EventBus.getDefault().isRegistered(mContext)){
            EventBus.getDefault().register(mContext);
        }
        initIntent();
        initEvent();
        // Fetches from the network only when TopicClient holds no questions and a url exists;
        // otherwise it shows the list already held, including the empty-list state.
        if(TopicClient.getInstance().getTopic().size()<=0 && !TextUtils.isEmpty(url))
        initData();
        else
        refreshAdapter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        if (null == pager){
            pager=findViewById(com.drarovik.main.fsjy.R.id.pager);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null == pager){
            pager=findViewById(com.drarovik.main.fsjy.R.id.pager);
        }
    }

    /**
     * 更具模式切换UI
     */
    private void switchView(){
        llBottom.setVisibility(View.VISIBLE);
        if(TopicClient.getInstance().getTimer()>0){
            time=TopicClient.getInstance().getTimer();
            // The value goes to CountDownTimer as milliseconds with a 1000 ms tick, so 1800000
            // counts down 30 minutes.
            timer = new TopicTimer(time,1000);
            timer.start();
        }else{
            // Any non-positive timer is stored back as 0.
            TopicClient.getInstance().setTimer(0);
            if(TopicClient.getInstance().getMode()==4){
                tvTopName.setText("错题详情");
            }else{
                tvTopName.setText("试卷详情");
            }
        }
        switch (TopicClient.getInstance().getMode()){
            case 0:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llAnalysis.setVisibility(View.VISIBLE);
                // Submit appears only when TopicClient has a non-empty submit URL; the same check
                // is repeated in modes 1, 10, 11 and 12.
                llSubmit.setVisibility(ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getSubmit_url())?View.GONE:View.VISIBLE);
                llDel.setVisibility(View.GONE);
                break;
            case 1:
                // In mode 1, the analysis button appears only in practice mode.
                if(TopicClient.getInstance().isPracticeMode()){
                    llSheet.setVisibility(View.VISIBLE);
                    llCollection.setVisibility(View.VISIBLE);
                    llAnalysis.setVisibility(View.VISIBLE);
                    llSubmit.setVisibility(ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getSubmit_url())?View.GONE:View.VISIBLE);
                    llDel.setVisibility(View.GONE);
                }else{
                    llSheet.setVisibility(View.VISIBLE);
                    llCollection.setVisibility(View.VISIBLE);
                    llSubmit.setVisibility(ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getSubmit_url())?View.GONE:View.VISIBLE);
                    llAnalysis.setVisibility(View.GONE);
                    llDel.setVisibility(View.GONE);
                }
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llDel.setVisibility(View.VISIBLE);
                llAnalysis.setVisibility(View.GONE);
                llSubmit.setVisibility(View.GONE);
                break;
            case 5:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llDel.setVisibility(View.GONE);
                llAnalysis.setVisibility(View.GONE);
                llSubmit.setVisibility(View.GONE);
                break;
            case 10:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llSubmit.setVisibility(ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getSubmit_url())?View.GONE:View.VISIBLE);
                llAnalysis.setVisibility(View.GONE);
                llDel.setVisibility(View.GONE);
                if(TopicClient.getInstance().getTopic().size() > 0) //如果课程练习还有题目 则不跳转到课程练习入口页面
                ActivityManager.getInstance().finishActivity(MeasurementActivity.class);
                break;
            // Modes 11 and 12 share the same button layout.
            case 11:
            case 12:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llSubmit.setVisibility(ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getSubmit_url())?View.GONE:View.VISIBLE);
                llAnalysis.setVisibility(View.GONE);
                llDel.setVisibility(View.GONE);
                break;
            case 13:
                llSheet.setVisibility(View.VISIBLE);
                llCollection.setVisibility(View.VISIBLE);
                llDel.setVisibility(View.GONE);
                llAnalysis.setVisibility(View.GONE);
                llSubmit.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected TopicPresenter createPresenter() {
        return new TopicPresenter(this);
    }

    private void initData() {
        // Sends the url together with TopicClient's request parameters to the presenter.
        mvpPresenter.getTopic(url, TopicClient.getInstance().getPam());
    }

    /**
     * Created in initEvent and cleared in onDestroy, so delayed page moves posted by nextIndex do
     * not run after teardown.
     */
    private Handler handler;

    @Override
    public void refreshAdapter() {
    	Log.i("DEBUGTAG", "查看当前做题状态下的isorg值============="+TopicClient.getInstance().getIs_org());
        switchView();
        if(TopicClient.getInstance().getTopic().size()<=0) {
            tvOptType.setText("暂无试题！");
            tvNumber.setText("0 / 0");
            isDialog=false;
            llBottom.setVisibility(View.GONE);
            sbtnErrorCorrection.setVisibility(View.GONE);
        }else{
            mAdapter = new TopicPagerAdapter(getSupportFragmentManager(), TopicClient.getInstance().getTopic());
            pager.setAdapter(mAdapter);
            llBottom.setVisibility(View.VISIBLE);
            sbtnErrorCorrection.setVisibility(View.VISIBLE);
            // Restores the saved index; if it already equals the pager's item (for example 0 on a
            // fresh adapter), setCurrentItem calls onPageSelected itself so setUi still runs.
            setCurrentItem(TopicClient.getInstance().getCurrentIndex());
        }
        // Set in both branches, so later resumes may restart audio even for an empty list.
        initFinish = true;

    }
    @Override
	protected void onResume() {
		super.onResume();
		// Resumes the bound player only after the list has been shown at least once.
		if (initFinish) {
			startPlay();
		}
	}
    @Override
	protected void onPause() {
		super.onPause();
        // Pauses playback whenever the screen leaves the foreground; this is a no-op before the
        // service is bound.
        pausePlay();
	}
    @SuppressLint("SetTextI18n")
    private void setUi(int position) {
        List topics = TopicClient.getInstance().getTopic();
        chapt = ((TopicBean)topics.get(position));
        tvOptType.setText(chapt.getType_name());
        // A shared stem is shown above the pager; without one the stem block is hidden and the
        // content is scrolled back to the top.
        if(!TextUtils.isEmpty(chapt.getShare_stem())){
            llShareStem.setVisibility(View.VISIBLE);
            tvPcontent.setVisibility(View.VISIBLE);
            tvPcontent.setRichText(chapt.getShare_stem());
        }else {
            llShareStem.setVisibility(View.GONE);
            svContent.scrollTo(0, 0);
        }
        // The error-correction button is hidden if either the whole set or this question carries a
        // non-empty is_org value, and shown only when both are empty.
        if (!ObjectUtil.isNullOrEmpty(TopicClient.getInstance().getIs_org())){
        	sbtnErrorCorrection.setVisibility(View.GONE);
        }else{
            if(!ObjectUtil.isNullOrEmpty(((TopicBean)TopicClient.getInstance().getTopic().get(position)).getIs_org())){
                sbtnErrorCorrection.setVisibility(View.GONE);
            }else{
                sbtnErrorCorrection.setVisibility(View.VISIBLE);
            }
        }
        // The counter is 1-based: position 2 of 10 questions shows "3 / 10".
        tvNumber.setText((position+1)+" / "+topics.size());
        ivCollection.setImageResource(chapt.getFavorite()?R.drawable.yishoucan:R.drawable.weishouzang);
        tvCollection.setText(chapt.getFavorite()?"已收藏":"未收藏");
        // With one question or none, both arrows look disabled; otherwise left is enabled after
        // the first page and right before the last.
        if(topics.size()<=1){
            ibLeft.setImageResource(R.drawable.zuojiantou_unenable);
            ibRight.setImageResource(R.drawable.youjiantou_unenable);
        }else{
            ibLeft.setImageResource(position>0?R.drawable.zuojiantou_enable:R.drawable.zuojiantou_unenable);
            ibRight.setImageResource(position<TopicClient.getInstance().getTopic().size()-1?R.drawable.youjiantou_enable:R.drawable.youjiantou_unenable);
        }
        //控制本题音频控件显示隐藏
        if (chapt.getPid() != 0 &&  !ObjectUtil.isNullOrEmpty(chapt.getAudio_address())){
            ll_headAudio.setVisibility(View.VISIBLE);
            // If this question's audio is the track loaded in the service, the icon mirrors its
            // play state; otherwise the bar and start label are reset to zero.
            if (null != audioService && chapt.getAudio_address().equals(getPlayingUrl())){
                if (isPlaying()){
                    iv_play.setImageResource(R.mipmap.ztan);
                    // The stored duration is scaled by 1000 before formatting, so 95 becomes
                    // 95000.
                    tv_end_time.setText(DateTime.generateTime(chapt.getAudio_duration() * 1000L));
                }else {
                    tv_start_time.setText("00:00");
                    sb_bar.setProgress(0);
                    tv_end_time.setText(DateTime.generateTime(chapt.getAudio_duration() * 1000L));
                    iv_play.setImageResource(R.mipmap.bfan);
                }
            }else {
                tv_start_time.setText("00:00");
                sb_bar.setProgress(0);
                tv_end_time.setText(DateTime.generateTime(chapt.getAudio_duration() * 1000L));
                iv_play.setImageResource(R.mipmap.bfan);
            }
        }else {
            ll_headAudio.setVisibility(View.GONE);
        }
        // Asks the custom pager to recompute its height for the newly shown page.
        pager.resetHeight(position);
    }

    /**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		// Returns false until the service connection has delivered a binder.
		if (null != myBinder) {
			return myBinder.isAudioPlaying();
		} else {
			return false;
		}
	}

	public String getPlayingUrl() {
		// Returns an empty string while unbound, so equals checks against an audio address fail
		// instead of throwing.
		if (null != audioService) {
			return audioService.playingUrl;
		} else {
			return "";
		}
	}

	/**
	 * 暂停音乐
	 */
	public void pausePlay() {
		if (null != myBinder) {
			myBinder.pauseMusic();
		}
	}

	/**
	 * 开始播放
	 */
	public void setAudioUrl(String audioAddressLocal, int id) {
    	// Loads and plays a new track only when the device has a network connection and the
    	// service is bound; otherwise the call does nothing.
    	if(NetworkUtils.isConnected()){
            if (null != myBinder) {
                myBinder.setAudioResource(audioAddressLocal, id);
            }
        }
	}
	public void setOver(boolean b) {
		// Forwards the finished flag to the service; does nothing while unbound.
		if (null != audioService) {
			audioService.setPlayOver(b);
		}
	}
	/**
	 * 重新播放
	 */
	public void rePlayAudio() {
		// Restarts the loaded track through the binder; does nothing while unbound.
		if (null != myBinder) {
			myBinder.rePlayAudio();
		}
	}

	/**
	 * 开始播放
	 */
	public void startPlay() {
		if (null != myBinder) {
			myBinder.startPlayAudio();
		}
	}

	/**
	 * 切换进度条
	 */
	public void setMyProgress(int progress) {
		// Seeks the bound player to progress, in the same units as the seek bar.
		if (null != myBinder) {
			myBinder.setMyProgress(progress);
		}
	}
    /**
     * Attaches play/pause and seek handling; both act on chapt, the currently selected question.
     */
    private void initAudioEvent(){
		// 播放键
        iv_play.setOnClickListener(v -> {
            /*
            *  播放逻辑，如果播放的url为正在播放的url，则更改编辑
            *  如果不为，则播放当前点击的url
            * */
            if (chapt.getAudio_address().equals(getPlayingUrl())){
                if (isPlaying()){
                    pausePlay();
                    iv_play.setImageResource(R.mipmap.bfan);
                }else {
                    startPlay();
                    iv_play.setImageResource(R.mipmap.ztan);
                }
            }else {
                setAudioUrl(chapt.getAudio_address(), chapt.getPid());
                iv_play.setImageResource(R.mipmap.ztan);
            }
        });
		// 进度条滑动事件
        sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The elapsed-time label follows the thumb only in practice mode.
                if (TopicClient.getInstance().isPracticeMode()){
                    tv_start_time.setText(DateTime.generateTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks progress events from moving the thumb while the user drags.
                sbStartTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sbStartTrackingTouch = false;
                int progress = sb_bar.getProgress();
                // The released position is sent to the player only in practice mode.
                if (TopicClient.getInstance().isPracticeMode()){
                    setMyProgress(progress);
                }
            }
        });
	}
    private void initAudioService(){
        // Requests storage write permission if it is missing, without waiting for the answer, then
        // binds the audio service straight away.
        Intent intentDown=new Intent(mContext, AudioPlayService.class);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        /*
        * bindService第三个参数，1：绑定时自动创建服务
        * */
        bindService(intentDown, mServiceConnection, 1);

    }
    /**
     * Keeps both the binder and the service object; every audio helper checks them for null, so
     * calls made before the connection arrives do nothing.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (AudioPlayService.MyBinder) service;
            audioService = myBinder.getAudioService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                AppToast.showToast("权限不够无法显示音频题");
            }
            return;
        }
    }
	/**
	 * Measures the space between the divider and the bottom bar to cap the pager height, then
	 * registers the page listener, creates the handler and sets up audio.
	 */
	private void initEvent(){
        // Posted so the bar has been laid out before its screen position is read.
        llBottom.post(() -> llBottom.getLocationOnScreen(mBottomPos));
        vDivide.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vDivide.getLocationOnScreen(mTopPos);
                // Until the posted read has run, mBottomPos[1] is still 0 and maxHeight is set to
                // 0; with the bar at y 1700 and the divider at y 300, the cap becomes 1400.
                if(mBottomPos[1] == 0) {
                    pager.maxHeight = 0;
                }else {
                    pager.maxHeight = mBottomPos[1] - mTopPos[1];//计算viewPager的高度
                }
            }
        });
    	mOnPageChangeListener = new TopicPageChangeListener();
        pager.addOnPageChangeListener(mOnPageChangeListener);
        handler = new Handler();
        initAudioEvent();
        initAudioService();
	}
	/**
	 * flag 1 comes from the submit button, 2 from the timer ending and 3 from a back press; each
	 * confirm path builds a TopicResultEvent from time and submits it to TopicClient's submit URL.
	 */
	private void showTopicDialog(int flag){
               switch (flag){
            case 1: //点击提交按钮  提交试卷
                if(TopicClient.getInstance().getMode()==0){
                    // Judging by the messages, a count of 0 means every question has an answer;
                    // the count picks both the message and the negative label.
                    int size = TopicUtil.forNoDone();
                    new CommonDialog.Builder(mContext)
                            .setTitle("确定提交")
                            .setContent(size==0?"答题已完成请确认提交。":"下次继续会保存当前练习记录，确认提交则不保存.")
                            .setPositiveButton("确认提交", dialog -> {
                                TopicResultEvent build = TopicUtil.forTopic(time);
                                dialog.dismiss();
                                mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                            })
                            .setNegativeButton(size!=0?"下次继续":"取消", dialog -> {
                                if(size == 0) {
                                    dialog.dismiss();
                                    return;
                                }
                                TopicResultEvent build = TopicUtil.forTopic(time,0);
                                dialog.dismiss();
                                mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                            })
                            .setCancelableOutSide(true)
                            .setCancelable(true)
                            .show();
                }else{
                    // Outside mode 0, the message states how many questions are unanswered, for
                    // example "还有3题未完成".
                    int size = TopicUtil.forNoDone();
                    new CommonDialog.Builder(mContext)
                            .setTitle("确定提交")
                            .setContent(size==0?"答题已完成,确认提交？":("还有"+size+"题未完成,确认提交？"))
                            .setPositiveButton("确认提交", dialog -> {
                                TopicResultEvent build = TopicUtil.forTopic(time);
                                dialog.dismiss();
                                mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                            })
                            .setNegativeButton("取消", IDialog::dismiss)
                            .setCancelableOutSide(true)
                            .setCancelable(true)
                            .show();
                }
                break;
            case 2: //时间到更新ui
                // Cannot be dismissed by back or an outside touch, so the user must pick a button;
                // both buttons submit the same result.
                new CommonDialog.Builder(mContext)
                        .setTitle("确定提交")
                        .setContent("您的考试时间结束,是否提交试卷?")
                        .setPositiveButton("确认提交", dialog -> {
                            TopicResultEvent build = TopicUtil.forTopic(time);
                            dialog.dismiss();
                            mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                        })
                        .setNegativeButton("查看报告", dialog -> {
                            TopicResultEvent build = TopicUtil.forTopic(time);
                            dialog.dismiss();
                            mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                        })
                        .setCancelable(false)
                        .setCancelableOutSide(false)
                        .show();
                break;
            case 3://点击退出按钮 退出考试
                // In mode 10, back offers only submit or stay; in other modes the negative button
                // closes the screen without submitting.
                if(TopicClient.getInstance().getMode() == 10) {
                    new CommonDialog.Builder(mContext)
                            .setTitle("确定提交")
                            .setContent("您确定要提前提交本次答题吗？")
                            .setPositiveButton("确认提交", dialog -> {
                                dialog.dismiss();
                                TopicResultEvent build = TopicUtil.forTopic(time);
                                mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                            })
                            .setNegativeButton("取消", IDialog::dismiss)
                            .setCancelableOutSide(true)
                            .setCancelable(true)
                            .show();
                } else {
                    new CommonDialog.Builder(mContext)
                            .setTitle("确定提交")
                            .setContent("您确定要提前提交本次答题吗？")
                            .setPositiveButton("提交", dialog -> {
                                dialog.dismiss();
                                TopicResultEvent build = TopicUtil.forTopic(time);
                                mvpPresenter.submit(TopicClient.getInstance().getSubmit_url(), build);
                            })
                            .setNegativeButton("退出", dialog -> {
                                dialog.dismiss();
                                ((Activity)mContext).finish();
                            })
                            .setCancelableOutSide(true)
                            .setCancelable(true)
                            .show();
                }
                break;
        }
		
	}
	 /**
	  * Reads the settings from TopicClient rather than from the launching intent; it must run
	  * before the load decision in onInvoke.
	  */
	 private void initIntent(){
    	url=TopicClient.getInstance().getUrl();
    	isDialog = TopicClient.getInstance().isDialog();
    }
    /**
     * Created in switchView when a timer is set; cancelled in onDestroy.
     */
    TopicTimer timer;
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(timer!=null){
            timer.cancel();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(mContext);
        }
        try {
            unbindService(mServiceConnection);
        } catch (Exception e) {
            LogUtil.e("解绑服务失败");
        }
        super.onDestroy();
    }

	@OnClick({R.id.iv_top_left,R.id.ib_left,R.id.ib_right,R.id.
			sbtn_error_correction,R.id.ll_sheet,R.id.ll_collection,R.id.ll_del,R.id.ll_submit,R.id.ll_analysis})
	public void onViewClicked(View view) {
		// The arrow buttons stop at the ends: left does nothing on page 0. Favorite, delete and
		// correction all act on the current pager index, and their results come back through
		// collect, cancalCollect and delWrong.
		switch (view.getId()) {
		case R.id.iv_top_left:
            onBackPressed();
			break;
		case R.id.ib_left:
		    if(pager.getCurrentItem()==0) return;
			setCurrentItem(pager.getCurrentItem()-1);
			break;
		case R.id.ib_right:
            if(pager.getCurrentItem()==TopicClient.getInstance().getTopic().size()-1) return;
			setCurrentItem(pager.getCurrentItem()+1);
			break;
		case R.id.sbtn_error_correction:
			ErrorCorrectionActivity.startAction(pager.getCurrentItem(),mContext);
			break;
		case R.id.ll_sheet:
			TopicSheetActivity.startAction(pager.getCurrentItem(), mContext);
	    break;
		case R.id.ll_collection:
			// Toggles by the question's current favorite flag; the UI changes only after the
			// presenter reports success.
			if(((TopicBean)TopicClient.getInstance().getTopic().get(pager.getCurrentItem())).getFavorite()){
				mvpPresenter.cancalCollect(pager.getCurrentItem());
			}else{
				mvpPresenter.collect(pager.getCurrentItem());
			}
			break;
		case R.id.ll_del:
			mvpPresenter.delWrong(pager.getCurrentItem());
			break;
		case R.id.ll_submit:
			showTopicDialog(1);
			break;
		case R.id.ll_analysis:
			// Requires an adapter with pages and a current fragment, and acts only once per
			// question.
			if(mAdapter!=null&& mAdapter.getCount()>0 && mAdapter.getCurrentFragment()!=null && !((TopicBean)TopicClient.getInstance().getTopic().get(pager.getCurrentItem()))
                    .is_show_Analysis()) {
                //当前试题的解析尚未显示时，显示解析
                mAdapter.getCurrentFragment().showAnalysis();
            }
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// With isDialog set, back opens dialog 3 instead of closing the screen.
		if(isDialog){
			showTopicDialog(3);
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * ViewPager fires onPageSelected only when the item changes, so for the current index the
	 * listener is called directly to keep the UI in sync.
	 */
	private void setCurrentItem(int position ) {
        if (pager.getCurrentItem() == position) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        } else {
        	pager.setCurrentItem(position);
        }
    }
	private void setCurrentItem(int position,boolean smoothScroll) {
	    // Same as the one-argument version, with a choice of whether the move animates.
	    if (pager.getCurrentItem() == position) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        } else {
        	pager.setCurrentItem(position,smoothScroll);
        }
    }
	/**
	 * Only page selection matters here; it redraws the UI for the new position.
	 */
	private final class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TopicActivity.this.setUi(position);
		}
	}

	@Override
	public void collect(boolean success) {
		// On success, redraws the current page, which re-reads the question's favorite flag.
		if (success) {
			TopicActivity.this.setUi(pager.getCurrentItem());
		}
	}

	@Override
	public void delWrong(boolean success) {
		// On success, drops the current question from the pager.
		if (success) {
			removeCurrentItem();
		}
	}
	private void removeCurrentItem(){

    	// isLast is computed before removal, while the count still includes the removed question.
    	int currentItem = pager.getCurrentItem();
    	boolean isLast = (currentItem == mAdapter.getCount() - 1);
    	mAdapter.remove(currentItem);
    	// An emptied list shows the empty labels; removing the last of several moves back one
    	// page; otherwise the same index now holds the next question and is reselected, so
    	// removing index 2 of 5 shows the former index 3 at 2.
    	if(currentItem == 0 && isLast) {
    		//已经没有题目时
			if(llShareStem.getVisibility() == View.VISIBLE){
				llShareStem.setVisibility(View.GONE);
			}
    		tvOptType.setText("暂无试题！");
			tvNumber.setText("0 / 0");
			llBottom.setVisibility(View.GONE);
		} else if(currentItem > 0 && isLast) {
    		//点击位置为最后一个
    		setCurrentItem(currentItem-1);
		}  else {
    		//点击其他
			setCurrentItem(currentItem);
		}


	}
	@Override
	public void cancalCollect(boolean success) {
		if (success) {
			if(TopicClient.getInstance().getMode()==5){//移除当前的练习题
				removeCurrentItem();
			}else{
                setUi(pager.getCurrentItem());
            }
		}
	}
	/**
	 * Counts down on the main thread, keeping time and the title label in step with each tick.
	 */
	public class TopicTimer extends CountDownTimer{
        public TopicTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stops itself once the activity is finishing.
            if (isFinishing() && timer != null){
                timer.cancel();
            } else {
                // Decreases by the tick interval, so 60000 becomes 59000 after the first tick and
                // the title shows the new value.
                time-=1000;
                if(tvTopName != null)
                tvTopName.setText(TimeUtils.getTime(time));
            }
        }

        @Override
        public void onFinish() {
            // Skipped when the activity is finishing, so no dialog appears over a closing screen.
            if(!isFinishing()) {
                //时间到更新ui
                if(tvTopName != null)
                tvTopName.setText("00:00:00");
                showTopicDialog(2);
            }
        }
    }
	@Override
	public void submitcomplete(TopicResultEvent event) {
    	// Lets TopicUtil process the result first, then opens the result screen with it.
    	TopicUtil.handleTopicResult(event);
		TopicResultActivity.startAction(event,this, true);
	}


	@Override
	protected int setLayout() {
		return R.layout.activity_topic;
	}
	//登录框示例
	public void showLoginDialog(TopicResultEvent event) {
		// Shows the dialog_login layout in a dialog that cannot be cancelled, sized to 0.8 of the
		// screen height.
		new CommonDialog.Builder(mContext)
		.setDialogView(R.layout.dialog_login)
		.setBuildChildListener((dialog, view,v) -> {

		})
		.setCancelable(false)
    	.setCancelableOutSide(false)
		.setScreenHeightP(0.8f)
		.show();
	}
}
