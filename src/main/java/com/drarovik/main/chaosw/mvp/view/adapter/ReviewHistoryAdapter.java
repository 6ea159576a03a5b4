/*
 * Lists EvaluationRecordBean entries with time, name, wrong count, score and accuracy, each row
 * with a look button. A tap calls getEvaluationDetail, which loads the evaluation by record id
 * while a progress dialog is shown. When the response succeeds and has items, it builds a
 * TopicResultEvent and configures the TopicClient.getInstance() object. The mode comes from
 * getMode, applied to the label given to the constructor. It then hands the items and the event to
 * TopicUtil and opens TopicResultActivity.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.EvaluationRecordBean;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.ProgressDialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReviewHistoryAdapter extends BaseCommonAdapter<EvaluationRecordBean> {
    /**
     * The label getMode switches on. It must not be null, because a switch on a null String throws
     * NullPointerException as soon as a result arrives.
     */
    private String mParam1;

    /**
     * Starts with an empty list for callers that supply data later. Both constructors use the same
     * fixed row layout.
     */
    public ReviewHistoryAdapter(Context context,String param1) {
        super(context, R.layout.review_history_iten,new ArrayList<>());
        mParam1 = param1 ;
    }

    public ReviewHistoryAdapter(Context context,String param1, List<EvaluationRecordBean> mData) {
        super(context, R.layout.review_history_iten, mData);
        mParam1 = param1 ;
    }

    @Override
    protected void convert(ViewHolder holder, EvaluationRecordBean bean, int position) {
        // The wrong count, score and rate get their labels by concatenation. The look listener is
        // rebound on every bind, so a recycled row always opens its current record.
        holder.setText(R.id.tv_time,bean.getCreate_time()) ;
        holder.setText(R.id.tv_name,bean.getName()) ;
        holder.setText(R.id.tv_wrong,"错题数："+bean.getError_num()) ;
        holder.setText(R.id.tv_score,"分数："+bean.getScore()) ;
        holder.setText(R.id.tv_accuracy,"正确率："+bean.getRight_rate()) ;
        holder.setOnClickListener(R.id.btn_look,v ->{
            getEvaluationDetail(bean,v);
        });
    }

    /**
     * The button stays disabled from the tap until onError or onComplete. onSubscribe runs before
     * the request, so the loading dialog appears first, and both end callbacks close it, so a
     * failure does not leave it open.
     */
    private void getEvaluationDetail(EvaluationRecordBean bean,View view) {
        view.setEnabled(false);
        HttpClient.getRxRestService()
              .getEvaluationDetail(bean.getId())
              .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Observer<HttpResult<TopicResultBean>>() {
                  @Override public void onSubscribe(Disposable d) {
                      ProgressDialogUtil.getInstance().startLoad(mContext,null);
                  }
                  @Override public void onNext(HttpResult<TopicResultBean> topicBeanHttpResult) {
                      handleResult(topicBeanHttpResult) ;
                  }

                  @Override public void onError(Throwable e) {
                       view.setEnabled(true);
                       ProgressDialogUtil.getInstance().stopLoad();
                  }

                  @Override public void onComplete() {
                      view.setEnabled(true);
                      ProgressDialogUtil.getInstance().stopLoad();
                  }

                  private void handleResult(HttpResult<TopicResultBean> topicBeanHttpResult) {
                      // Only a successful response with items opens the result screen. Total is
                      // wrong plus right, for example 2 and 8 give 10, and is_paper is always
                      // false here whatever the record is.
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
                                  .setIs_paper(false) ;
                          // TopicClient takes the paper id and paper type from the record and the
                          // record's own id as record id. It also gets source type 1, practice
                          // mode off, and the full score from the response's complete block.
                          TopicClient.getInstance().setIsUnified(1)
                                  .setCnID(String.valueOf(bean.getPaper_id()))
                                  .setCnName(bean.getName())
                                  .setUrl(null)
                                  .setPam(null)
                                  .setSubmit_url(null)
                                  .setMode(getMode())
                                  .setIs_org(null)
                                  .setPracticeMode(false)
                                  .setContinue(true)
                                  .setTimer(0)
                                  .setOldShowAnswer(false)
                                  .setRord(false)
                                  .setLocation(true)
                                  .setDialog(false)
                                  .setSubjectId(null)
                                  .setScore(resultBean.getComplete().getScore())
                                  .setRealType(bean.getPaper_type())
                                  .setSourceType(1)
                                  .setRecordId(String.valueOf(bean.getId()));
                          TopicUtil.handleTopic( TopicClient.getInstance(),topicBeanHttpResult.getResult().getItems()) ;
                          TopicUtil.handleTopicResult(resultEvent);
                          // The cast requires an Activity context, or this line throws
                          // ClassCastException.
                          TopicResultActivity.startAction(resultEvent,(Activity)mContext,false);
                      }
                  }
              });
    }


    /**
     * Maps the label to a mode number: 全真测评 gives 11, 阶段测评 gives 12, 首次测评 gives 10, and any other
     * label gives 13.
     */
    public int getMode() {
        switch (mParam1){
            case "全真测评":
                return 11;
            case "阶段测评":
                return 12;
            case "首次测评":
                return 10;
            default:
                return 13;
        }
    }
}
