/*
 * Binds each Learning.TikuBean record to a row that shows its name, question count, right answers,
 * score and time, and has two buttons. The first button works in one of two ways. For a paper, it
 * sets a few fields on the TopicClient.getInstance() object and opens PaperDetailActivity.
 * Otherwise, it configures that object for chapter practice and starts TopicActivity. The second
 * button configures the same object and then calls getRecordStatistics. That method fetches the
 * record's result over HTTP on a new thread and handles it on the main thread. It passes the items
 * and a built TopicResultEvent to TopicUtil and opens TopicResultActivity.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.Learning;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.net.Api;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows use whatever layout id the constructor receives, so that layout must contain every view id
 * that convert looks up.
 */
public class QuestionRecordAdapter extends BaseCommonAdapter<Learning.TikuBean> {

    /**
     * The list is raw-typed, but rows are bound as Learning.TikuBean, so it must hold only that
     * type or binding a row throws ClassCastException.
     */
    public QuestionRecordAdapter(Context context, int layoutId, List mData) {
        super(context, layoutId, mData);
    }


    @Override
    protected void convert(ViewHolder holder, Learning.TikuBean bean, int position) {
    holder.setText(R.id.tv_title_ite1,bean.getName()) ;
     // These labels are built by string concatenation, so a null count, score or time shows as the
     // text null rather than failing.
     holder.setText(R.id.tv_total_ite1,"共"+bean.getItem_num()+"题") ;
     holder.setText(R.id.tv_right_ite1,"做对："+bean.getRight_num()+"题") ;
     holder.setText(R.id.tv_score_ite1,"得分："+bean.getScore()+"分") ;
     holder.setText(R.id.tv_time_ite1,"时间："+bean.getCreate_time()) ;
        // Both the label and the click action of the first button follow bean.isPaper(): a paper
        // gets 重测 and the paper-detail path, anything else gets 练习 and the chapter practice path.
        holder.setText(R.id.bt1_ite1,bean.isPaper()?"重测":"练习") ;
        // The listener is set again on every bind and captures this bean, so a recycled row always
        // acts on the record now shown at its position.
        holder.getView(R.id.bt1_ite1).setOnClickListener(v -> {
            if(bean.isPaper()){
                // The paper path sets only the name, the id as text, the real type, source type 1
                // and mode 1, then passes the id and is_org on to PaperDetailActivity.
                TopicClient.getInstance()
                        .setCnName(bean.getName())
                        .setCnID(bean.getId()+"")
                        .setRealType(bean.getType())
                        .setSourceType(1)
                        .setMode(1)
                        .clear();
                PaperDetailActivity.startAction(bean.getId()+"",bean.is_org,mContext);
            }else {
                // The request parameters always carry the id. They carry is_org only when
                // ObjectUtil reports it non-empty, so the key is left out instead of being sent
                // blank.
                HashMap<String,Object> map = new HashMap<>() ;
                map.put("id",bean.getId()) ;
                if(!ObjectUtil.isNullOrEmpty(bean.is_org)){
                    map.put("is_org",bean.is_org);
                }
                // The practice path points TopicClient at chapter/get_list for loading and
                // chapter/submit for submitting. It uses mode 0 and source type 2 with timer 0,
                // and sends the record id as a string along with the parameter map built above.
                TopicClient.getInstance().setIsUnified(0)
                        .setCurrentIndex(0)
                        .setCnID(String.valueOf(bean.getId()))
                        .setCnName(bean.getName())
                        .setUrl("chapter/get_list")
                        .setPam(map)
                        .setSubmit_url("chapter/submit")
                        .setMode(0)
                        .setIs_org(bean.is_org)
                        .setPracticeMode(true)
                        .setContinue(true)
                        .setTimer(0)
                        .setOldShowAnswer(false)
                        .setRord(false)
                        .setLocation(true)
                        .setDialog(true)
                        .setSubjectId(null)
                        .setRealType(bean.getType())
                        .setSourceType(2)
                        .setRecordId(String.valueOf(bean.getRecord_id()))
                        .clear();
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }
        }) ;
            // The second button clears the urls, parameters and submit url and uses mode 1 with
            // location and dialog off. Source type is 1 for a paper and 2 otherwise, and the
            // record id is passed as a string before the statistics are requested.
            holder.getView(R.id.bt2_ite1).setOnClickListener(v -> {
                TopicClient.getInstance().setIsUnified(1)
                        .setCurrentIndex(0)
                        .setCnID(bean.getId()+"")
                        .setCnName(bean.getName())
                        .setUrl(null)
                        .setPam(null)
                        .setSubmit_url(null)
                        .setMode(1)
                        .setIs_org(bean.is_org)
                        .setPracticeMode(true)
                        .setContinue(true)
                        .setTimer(0)
                        .setRord(false)
                        .setLocation(false)
                        .setDialog(false)
                        .setSubjectId(null)
                        .setRealType(bean.getType())
                        .setSourceType(bean.isPaper()?1:2)
                        .setRecordId(String.valueOf(bean.getRecord_id()))
                        .clear();
                getRecordStatistics(bean,v);
            }) ;
    }

