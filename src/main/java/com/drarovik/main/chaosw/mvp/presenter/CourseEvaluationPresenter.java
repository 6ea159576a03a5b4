/*
 * Sends and reads the user's review of one class, using the class and lesson ids fixed at
 * construction. request reads the review already given for classId and passes it to the view.
 * addEvaluation checks the ratings and text first and only then posts all five fields, telling the
 * view on success.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.EvaluationDetails;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.view.iview.ICourseEvaluationView;
import com.drarovik.main.chaosw.net.BaseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程评价: posts the user's stars and text for a class, or reads the review they gave.
 */
public class CourseEvaluationPresenter extends BasePresenter<ICourseEvaluationView> {

    private final String classId;
    private final String lessonId;

    public CourseEvaluationPresenter(ICourseEvaluationView mvpView, String classId, String lessonId) {
        super(mvpView);
        this.classId = classId;
        this.lessonId = lessonId;
    }

    /** 评价详情 */
    @Override
    public void request() {
        addSubscribe(api.evaluationDetails(classId), new BaseObserver<EvaluationDetails>(mvpView, true) {
            @Override
            protected void onSuccees(EvaluationDetails details) {
                mvpView.showEvaluation(details);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /** 提交评价: whole stars from 1 to 5 for the course and the teacher, and a text. */
    public void addEvaluation(int courseRating, int teacherRating, String content) {
        // Only the lower bound is checked here: 0 means no star was picked for that rating.
        if (courseRating < 1 || teacherRating < 1) {
            mvpView.Toast("请为课程和老师评分");
            return;
        }
        // A null content would throw here. Text of spaces alone passes, as it is not trimmed.
        if (content.isEmpty()) {
            mvpView.Toast("请输入评价内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        map.put("lesson_id", lessonId);
        // Ratings go out as strings, so 4 becomes "4", because the map holds only strings.
        map.put("course_rating", "" + courseRating);
        map.put("teacher_rating", "" + teacherRating);
        map.put("content", content);
        addSubscribe(api.addEvaluation(map), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData httpData) {
                mvpView.Toast("评价成功");
                mvpView.evaluationSuccessful();
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
