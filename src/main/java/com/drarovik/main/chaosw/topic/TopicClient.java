/*
 * Keeps the state of one question session in a single process-wide instance. That state covers two
 * question lists, the submit address and parameters, mode flags, and the scoring and record
 * values. Every setter returns the same instance, so callers configure a session by chaining calls
 * on getInstance(). Nothing here resets the whole state. clear() only empties the current question
 * list, so values from an earlier session stay until they are overwritten.
 */
package com.drarovik.main.chaosw.topic;

import com.drarovik.main.chaosw.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @类功能说明：考试题目数据
 */
public class TopicClient implements Serializable {
    /**
     * getTopic replaces a null value with a new list, and clear empties this list in place.
     */
    private List<TopicBean> mTopic = new ArrayList<>();
    /**
     * Unlike mTopic, a null value is never replaced, so getBehindTopic returns null after
     * setBehindTopic(null).
     */
    private List<TopicBean> mBehindTopic = new ArrayList<>();

    /**
     * Public, so callers can also replace or reset it directly; getInstance builds a new instance
     * whenever it finds null here.
     */
    public static TopicClient holder;
    private String submit_url;// 提交答案到服务器的地址
    private Map<String, Object> pam;//传送参数
    private String url; //题目来源地址
    private int mMode;//试题类型 1考试模式、2练习模式
    private String is_org;//功能模块 1高端 0普通
    private boolean mContinue;//是否进入继续做题
    private boolean isOldShowAnswer;//判断是否可以查看答案及解析
    private boolean isRord;//是否为错题
    private boolean isDialog;//是否为侧拉关闭强化练习
    private boolean isLocation = false;//判断是否是答题卡进入
    private boolean isPracticeMode;//练习模式
    private int isUnified = 0;//区分章节练习与专项练习考卷，点击收藏时使用

    //答完题的时间及成绩传到服务器
    private int currentIndex = 0;
    private String mSubjectId = "";//科目id
    private long mTimer = 0;//时间
    private String mCnID = "";//计算成绩的公式ID
    private int mScore;
    private String mCnName = "";
    private String mRecordId = "";//记录id

    private int mRealType;//试卷类型
    private int mSourceType;//来源模式

    /**
     * Checks for null once outside and once inside a lock on the class, so concurrent first
     * callers do not each build their own instance.
     */
    public static TopicClient getInstance() {
        if (null == holder) {
            synchronized (TopicClient.class) {
                if (null == holder) {
                    holder = new TopicClient();
                }
            }
        }
        return holder;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Returns this, like every setter in the class, so configuration calls can be chained.
     */
    public TopicClient setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * Empties the list in place, so a list handed earlier to setmTopic is emptied as well.
     * mBehindTopic, the flags and the scoring fields keep their values.
     */
    public TopicClient clear() {
        if (null != this.mTopic) {
            this.mTopic.clear();
        }
        return this;
    }

    public List<TopicBean> getTopic() {
        if (null == this.mTopic) {
            this.mTopic = new ArrayList<>();
        }
        return this.mTopic;
    }

    /**
     * Stores the caller's list itself, so changes made through either reference are shared. A null
     * value is replaced by getTopic with a new empty list.
     */
    public TopicClient setmTopic(List<TopicBean> mTopic) {
        this.mTopic = mTopic;
        return this;
    }

    /**
     * 获取将要进入文件夹的试卷
     */
    public List<TopicBean> getBehindTopic() {
        return this.mBehindTopic;
    }

    public TopicClient setBehindTopic(List<TopicBean> clazz) {
        this.mBehindTopic = clazz;
        return this;
    }

    public String getSubmit_url() {
        return submit_url;
    }

    public TopicClient setSubmit_url(String submit_url) {
        this.submit_url = submit_url;
        return this;
    }

    public Map<String, Object> getPam() {
        return pam;
    }

    public TopicClient setPam(Map<String, Object> pam) {
        this.pam = pam;
        return this;
    }

    /**
     * 获取题目来源地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置题目来源地址
     */
    public TopicClient setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 试题类型
     */
    public int getMode() {
        return mMode;
    }

    /**
     * 试题类型
     */
    public TopicClient setMode(int mode) {
        this.mMode = mode;
        return this;
    }

    public boolean isContinue() {
        return mContinue;
    }

    public TopicClient setContinue(boolean aContinue) {
        this.mContinue = aContinue;
        return this;
    }

    public boolean isOldShowAnswer() {
        return isOldShowAnswer;
    }

    public TopicClient setOldShowAnswer(boolean showAnswer) {
        this.isOldShowAnswer = showAnswer;
        return this;
    }

    public boolean isRord() {
        return isRord;
    }

    public TopicClient setRord(boolean rord) {
        this.isRord = rord;
        return this;
    }

    public boolean isDialog() {
        return isDialog;
    }

    public TopicClient setDialog(boolean dialog) {
        isDialog = dialog;
        return this;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public TopicClient setLocation(boolean location) {
        isLocation = location;
        return this;
    }

    public boolean isPracticeMode() {
        return isPracticeMode;
    }

    public TopicClient setPracticeMode(boolean practiceMode) {
        isPracticeMode = practiceMode;
        return this;
    }

    public int isUnified() {
        return isUnified;
    }

    public TopicClient setIsUnified(int unified) {
        isUnified = unified;
        return this;
    }

    /**
     * The stored value "0" becomes an empty string, and any other value, including null, is
     * returned unchanged.
     */
    public String getIs_org() {
        return ("0".equals(this.is_org)) ? "" : this.is_org;
    }

    public TopicClient setIs_org(String is_org) {
        this.is_org = is_org;
        return this;
    }

    /**
     * 计算成绩的公式ID
     */
    public String getCnID() {
        return this.mCnID;
    }

    /**
     * 计算成绩的公式ID
     */
    public TopicClient setCnID(String cnID) {
        this.mCnID = cnID;
        return this;
    }

    public int getScore() {
        return this.mScore;
    }

    public TopicClient setScore(int score) {
        this.mScore = score;
        return this;
    }

    public String getRecordId() {
        // Falls back to "0" when ObjectUtil.isNullOrEmpty accepts the stored id.
        return ObjectUtil.isNullOrEmpty(this.mRecordId) ? "0" : this.mRecordId;
    }

    public TopicClient setRecordId(String recordId) {
        this.mRecordId = recordId;
        return this;
    }

    /**
     * 科目id
     */
    public String getSubjectId() {
        return this.mSubjectId;
    }

    /**
     * 科目id
     */
    public TopicClient setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
        return this;
    }

    /**
     * 获取试题时间
     */
    public Long getTimer() {
        // The long field is boxed to a Long on return.
        return this.mTimer;
    }

    /**
     * 设置试题时间，小于10000时记为0
     */
    public TopicClient setTimer(long timer) {
        // For example, 9999 and any negative value are stored as 0, while 10000 is kept unchanged.
        this.mTimer = timer < 10000 ? 0 : timer;
        return this;
    }

    public String getCnName() {
        return this.mCnName;
    }

    public TopicClient setCnName(String cnName) {
        this.mCnName = cnName;
        return this;
    }

    /**
     * 试卷类型
     */
    public int getRealType() {
        return this.mRealType;
    }

    /**
     * 试卷类型
     */
    public TopicClient setRealType(int realType) {
        this.mRealType = realType;
        return this;
    }

    /**
     * 来源模式
     */
    public int getSourceType() {
        return this.mSourceType;
    }

    /**
     * 来源模式
     */
    public TopicClient setSourceType(int sourceType) {
        this.mSourceType = sourceType;
        return this;
    }
}
