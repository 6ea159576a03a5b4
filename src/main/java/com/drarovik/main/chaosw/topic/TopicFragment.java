/*
 * Shows one question from the shared TopicClient list, chosen by the TOPIC_POS argument, and
 * writes the user's answer back into that question's TopicBean. onCreateView loads the bean and
 * inflates the layout once. It then builds either option rows (choice types) or answer and grade
 * boxes (type 5), attaches listeners, and opens the analysis if the bean already asks for it. Taps
 * on choices keep user_answer, the option flags and the bean's answer string in step, then score
 * them against correct_answer. Text edits are scored through saveQuestion. Audio is played by
 * TopicActivity, and PlayProgressEvent messages received while registered (onViewCreated to
 * onDestroyView) update this page's seek bar and play icon.
 */
package com.drarovik.main.chaosw.topic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.event.PlayProgressEvent;
import com.drarovik.main.chaosw.event.TopicEvent;
import com.drarovik.main.chaosw.util.DateTime;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.TextViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:设置题目显示的fragment
 */
public class TopicFragment extends Fragment {
    private LinearLayout llOption,//选项布局
            llGrade, llAnswerYou,
            llEssayQuestion,//未点查看解析前，最外层的显示填空/问答题布局
            llAnalysis,//点击查看解析后，最外层的显示解析布局
            llTotalAnswer,//该布局用来动态改变正确答案显示的方向（横向or纵向）即llOrientation
            llTestPoint;
    private EditText etRespondence,//填空/问答题输入空间
            etGrade;//填空/问答题评分输入控件
    private RichText tvName,//题名
            tvAnswer,//答案
            tvAnalysis;//解析
    private TextView tvGrade,//评分显示控件（"总分："+mData.getScore()+"分"）
            tvAnswerYou,//显示用户提交的答案，
            tvAnswerYouTop,
            tvTestPoint,
            tvAnswerTop;
    /**
     * mPosition also names this page to the activity's pager and to the audio player, and it
     * filters PlayProgressEvent by fragPos.
     */
    private int mPosition,//题目在试题集合中的位置
            question_type;//题类型
    public static final String TOPIC_POS = "TOPIC_POS";//bundle中的标识，用于传递mPosition
    /**
     * convertView survives across onCreateView calls on the same instance, so the layout is
     * inflated only once, but initView still rebinds and rebuilds it each time.
     */
    private View convertView,//当前fragment显示的view
            ll_showAudio;//包裹音频播放控件的布局
    private SeekBar sb_bar;//音频的进度条
    private TextView tv_start_time,//音频时间的开始和结束
            tv_end_time;
    private ImageView iv_play;//播放控制键

    private TopicBean mData;//题目对象，题目相关的内容对象（选项、答题结果、作答结果等）通过该对象获取
    private String audioUrl;//音频地址
    /**
     * True while the user drags the seek bar, so incoming progress events do not move the thumb
     * under their finger.
     */
    private boolean sbStartTrackingTouch;
    /**
     * Selected options, rebuilt from the bean's answer string in initOption and cleared by
     * clearCache; click handling and showAnalysis both read it.
     */
    private List<TopicOption> user_answer = new ArrayList<>();//保存用户选中对的题目
    private List<TopicOption> correct_answer = new ArrayList<>();//保存正确答案的题目
    /**
     * Each inflated option row mapped to its TopicOption. It is a HashMap, so its iteration order
     * is not the order shown on screen.
     */
    private Map<View, TopicOption> map = new HashMap<>();
    private GradeTextWatcher mGradeTextWatcher;//填空/问答题评分输入控件的监听器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because question_type and every view binding below read mData.
        initBundle();

