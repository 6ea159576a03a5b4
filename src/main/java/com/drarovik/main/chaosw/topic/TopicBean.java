/*
 * Holds one question of a paper along with the candidate's answer and result, and turns that
 * answer into JSON for submission. The getters for content, answer, analysis and shared stem pass
 * the stored raw text through TextViewUtil on each call. The fields therefore keep the form they
 * were set in, while callers receive the converted text. Several getters substitute defaults for
 * empty values: score "1", min "0", user score "0.0" and user answer "". The three toJson methods
 * read through these getters, so the defaults also appear in the submitted JSON. The toJson
 * variants differ only in which keys they emit.
 */
package com.drarovik.main.chaosw.topic;

import android.text.TextUtils;

import com.drarovik.main.chaosw.util.TextViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * @类功能说明：题目实体类
 */
public class TopicBean implements Serializable {

    private int error_id;              //错题id
    private int paper_id;               //试卷id
    private String paper_name;        //试卷名称
    /**
     * Kept as text and converted to a whole number only when read through getPaper_score.
     */
    private String paper_score;
    private String time;               //试卷创建时间
    private String share_stem; //试题题干
    private int pid;                   //父试题
    private int u_correct;             //考生作答是否正确
    /**
     * The value "0" is reported as an empty string by getIs_org.
     */
    private String is_org;
    /**
     * 题目id
     */
    private String id;
    /**
     * 题目分值
     */
    private String score = "";
    /**
     * 题目所划分的最小级
     */
    private String min = "";
    /**
     * 题目内容
     */
    private String content = "";
    /**
     * 题目类型
     */
    private int type;
    /**
     * 题目类型名称
     */
    private String type_name = "";
    /**
     * 答案
     */
    private String answer = "";
    /**
     * 答案解析
     */
    private String analysis = "";
    /**
     * 选项
     */
    private List<TopicOption> options = new ArrayList<>();
    /**
     * 用户答案
     */
    private String u_answer = "";
    /*
     * 考生得分
     */
    private String u_score = "";

    /**
     * 用户作答答案
     */
    private String user_answer = "";

    /**
     * 题目是否收藏
     */
    private boolean favorite;

    /**
     * 记录id
     */
    private String record_id;

    /**
     * 用户得分
     */
    private String user_score = "";
    //知识点
    public int knowledge_id;
    /** 试卷类型 and 时长 (minutes) of the paper the question is served with */
    public int paper_type;
    public int paper_time;
    private String knowledge_name = "";
    //matastru 结构id
    private int stru_id;
    //判断对错
    private boolean is_correct = false;
    //Y:显示答案及解析
    private boolean is_show_Analysis = false;
    //判断查看历史记录
    private boolean is_readHis = false;
    //判断播放标志位（音频题）
    public boolean playAudioOver;
    //声音文件地址
    private String audio_address = "";
    //音频时常
    private long audio_duration = 0;
    //每道音频题的下标
    private String audio_item_num = "";

    public TopicBean() {
    }

    /**
     * An address containing "https" is returned unchanged, and any other non-null value is handed
     * to TextViewUtil.isHttpStart. A null address gives "". The check is a substring test, so
     * "https" anywhere in the value skips the conversion, not only as a prefix.
     */
    public String getAudio_address() {
        if (audio_address != null) {
            if (audio_address.contains("https")) {
                return audio_address;
            } else {
                return TextViewUtil.isHttpStart(audio_address);
            }
        }
        return "";
    }

    public void setAudio_address(String audio_address) {
        this.audio_address = audio_address;
    }