    /**
     * Disables the tapped button for the length of the request, so repeated taps cannot start
     * parallel loads. Both onError and onComplete enable it again.
     */
    private void getRecordStatistics(Learning.TikuBean bean, View v) {
        v.setEnabled(false);
        Api api= HttpClient.getRxRestService() ;
        Map<String,Object> map = new HashMap<>() ;
        // Type is paper or knowledge according to bean.isPaper(). The id sent is the record id,
        // not the bean id used by the first button.
        map.put("type",bean.isPaper()?"paper":"knowledge");
        map.put("id",bean.getRecord_id()) ;
        if(!ObjectUtil.isNullOrEmpty(bean.is_org)){
            map.put("is_org",bean.is_org);
        }
        // Network work runs on a new thread and the callbacks on the Android main thread, which
        // lets handleResult start an activity.
        api.getRecordStatistics(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<TopicResultBean>>() {
                    @Override public void onSubscribe(Disposable d) {
                    }
                    @Override public void onNext(HttpResult<TopicResultBean> topicResultBeanHttpResult) {
                        handleResult(topicResultBeanHttpResult) ;
                    }
                    @Override public void onError(Throwable e) {
                        v.setEnabled(true);
                    }
                    @Override public void onComplete() {
                        v.setEnabled(true);
                    }


                    // Acts only when the call succeeded and the item list is non-empty. Otherwise
                    // nothing opens and onComplete simply re-enables the button. Total is the
                    // error count plus the right count, for example 3 wrong and 7 right give 10.
                    public void handleResult(HttpResult<TopicResultBean> topicBeanHttpResult) {
                        if(topicBeanHttpResult.isSuccess()&&!ObjectUtil.isNullOrEmpty(topicBeanHttpResult.getResult().getItems())){
                            TopicResultBean resultBean = topicBeanHttpResult.getResult() ;
                            TopicResultEvent resultEvent = new TopicResultEvent() ;
                            resultEvent.setError(resultBean.getComplete().getError_num())
                                    .setUser_time(resultBean.getComplete().getTime())
                                    .setTotal(resultBean.getComplete().getError_num()+resultBean.getComplete().getRight_num())
                                    .setUser_score(resultBean.getComplete().getU_score())
                                    .setScore(resultBean.getComplete().getScore())
                                    .setStatus(1)
                                    .setInfo(topicBeanHttpResult.getResult().getInfo())
                                    .setCourses(topicBeanHttpResult.getResult().getRecommend())
                                    .setSiteBeans(topicBeanHttpResult.getResult().getSite())
                                    .setIs_paper(bean.isPaper()) ;
                            // Practice mode stays on only when the recorded time is zero or less.
                            // A timed attempt, say time 120, turns it off before TopicUtil
                            // processes the items.
                            TopicClient.getInstance().setPracticeMode(resultEvent.getUser_time()<=0);
                            TopicUtil.handleTopic( TopicClient.getInstance(),topicBeanHttpResult.getResult().getItems()) ;
                            TopicUtil.handleTopicResult(resultEvent);
                            // The cast requires this adapter to be built with an Activity context,
                            // otherwise opening the result screen throws ClassCastException.
                            TopicResultActivity.startAction(resultEvent,(Activity)mContext,false);
                        }
                    }
                });
    }

}