        //在这里判断 convertView是否为空，如果不为空，不要重新加载布局
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_fragment, null);
        }

        // Type codes used in this file are 1 and 4 for single choice or judgement, 5 for fill-in
        // or essay, and any other type for multi-select choice.
        question_type = mData.getType();

        // initView comes before initEvent because initEvent walks map, which initOption fills
        // inside initView.
        initView();
        initEvent();

        // The flag is set by showAnalysis, so a page rebuilt after its analysis was opened shows
        // it again.
        if (mData.is_show_Analysis()) {//如果需要展示解析，直接展示
            showAnalysis();
        }

        return convertView;
    }

    /**
     * 解除与EventBus的绑定
     *
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a page with no view gets no progress
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 记录当前位置对应的view，并绑定EventBus
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TopicActivity) Objects.requireNonNull(getActivity())).pager.setObjectForPosition(view, mPosition);
        // onViewCreated can run again for the same instance, and EventBus throws on a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initBundle() {
        // Without a TOPIC_POS entry the position reads as 0.
        mPosition = getArguments().getInt(TOPIC_POS);
        // A position past the end of the list, for example 5 when there are 3 topics, gets an
        // empty TopicBean, so the page still renders instead of failing on get.
        if (TopicClient.getInstance().getTopic().size() > mPosition) {
            mData = TopicClient.getInstance().getTopic().get(mPosition);
        } else {
            mData = new TopicBean();
        }
        audioUrl = mData.getAudio_address();
    }

    /**
     * 清除缓存信息
     */
    private void clearCache() {
        // Needed because initView can rerun on a reused convertView. Without it, option rows would
        // be added twice and map would keep rows that are no longer shown.
        llOption.removeAllViews();
        map.clear();
        user_answer.clear();
        correct_answer.clear();
    }

    /**
     * 事件的添加
     *
     */
    private void initEvent() {
        // Text listeners are attached when the type is 5 or when no option rows were built.
        // Otherwise each option row gets a click listener.
        if (question_type == 5 || ObjectUtil.isNullOrEmpty(map)) {//该题为填空/问答题，给控件添加适合的监听事件
            etRespondence.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty box stores null, so saveQuestion treats the question as unanswered
                    // and resets the score to "0".
                    if (!TextUtils.isEmpty(s.toString())) {//输入的不为空，保存填写的答案
                        mData.setUser_answer(s.toString());
                    } else {
                        mData.setUser_answer(null);
                    }
                    saveQuestion();
                }
            });

            mGradeTextWatcher = new GradeTextWatcher();

            etGrade.addTextChangedListener(mGradeTextWatcher);

        } else {//该题为选择题，给选项添加点击事件
            for (Map.Entry<View, TopicOption> entry : map.entrySet()) {
                entry.getKey().setOnClickListener(v -> {
                    // For types 1 and 4, every other option is unselected and dropped from
                    // user_answer before the tapped one toggles, so at most one stays selected and
                    // a second tap on it clears it.
                    if (question_type == 1 || question_type == 4) {//单选题/判断题用户作答，重置选项的选中状态（即：实现单选）
                        for (Map.Entry<View, TopicOption> option : map.entrySet()) {
                            if (!option.getValue().equals(entry.getValue())) {//不是当前选择的选项
                                option.getValue().setSelect(false);
                                (option.getKey()).findViewById(R.id.iv_option_select).setSelected(option.getValue().isSelect());
                                user_answer.remove(option.getValue());//移除用户选择的答案
                            }
                        }
                    }
                    entry.getValue().setSelect(!entry.getValue().isSelect());//选项中当前选中的选项赋值
                    entry.getKey().findViewById(R.id.iv_option_select).setSelected(entry.getValue().isSelect());//设置选中状态

                    if (entry.getValue().isSelect()) {//如果当前选项被选中状态，保存选项
                        // indexOf and remove depend on TopicOption.equals, which also decides
                        // which rows count as "other" above.
                        if (-1 == user_answer.indexOf(entry.getValue())) {//集合中不包含该答案，添加至集合，包含不做处理
                            user_answer.add(entry.getValue());
                        }
                    } else {//如果当前选项被选中非选中状态，从集合中移除
                        if (-1 != user_answer.indexOf(entry.getValue())) {//集合中包含该答案，移除，不包含不做处理
                            user_answer.remove(entry.getValue());
                        }
                    }

                    // id2list turns the selected options into the answer string stored on the
                    // bean, the same string id2select splits when the page is rebuilt.
                    mData.setUser_answer(TopicUtil.id2list(user_answer));//保存用户作答
                    // saveResult returns true only for types 1 and 4 when contrast reports a full
                    // match or a partial overlap. The TopicEvent then lets subscribers act on it,
                    // which saveResult documents as moving to the next question.
                    if (saveResult()) {//记录用户作答数据并作对应处理
                        EventBus.getDefault().post(new TopicEvent());//如果返回的结果为true，则通过EventBus进行当前题目类型相关业务的处理
                    }
                });
            }
        }
    }

    /**
     * 保存作答结果
     *
     */
    private void saveQuestion() {
        // Runs on every edit of either the answer box or the grade box. With an answer present,
        // the grade text is parsed as a double, with an empty grade box counted as "0"; full
        // marks or more counts as correct.
        if (!ObjectUtil.isNullOrEmpty(mData.getUser_answer())) {//用户做题了
            String grade = etGrade.getText().toString().trim();
            mData.setUser_score(TextUtils.isEmpty(grade) ? "0" : grade);
            double user_score = Double.parseDouble(mData.getUser_score());
            // Both score strings must parse as numbers. For example, with score "10", an empty
            // grade box stores "0" and marks the answer wrong, while "10" marks it right.
            double score = Double.parseDouble(mData.getScore());
            mData.setCorrect(user_score >= score);
        } else {//用户没做题
            // Forces a uniform unanswered state (null answer, "0" score, wrong), whatever the
            // grade box holds.
            mData.setUser_answer(null);
            mData.setUser_score("0");
            mData.setCorrect(false);
        }
    }

    private void initView() {
        tvName = convertView.findViewById(R.id.tv_name);
        llOption = convertView.findViewById(R.id.ll_option);
        llEssayQuestion = convertView.findViewById(R.id.ll_essay_question);
        etRespondence = convertView.findViewById(R.id.et_respondence);
        tvGrade = convertView.findViewById(R.id.tv_grade);
        etGrade = convertView.findViewById(R.id.et_grade);
        llAnalysis = convertView.findViewById(R.id.ll_analysis);
        llTotalAnswer = convertView.findViewById(R.id.ll_total_answer);
        tvAnswer = convertView.findViewById(R.id.tv_answer);
        tvAnswerYou = convertView.findViewById(R.id.tv_answer_you);
        tvAnalysis = convertView.findViewById(R.id.tv_analysis);
        llGrade = convertView.findViewById(R.id.ll_grade);
        llAnswerYou = convertView.findViewById(R.id.ll_answer_you);
        llAnswerYou = convertView.findViewById(R.id.ll_answer_you);
        llTestPoint = convertView.findViewById(R.id.ll_test_point);
        tvTestPoint = convertView.findViewById(R.id.tv_test_point);
        tvAnswerTop = convertView.findViewById(R.id.tv_answer_top);
        tvAnswerYouTop = convertView.findViewById(R.id.tv_answer_you_top);
        iv_play = convertView.findViewById(R.id.iv_play);
        sb_bar = convertView.findViewById(R.id.sb_bar);
        ll_showAudio = convertView.findViewById(R.id.ll_showAudio);
        tv_start_time = convertView.findViewById(R.id.tv_start_time);
        tv_end_time = convertView.findViewById(R.id.tv_end_time);

        // Resets the option rows and lists before they are rebuilt from mData, so a second pass
        // starts empty.
        clearCache();

        tvName.setRichText(mData.getContent());

        // Type 5 uses the answer and grade text boxes. Every other type builds clickable option
        // rows.
        if (question_type != 5) {//非问答/填空题
            initOption();
        } else {//问答/填空题
            initQuestion();
        }

        initAnalysis();
        initAudio();
    }

    @SuppressLint("SetTextI18n")
    private void initAudio() {
        // If the activity already holds this page's url, the button toggles pause and play.
        // Otherwise the url and position are handed over to load and play. bfan is the icon shown
        // when paused or finished, ztan while playing.
        iv_play.setOnClickListener(v -> {
            TopicActivity topicActivity = (TopicActivity) getActivity();
            if (topicActivity == null) {
                return;
            }
            String activityAudioUrl = topicActivity.getPlayingUrl();
            //这首音乐是正在播放
            if (audioUrl.equals(activityAudioUrl)) {
                if (topicActivity.isPlaying()) {
                    topicActivity.pausePlay();
                    iv_play.setImageResource(R.mipmap.bfan);
                } else {
                    topicActivity.startPlay();
                    iv_play.setImageResource(R.mipmap.ztan);
                }
            } else {
                topicActivity.setAudioUrl(audioUrl, mPosition);
                iv_play.setImageResource(R.mipmap.ztan);
            }
        });
        sb_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Playback positions and the duration (audio_duration × 1000) both pass through
                // generateTime, so progress values share that unit.
                tv_start_time.setText(DateTime.generateTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sbStartTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sbStartTrackingTouch = false;
                int progress = sb_bar.getProgress();
                // A seek is sent to the player only in practice mode. Otherwise the drag moves
                // only the local bar until the next progress event resets it.
                if (TopicClient.getInstance().isPracticeMode()) {//回退不考虑考试模式
                    TopicActivity activity = (TopicActivity) getActivity();
                    if (activity != null) {
                        activity.setMyProgress(progress);
                    }
                }
            }
        });
        // The audio row appears only for a non-empty url on a question whose pid is 0. Max 100 is
        // used until the first progress event supplies the real duration.
        if (!ObjectUtil.isNullOrEmpty(audioUrl) && mData.getPid() == 0) {
            ll_showAudio.setVisibility(View.VISIBLE);
            tv_start_time.setText("00.00");
            sb_bar.setProgress(0);
            sb_bar.setMax(100);
            tv_end_time.setText(DateTime.generateTime(mData.getAudio_duration() * 1000L));
        } else {
            ll_showAudio.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(PlayProgressEvent playProgressEvent) {
        // Every registered page receives every event. "progress" and "playOver" apply only to the
        // page whose fragPos matches.
        switch (playProgressEvent.message) {
            case "progress":
                // Ignores progress while the user is dragging, so the thumb does not jump back.
                if (sbStartTrackingTouch) {
                    return;
                }
                if (playProgressEvent.fragPos != mPosition) {
                    return;
                }

                Log.e("DEBUGTAG", playProgressEvent.fragPos + "receive: " + mPosition);
                if (sb_bar.getMax() != playProgressEvent.maxDuration) {
                    sb_bar.setMax(playProgressEvent.maxDuration);
                }
                sb_bar.setProgress(playProgressEvent.progress);
                iv_play.setImageResource(R.mipmap.ztan);
                tv_start_time.setText(DateTime.generateTime(playProgressEvent.progress));
                tv_end_time.setText(DateTime.generateTime(playProgressEvent.maxDuration));
                break;
            case "playOver":
                if (playProgressEvent.fragPos != mPosition) {
                    return;
                }
                iv_play.setImageResource(R.mipmap.bfan);
                // Records on the shared bean that this question's audio has been played to the
                // end.
                mData.playAudioOver = true;
                break;
            // "start" reaches every page. Pages other than the one starting show the paused icon,
            // the playing page shows the pause control, and all bars reset to 0.
            case "start":
                Log.e("DEBUGTAG", playProgressEvent.fragPos + "start: " + mPosition);
                if (playProgressEvent.fragPos != mPosition) {
                    iv_play.setImageResource(R.mipmap.bfan);
                } else {
                    iv_play.setImageResource(R.mipmap.ztan);
                }
                sb_bar.setProgress(0);
                tv_start_time.setText("00.00");
        }
    }

    /**
     * 设置问答/填空题并且做对应项的显示
     */
    @SuppressLint("SetTextI18n")
    private void initQuestion() {
        llEssayQuestion.setVisibility(View.VISIBLE);
        llOption.setVisibility(View.GONE);
        llGrade.setVisibility(View.VISIBLE);
        tvGrade.setText("总分：" + mData.getScore() + "分");

        // Restores a saved answer and places the cursor at its end. On first creation the text
        // watchers are not yet attached when this runs.
        if (!TextUtils.isEmpty(mData.getUser_answer())) {//用户输入的不为空
            etRespondence.setText(mData.getUser_answer());//显示
            etRespondence.setSelection(etRespondence.getText().length());
        }
        // A score of "0" is taken as not graded, so the grade box stays empty.
        if (!"0".equals(mData.getUser_score())) {//用户作答，有显示用户的分数
            etGrade.setText(mData.getUser_score());//显示
        }
    }

    /**
     * 保存结果并作对应处理
     *
     * @return 是否自动跳转到下一题
     */
    private boolean saveResult() {
        // Parsed even when unanswered, so getMin must hold a number.
        double min = Double.parseDouble(mData.getMin());
        if (!ObjectUtil.isNullOrEmpty(mData.getUser_answer())) {//题目有作答，有分数
            // Three outcomes: no overlap gives the minimum score and returns false. An exact match
            // gives full score. A partial overlap gives "0"; for example, correct A,C and chosen
            // A. The last two return true only for types 1 and 4.
            int isRight = TopicUtil.contrast(correct_answer, user_answer);//比较用户答案与正确答案
            if (isRight == 0) {//用户答案与正确答案 无交集
                mData.setCorrect(false);
                mData.setUser_score(String.valueOf(min));//最低分:完成作答就有
            } else if (isRight == 1) {//答案相同
                mData.setCorrect(true);
                mData.setUser_score(mData.getScore());//作对了，肯定是满分
                return question_type == 1 || question_type == 4;//作对了
            } else {//重叠（作答了，有交集，但是不完全相同）
                mData.setCorrect(false);
                mData.setUser_score("0");
                return question_type == 1 || question_type == 4;//选择事件进行跳转
            }
            // Reached only in the no-overlap case, so a wrong but complete answer never reports
            // true.
            return false;
        }
        mData.setCorrect(false);
        mData.setUser_score("0");
        return false;
    }

    /**
     * 初始化题目解析
     *
     */
    private void initAnalysis() {
        // The test-point row is hidden when the knowledge name is empty.
        llTestPoint.setVisibility(TextUtils.isEmpty(mData.getKnowledge_name()) ? View.GONE : View.VISIBLE);
        tvTestPoint.setText(mData.getKnowledge_name());
    }

    /**
     * 显示题目解析
     *
     */
    public void showAnalysis() {
        // Stored on the bean first, so onCreateView reopens the analysis whenever this page is
        // rebuilt.
        mData.setIs_show_Analysis(true);
        llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getUser_answer()) ? View.GONE : View.VISIBLE);
        llAnalysis.setVisibility(mData.is_show_Analysis() ? View.VISIBLE : View.INVISIBLE);
        llAnswerYou.setVisibility(View.VISIBLE);
        tvAnalysis.setRichText(mData.getAnalysis());
        // For choice types, the correct and given answers are shown side by side as option
        // strings. Rows are disabled, each chosen row gets a right or wrong mark, and unchosen
        // correct rows also get the right mark, so missed answers are visible.
        if (question_type != 5) {//不是问答题/填空题
            llTotalAnswer.setOrientation(LinearLayout.HORIZONTAL);
            tvAnswer.setGravity(Gravity.CENTER);
            tvAnswerTop.setGravity(Gravity.CENTER);
            tvAnswerYou.setGravity(Gravity.CENTER);
            tvAnswerYouTop.setGravity(Gravity.CENTER);
            tvAnswer.setText(TopicUtil.opt2list(correct_answer));//对象集合转字符串
            tvAnswerYou.setText(TopicUtil.opt2list(user_answer));//对象集合转字符串

            if (!map.isEmpty()//选项集合不为空
                    ) {
                for (Map.Entry<View, TopicOption> entry : map.entrySet()) {//循环处理选项
                    entry.getKey().setEnabled(false);//选项控件置为不可用
                    if (entry.getValue().isSelect()) {//当前选项是用户选中的选项
                        //清空选项文字
                        ((TextView) entry.getKey().findViewById(R.id.iv_option_select)).setText("");
                        if (entry.getValue().isCorrect()) {//实际是正确选项
                            entry.getKey().findViewById(R.id.iv_option_select).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.zhengquedaan));
                        } else {//实际是错误选项
                            entry.getKey().findViewById(R.id.iv_option_select).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.cuowudaan));
                        }
                    } else {//当前选项时不是用户选择的选项
                        if (entry.getValue().isCorrect()) {//为正确答案
                            //通过绿色对号显示
                            ((TextView) entry.getKey().findViewById(R.id.iv_option_select)).setText("");
                            entry.getKey().findViewById(R.id.iv_option_select).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.zhengquedaan));
                        }
                    }
                }
            }
        } else {//问答题
            // For essays, the answers stack vertically and both text boxes are locked with their
            // hints cleared, showing the stored answer and score.
            llTotalAnswer.setOrientation(LinearLayout.VERTICAL);
            tvAnswer.setGravity(Gravity.LEFT);
            tvAnswerTop.setGravity(Gravity.LEFT);
            tvAnswerYou.setGravity(Gravity.LEFT);
            tvAnswerYouTop.setGravity(Gravity.LEFT);
            etRespondence.setHint("");
            etGrade.setHint("");
            tvAnswer.setRichText(mData.getAnswer());//显示正确答案
            tvAnswerYou.setText(mData.getUser_answer());//显示用户作答
            etGrade.setText(mData.getUser_score());//显示用户得分
            etRespondence.setEnabled(false);//答题输入框不可用
            etGrade.setEnabled(false);//答题输入框得分不可用
        }
    }

    /**
     * 初始化选项
     *
     */
    private void initOption() {
        llEssayQuestion.setVisibility(View.GONE);
        llOption.setVisibility(View.VISIBLE);
        List<TopicOption> options = mData.getOptions();
        // Each option's correct and selected flags are derived from the bean's strings, not
        // stored, so both lists are rebuilt on every pass.
        for (int i = 0; i < options.size(); i++) {//循环处理选项
            TopicOption option = options.get(i);
            // Correctness and selection compare the id with each id of the comma-separated answer
            // strings (the right answer's text taken out of its HTML), so "1" does not match "12".
            option.setCorrect(id2correct(option.getId()));//设置选项正确状态
            option.setSelect(id2select(option.getId()));//设置选项选择状态
            if (option.isCorrect()) {//正确选项
                correct_answer.add(option);//保存正确做项
            }
            if (option.isSelect()) {//被用户选中的选项
                user_answer.add(option);//保存用户作答
            }

            //转换选项控件
            View view = View.inflate(getContext(), R.layout.radio_option, null);
            ((RichText) view.findViewById(R.id.tv_option_content)).setRichText(option.getContent());//选项内容显示
            view.findViewById(R.id.iv_option_select).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.topic_option_checkbox));//单选按钮显示
            ((TextView) view.findViewById(R.id.iv_option_select)).setText(option.getOpt());//单选按钮显示
            view.findViewById(R.id.iv_option_select).setSelected(option.isSelect());//设置选项选中状态
            // The row view is the key that click handling and showAnalysis use to find the option.
            map.put(view, option);//保存显示对象与数据对象
            llOption.addView(view);//在选项布局中添加选项
        }
    }

    private boolean id2correct(String id) {//题目正确答案是否包含当前指定选项的id
        // HTML is stripped from the right answer before it is split on commas, so only whole ids
        // match.
        return Arrays.asList(TextViewUtil.outText(mData.getAnswer()).split(",")).contains(id);
    }

    private boolean id2select(String id) {//题目用户答案是否包含当前指定选项的id
        // Splits the stored user answer on commas, the format id2list writes in initEvent.
        return Arrays.asList(mData.getUser_answer().split(",")).contains(id);
    }

    /**
     * 用户评分输入框监听器
     */
    final class GradeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A grade is kept only if an answer exists and it lies between 0 and full score. With
            // score "10", typing "12" deletes the text (this watcher re-runs on empty text and
            // stores "0"), then setText("10") runs it again and stores "10.0".
            double maxGrade = Double.parseDouble(mData.getScore());
            if (!TextUtils.isEmpty(s.toString().trim())) {
                if (TextUtils.isEmpty(mData.getUser_answer())) {
                    // With no answer there is nothing to grade, so any typed grade is erased and
                    // the watcher re-runs on the empty text.
                    s.delete(0, s.length());
                } else {
                    double userGrade = Double.parseDouble(s.toString());
                    if (userGrade >= 0.0 && userGrade <= maxGrade) {
                        mData.setUser_score(String.valueOf(userGrade));
                    } else {
                        s.delete(0, s.length());
                        etGrade.setText(mData.getScore());
                        etGrade.setSelection(etGrade.getText().length());
                    }
                }
            } else {
                mData.setUser_score("0");
            }
            // saveQuestion then re-derives the score from the box text, so "7" is stored rather
            // than the parsed "7.0".
            saveQuestion();
        }
    }
}
