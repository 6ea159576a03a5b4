/*
 * Checks TopicUtil's rules on questions built here, with no screen or request. Covers contrast
 * scoring chosen options against the keys, handleTopic preparing an evaluation's questions into
 * the shared TopicClient, and forTopic turning a paper's answers into the result event and its
 * body. The later two tests first set the TopicClient values they read, because getInstance hands
 * back one shared client.
 */
package com.drarovik.main.chaosw.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicOption;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the client applies itself: scoring a choice, the answering state, the time format. */
@RunWith(RobolectricTestRunner.class)
public class TopicUtilTest {

    @Test
    public void aChoiceIsRightOnlyWithAllTheKeyedOptionsAndPartialWithSomeOfThem() {
        // With keys a, b, d: the same three in any order score 1, and a, b alone is partial, 0.
        // Any option outside the keys, such as c, scores -1, even beside all three keys.
        List<TopicOption> keys = options("a", "b", "d");
        assertEquals(1, TopicUtil.contrast(keys, options("d", "a", "b")));
        assertEquals(0, TopicUtil.contrast(keys, options("a", "b")));
        assertEquals(-1, TopicUtil.contrast(keys, options("a", "c")));
        assertEquals(-1, TopicUtil.contrast(keys, options("a", "b", "c", "d")));
    }

    @Test
    public void anEvaluationsQuestionsSetTheTimerAndGetTrueFalseOptions() {
        TopicClient client = TopicClient.getInstance().setMode(10).setCnID(null).setSubmit_url("assess/submit")
                .setContinue(true).setLocation(true).setIsUnified(0).setOldShowAnswer(false);
        // Type 4, answer "1" and no options of its own; handleTopic generates its two options,
        // which are checked below.
        TopicBean judge = topic("1", 4, "1");
        // 30 minutes, which becomes the timer in milliseconds: 30 × 60 × 1000 = 1,800,000.
        judge.paper_time = 30;
        judge.setPaper_id(7001);
        // A saved answer scored 0 comes back as the user's answer and counts as the one error. The
        // unanswered choice question after it is where answering resumes, at index 1.
        judge.setU_answer("0");
        judge.setU_score("0");
        TopicBean choice = topic("2", 1, "21");
        List<TopicBean> list = new ArrayList<>(List.of(judge, choice));
        TopicUtil.handleTopic(client, list);

        assertEquals(30 * 60 * 1000L, (long) client.getTimer());
        assertTrue(client.isDialog());
        assertEquals("7001", client.getCnID());
        List<TopicOption> generated = client.getTopic().get(0).getOptions();
        assertEquals("A 错误", generated.get(0).getContent());
        assertEquals("1", generated.get(1).getId());
        // the saved answer comes back, its analysis shown, and the next question is where to go on
        assertEquals("0", client.getTopic().get(0).getUser_answer());
        assertTrue(client.getTopic().get(0).is_show_Analysis());
        assertNull(client.getTopic().get(0).getU_answer());
        assertEquals(1, client.getCurrentIndex());
        assertEquals(1, TopicUtil.forNoDone());
        assertEquals(1, TopicUtil.forError().size());
    }

    @Test
    public void aPapersSubmissionCountsTheAnswersAndCarriesTheAnsweredOnes() {
        // An hour on the timer, 3,600,000 ms, and a full score of 12, which the event carries as
        // set.
        TopicClient client = TopicClient.getInstance().setMode(1).setTimer(3_600_000L).setScore(12)
                .setCnID("5001").setRealType(1).setRecordId(null).setSubjectId("1").setIs_org(null);
        TopicBean right = topic("1", 1, "11");
        right.setUser_answer("11");
        right.setUser_score("2");
        right.setCorrect(true);
        right.setKnowledge_name("资金时间价值");
        TopicBean wrong = topic("2", 1, "21");
        wrong.setUser_answer("22");
        wrong.setUser_score("0");
        wrong.setKnowledge_name("资金时间价值");
        TopicBean open = topic("3", 1, "31");
        open.setKnowledge_name("工程财务");
        client.setmTopic(new ArrayList<>(List.of(right, wrong, open)));

        // 1800 s of the hour left
        TopicResultEvent event = TopicUtil.forTopic(1_800_000L);
        // Only answered questions count: total 2, one correct and one error. The user score sums
        // "2" and "0" to 2.0, and the time used is (3,600,000 − 1,800,000) / 1000 = 1800 s.
        assertEquals(2, event.getTotal());
        assertEquals(1, event.getError());
        assertEquals(1, event.getCorrect());
        assertEquals(2.0, event.getUser_score(), 0.001);
        assertEquals(1800, event.getUser_time());
        assertEquals(12, event.getScore());
        // Knowledge points group the questions: the first, shared by the right and wrong answers,
        // has 2 items and 1 correct.
        assertEquals("资金时间价值", event.getSiteBeans().get(0).getName());
        assertEquals(2, event.getSiteBeans().get(0).getItem_num());
        assertEquals(1, event.getSiteBeans().get(0).getCorrect());
        assertTrue(open.is_show_Analysis());

        // The body is JSON whose data field is itself a JSON string, so it is parsed twice.
        JsonObject body = new JsonParser().parse(event.getData()).getAsJsonObject();
        assertEquals("5001", body.get("paper_id").getAsString());
        assertEquals(1, body.get("right_num").getAsInt());
        assertEquals("2.0", body.get("score").getAsString());
        assertFalse(body.get("sign").getAsString().isEmpty());
        JsonArray answers = new JsonParser().parse(body.get("data").getAsString()).getAsJsonArray();
        // Only the two answered questions are sent, with the wrong one second.
        assertEquals(2, answers.size());
        assertEquals("22", answers.get(1).getAsJsonObject().get("answer").getAsString());
        assertEquals("0", answers.get(1).getAsJsonObject().get("correct").getAsString());
    }

    private static TopicBean topic(String id, int type, String answer) {
        TopicBean bean = new TopicBean();
        bean.setId(id);
        bean.setType(type);
        bean.setAnswer(answer);
        return bean;
    }

    private static List<TopicOption> options(String... ids) {
        List<TopicOption> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            TopicOption option = new TopicOption();
            option.setId(ids[i]);
            // orderno counts from the letter: a is 1, d is 4.
            option.setOrderno(ids[i].charAt(0) - 'a' + 1);
            list.add(option);
        }
        return list;
    }
}
