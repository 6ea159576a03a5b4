package com.drarovik.main.chaosw.records;

import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.net.Api;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Answering as the app does it, through its own calls, so the server records it: TopicClient set
 * up as the screen that starts the practice sets it, the questions fetched as TopicPresenter
 * fetches them, the answers put on them as TopicFragment does, the answers submitted as
 * TopicActivity submits them.
 */
public final class Practice {

    /** The seed's paper (模拟试卷, five questions) in exam mode, as PaperDetailActivity starts it. */
    public static void paper(Map<String, String> answers) {
        // Parameters for fetching this paper's questions from paper/getInfo.
        HashMap<String, Object> pam = new HashMap<>();
        pam.put("paperId", "5001");
        // TopicClient is one shared instance. Every field is set here, nulls included, so nothing
        // left from an earlier practice changes the fetch or the submit.
        TopicClient.getInstance()
                .setmTopic(null)
                .setBehindTopic(null)
                .setIsUnified(-1)
                .setCurrentIndex(0)
                .setCnID("5001")
                .setCnName("2023年一级建造师《建设工程经济》模拟试卷")
                .setUrl("paper/getInfo")
                .setIs_org(null)
                .setPam(pam)
                .setSubmit_url("paper/submit")
                .setPracticeMode(false)
                .setDialog(true)
                .setTimer(60 * 60 * 1000L)
                .setScore(12)
                .setRealType(2)
                .setSourceType(1)
                .setRecordId(null)
                .setSubjectId(null)
                .setMode(1);
        // Submitted with 30 minutes left of the 60-minute timer set above.
        answer(answers, 30 * 60 * 1000L);
    }

    /** A knowledge point's practice (1103 工程财务: 90005, 90006), as SectionTreeAdapter starts it. */
    public static void knowledge(Map<String, String> answers) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", 1103);
        TopicClient.getInstance()
                .setmTopic(null)
                .setBehindTopic(null)
                .setIsUnified(0)
                .setCurrentIndex(0)
                .setCnID("1103")
                .setCnName("工程财务")
                .setUrl("chapter/get_list")
                .setPam(map)
                .setSubmit_url("chapter/submit")
                .setMode(0)
                .setIs_org(null)
                .setPracticeMode(true)
                .setContinue(true)
                .setTimer(0)
                .setOldShowAnswer(false)
                .setRord(false)
                .setLocation(true)
                .setDialog(true)
                .setSubjectId(null)
                .setScore(0)
                .setRealType(0)
                .setSourceType(2)
                .setRecordId(null);
        // No timer for this practice, so no time is left.
        answer(answers, 0);
    }

    /** Collects the question as TopicPresenter.collect does, from the paper. */
    static void collect(String itemId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("subject_id", "1");
        params.put("type", type);
        params.put("item_pid", 0);
        params.put("source_type", 1);
        params.put("source_id", 5001);
        params.put("exam_id", "11");
        // Any code other than 200 fails the calling test.
        check(HttpClient.getRxRestService().collect(params).blockingFirst().getCode());
    }

    /** answers: question id -> the option ids ("900011,900012") or the text given */
    private static void answer(Map<String, String> answers, long timeLeft) {
        TopicClient client = TopicClient.getInstance();
        Api api = HttpClient.getRxRestService();
        // The fetched questions are loaded into the client the way the app's own screens load
        // them.
        TopicUtil.handleTopic(client, api.getTopic(client.getUrl(), client.getPam()).blockingFirst().getResult());
        for (TopicBean topic : client.getTopic()) {
            String answer = answers.get(topic.getId());
            // Questions missing from the map are submitted unanswered.
            if (answer != null) {
                topic.setUser_answer(answer);
                topic.setUser_score("0");
            }
        }
        // The submission is built from the client's current questions, so the answers must be set
        // on them first.
        TopicResultEvent event = TopicUtil.forTopic(timeLeft);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), event.getData());
        check(api.submit(true, true, client.getSubmit_url(), body).blockingFirst().getCode());
    }

    private static void check(int code) {
        // Only 200 counts as success. Any other code fails the test and reports the code.
        if (code != 200) {
            throw new AssertionError("server answered " + code);
        }
    }

    /**
     * Only static helpers, so no instances.
     */
    private Practice() {
    }
}