    public long getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(long audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAudio_item_num() {
        return audio_item_num;
    }

    public void setAudio_item_num(String audio_item_num) {
        this.audio_item_num = audio_item_num;
    }

    /**
     * The stored value "0" becomes an empty string, and any other value, including null, is
     * returned as is.
     */
    public String getIs_org() {
        return ("0".equals(this.is_org)) ? "" : this.is_org;
    }

    public void setIs_org(String is_org) {
        this.is_org = is_org;
    }

    public int getStru_id() {
        return stru_id;
    }

    public void setStru_id(int stru_id) {
        this.stru_id = stru_id;
    }

    public String getKnowledge_name() {
        return knowledge_name == null ? "" : knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public int getError_id() {
        return error_id;
    }

    public void setError_id(int error_id) {
        this.error_id = error_id;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    /**
     * Parses the stored string as a double and truncates toward zero, so "85.5" gives 85 and
     * "-0.5" gives 0. Null gives 0, while an empty or non-numeric string makes Double.valueOf
     * throw NumberFormatException.
     */
    public int getPaper_score() {
        if (this.paper_score == null)
            return 0;
        return (int) Double.valueOf(this.paper_score).doubleValue();
    }

    public void setPaper_score(String paper_score) {
        this.paper_score = paper_score;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The conversion runs on every read rather than once in the setter, so the field keeps the raw
     * stem.
     */
    public String getShare_stem() {
        return TextViewUtil.outNotBrHtml(this.share_stem);
    }

    public void setShare_stem(String share_stem) {
        this.share_stem = share_stem;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getU_correct() {
        return this.u_correct;
    }

    public void setU_correct(int u_correct) {
        this.u_correct = u_correct;
    }

    public String getU_answer() {
        return this.u_answer;
    }

    public void setU_answer(String u_answer) {
        this.u_answer = u_answer;
    }

    public String getU_score() {
        return this.u_score;
    }

    public void setU_score(String u_score) {
        this.u_score = u_score;
    }

    public boolean is_show_Analysis() {
        return is_show_Analysis;
    }

    public void setIs_show_Analysis(boolean is_show_Analysis) {
        this.is_show_Analysis = is_show_Analysis;
    }

    public boolean is_readHis() {
        return is_readHis;
    }

    public void setIs_readHis(boolean is_readHis) {
        this.is_readHis = is_readHis;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the JSON builders never receive null
     * from here.
     */
    public String getUser_answer() {
        return TextUtils.isEmpty(this.user_answer) ? "" : this.user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    /**
     * Backed by subject_Id, which is declared further down next to the JSON builders.
     */
    public String getSubject_Id() {
        return subject_Id;
    }

    public void setSubject_Id(String subject_Id) {
        this.subject_Id = subject_Id;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getRecord_id() {
        return this.record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    /**
     * 题目分值
     */
    public String getScore() {
        // An empty or null score reads as "1". toJson3 sends this value as unit_score, so an unset
        // score is submitted as 1.
        return TextUtils.isEmpty(this.score) ? "1" : this.score;
    }

    /**
     * 题目分值
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * 题目所划分的最小级
     */
    public String getMin() {
        // An empty or null value reads as "0".
        return TextUtils.isEmpty(this.min) ? "0" : this.min;
    }

    /**
     * 题目所划分的最小级
     */
    public void setMin(String min) {
        this.min = min;
    }

    /**
     * 获取：题目id。
     */
    public String getId() {
        return id;
    }

    /**
     * 设置：题目id。
     *
     * @param id 题目id。
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 题目内容
     */
    public String getContent() {
        // getContent (via outHtml) and getTextContent (via outText) both work from the same raw
        // content, and neither call changes the stored field.
        return TextViewUtil.outHtml(this.content);
    }

    /**
     * 题目内容
     */
    public String getTextContent() {
        return TextViewUtil.outText(this.content);
    }

    /**
     * 题目内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 题目类型数字值
     */
    public int getType() {
        return this.type;
    }

    /**
     * 题目类型数字值
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 题目类型名称
     */
    public String getType_name() {
        return type_name;
    }

    /**
     * 题目类型名称
     */
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * 答案
     */
    public String getAnswer() {
        return TextViewUtil.outHtml(this.answer);
    }

    /**
     * 答案
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * 答案解析
     */
    public String getAnalysis() {
        return TextViewUtil.outHtml(this.analysis);
    }

    /**
     * 答案解析
     */
    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * 选项
     */
    public List<TopicOption> getOptions() {
        // Creates an empty list if the field was set to null, then returns the field itself. Items
        // a caller adds or removes therefore change this bean's options directly.
        if (this.options == null) this.options = new ArrayList<>();
        return this.options;
    }

    /**
     * 选项
     */
    public void setOptions(List<TopicOption> options) {
        this.options = options;
    }

    public String getUser_score() {
        // An empty or null value reads as "0.0", which toJson2 and toJson3 submit as the score of
        // an ungraded question.
        return TextUtils.isEmpty(this.user_score) ? "0.0" : this.user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }


    /**
     * 答题正确标志
     */
    public boolean isCorrect() {
        // Starts as false, so a question never marked correct is submitted with correct "0".
        return is_correct;
    }

    /**
     * 答题正确标志
     */
    public void setCorrect(boolean correct) {
        is_correct = correct;
    }


    /**
     * Reached only through getSubject_Id and setSubject_Id; none of the toJson methods include it.
     */
    private String subject_Id;

    /**
     * 提交答案的json
     */
    public String toJson2() {
        // Builds the JSON by concatenation, with every value wrapped in quotes as a string,
        // including numbers. The correct flag is written as "1" or "0". For pid 0, id "5", stru_id
        // 2, type 1, empty answer and unset score, the result is
        // {"answer":"","correct":"0","score":"0.0","pid":"0","item_id":"5","stru_id":"2","type":"1"}.
        // The user's answer is quoted and escaped by JSONObject.quote; the other values are
        // inserted as returned by the getters.
        return new StringBuilder()
                .append("{\"answer\":").append(JSONObject.quote(getUser_answer()))
                .append(",\"correct\":\"").append(isCorrect() ? 1 : 0)
                .append("\",\"score\":\"").append(getUser_score())
                .append("\",\"pid\":\"").append(getPid())
                .append("\",\"item_id\":\"").append(getId())
                .append("\",\"stru_id\":\"").append(getStru_id())
                .append("\",\"type\":\"").append(getType()).append("\"}")
                .toString();
    }

    /**
     * Same shape as toJson2 but without score and stru_id. For example, pid 0, id "5", type 1 and
     * no answer give {"answer":"","correct":"0","pid":"0","item_id":"5","type":"1"}.
     */
    public String toJson1() {
        return new StringBuilder()
                .append("{\"answer\":").append(JSONObject.quote(getUser_answer()))
                .append(",\"correct\":\"").append(isCorrect() ? 1 : 0)
                .append("\",\"pid\":\"").append(getPid())
                .append("\",\"item_id\":\"").append(getId())
                .append("\",\"type\":\"").append(getType()).append("\"}")
                .toString();
    }

    /**
     * Leaves out pid and adds know_id, read straight from the public knowledge_id field, and
     * unit_score from getScore. For example, id "5", type 1, knowledge_id 3 with score, user score
     * and stru_id unset give
     * {"answer":"","correct":"0","score":"0.0","item_id":"5","type":"1","know_id":"3","unit_score":"1","stru_id":"0"}.
     */
    public String toJson3() {
        return new StringBuilder()
                .append("{\"answer\":").append(JSONObject.quote(getUser_answer()))
                .append(",\"correct\":\"").append(isCorrect() ? 1 : 0)
                .append("\",\"score\":\"").append(getUser_score())
                .append("\",\"item_id\":\"").append(getId())
                .append("\",\"type\":\"").append(getType())
                .append("\",\"know_id\":\"").append(knowledge_id)
                .append("\",\"unit_score\":\"").append(getScore())
                .append("\",\"stru_id\":\"").append(getStru_id())
                .append("\"}")
                .toString();
    }

}
