/*
 * Sends question actions for the shared TopicClient list to the server through the base
 * presenter's api and reports the outcomes to the TopicView. Each action looks up the TopicBean by
 * position, builds a parameter map and subscribes with a BaseObserver whose callbacks update the
 * bean and call the matching view method. Collecting or cancelling a collect changes the bean's
 * favorite flag only on success. submit posts a JSON body and fills the event from the reply.
 * getTopic loads the list into TopicClient and refreshes the adapter, clearing the list on
 * failure.
 */
package com.drarovik.main.chaosw.topic;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能:试题相关的逻辑处理类
 */
public class TopicPresenter extends BasePresenter<TopicView> {
    public TopicPresenter(TopicView mvpView) {
        super(mvpView);
    }

    /**
     * 收藏请求
     *
     */
    public void collect(final int position) {
        TopicClient topicClient = TopicClient.getInstance();
        // position must index the current TopicClient list, or get throws before any request is
        // sent.
        final TopicBean bean = topicClient.getTopic().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", bean.getId());
        params.put("subject_id", bean.getSubject_Id());
        params.put("type", bean.getType());
        params.put("item_pid", bean.getPid());
        params.put("source_type", topicClient.getSourceType());
        // Falls back to the client-wide id when the question has no paper id of its own.
        if (ObjectUtil.isNullOrEmpty(bean.getPaper_id())) {
            params.put("source_id", topicClient.getCnID());//试卷ID
        } else {
            params.put("source_id", bean.getPaper_id());//试卷ID
        }
        params.put("exam_id", UserDaoHelper.getExamId());//全局设置的考试ID
        // The global flag wins. The question's own flag is used only when the global one is empty,
        // and is_org is left out when both are empty.
        String paperIsOrg = TopicClient.getInstance().getIs_org();//全局仿真卷标记
        if (!ObjectUtil.isNullOrEmpty(paperIsOrg)) {
            params.put("is_org", paperIsOrg);
        } else {
            String beanIsOrg = bean.getIs_org();
            if (!ObjectUtil.isNullOrEmpty(beanIsOrg)) {
                params.put("is_org", beanIsOrg);
            }
        }
        addSubscribe(api.collect(params), new BaseObserver<Object>(mvpView, true, false) {
            @Override
            protected void onSuccees(Object t) {
                // The bean is changed only after the server accepts, so a failed request leaves
                // the favorite flag as it was.
                bean.setFavorite(true);
                mvpView.collect(true);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.collect(false);
            }

            @Override
            protected void onFinish() {

            }

        });
    }

    public void delWrong(int position) {
        TopicClient topicClient = TopicClient.getInstance();
        TopicBean bean = topicClient.getTopic().get(position);
        Map<String, Object> params = new HashMap<>();
        // Identified by the wrong-question record id, not the question id.
        params.put("id", bean.getError_id());

        // Failure is not passed on to the view, which hears only of success.
        addSubscribe(api.delWrong(params), new BaseObserver<Object>(mvpView, true, false) {
            @Override
            protected void onSuccees(Object bean) {
                mvpView.delWrong(true);
            }

            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    public void cancalCollect(final int position) {
        Map<String, Object> params = new HashMap<>();
        TopicBean bean = TopicClient.getInstance().getTopic().get(position);
        params.put("item_id", bean.getId());
        // Same is_org precedence as in collect.
        String paperIsOrg = TopicClient.getInstance().getIs_org();//全局仿真卷标记
        if (!ObjectUtil.isNullOrEmpty(paperIsOrg)) {
            params.put("is_org", paperIsOrg);
        } else {
            String beanIsOrg = bean.getIs_org();
            if (!ObjectUtil.isNullOrEmpty(beanIsOrg)) {
                params.put("is_org", beanIsOrg);
            }
        }
        addSubscribe(api.cancalCollect(params), new BaseObserver<Object>(mvpView, true, false) {
            @Override
            protected void onSuccees(Object t) {
                bean.setFavorite(false);
                mvpView.cancalCollect(true);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.cancalCollect(false);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    public void submit(String url, final TopicResultEvent event) {
        // event.getData must already be the JSON text, which is sent as the body unchanged.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), event.getData());
        addSubscribe(api.submit(true, true, url, requestBody),
                new BaseObserver<TopicResultBean>(mvpView, true, false) {
                    @Override
                    protected void onSuccees(TopicResultBean bean) {
                        handleResult(bean);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // On failure the view still receives the event, without info or
                        // recommended courses, so it can complete the submission either way.
                        mvpView.submitcomplete(event);
                    }

                    @Override
                    protected void onFinish() {

                    }

                    @Override
                    protected void tokenLose() {
                        super.tokenLose();
                    }

                    protected void handleResult(TopicResultBean bean) {
                        event.setInfo(bean.getInfo());
                        event.setCourses(bean.getRecommend());
                        mvpView.submitcomplete(event);
                    }
                });
    }

    public void getTopic(String url, Map<String, Object> map) {
        addSubscribe(api.getTopic(url, map),
                new BaseObserver<List<TopicBean>>(mvpView, true) {
                    @Override
                    protected void onSuccees(List<TopicBean> list) {
                        handleTopics(list);
                    }

                    protected void handleTopics(List<TopicBean> data) {
                        TopicClient topicClient = TopicClient.getInstance();
                        // handleTopic puts the fetched questions into the shared client before the
                        // adapter reads it.
                        TopicUtil.handleTopic(topicClient, data);
                        mvpView.refreshAdapter();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // Clearing on failure makes the adapter show an empty list instead of the
                        // questions from an earlier load.
                        TopicClient.getInstance().clear();
                        mvpView.refreshAdapter();
                    }

                    @Override
                    protected void onFinish() {
                    }
                });
    }
}
