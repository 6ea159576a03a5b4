/*
 * Binds the user's submitted questions (MyAskanswer.ListBean) in one of two forms chosen by the
 * mParam1 label. With 未答复 the row shows the question, lesson name, time and an image strip, and
 * hides the answer block. With 已答复 the row also shows the answer block, holding the first answer's
 * rich text and time and a second image strip. Either way a row tap opens SubmitDealtsActivity
 * with the label and the bean. Any other label binds nothing.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.mvp.view.activity.SubmitDealtsActivity;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.util.LogUtil;

import java.util.List;

public class SubmitAdapter  extends BaseCommonAdapter<MyAskanswer.ListBean> {

    /**
     * Label that picks the row form. It is compared with equals on the literal, so a null or
     * unknown label leaves rows as inflated.
     */
    public String mParam1;


    public SubmitAdapter(Context context, List<MyAskanswer.ListBean> mData,String param) {
        super(context, R.layout.answers_iten1, mData);
        mParam1 = param ;
    }
    /**
     * Lets callers supply their own layout, which must contain every view id used in convert.
     */
    public SubmitAdapter(Context context, int layoutId, List<MyAskanswer.ListBean> mData,String param) {
        super(context, layoutId, mData);
        mParam1 = param ;
    }

    @Override
    protected void convert(ViewHolder holder, MyAskanswer.ListBean bean, int position) {
        if("未答复".equals(mParam1)) {
            holder.getView(R.id.yd_ll).setVisibility(View.GONE);
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            // Prefixing with an empty string turns a null content into the text null instead of
            // passing null to setText.
            holder.setText(R.id.tv_wd_query, "" + bean.getContent()) ;
            holder.setText(R.id.tv_wd_query_title, "" + bean.getLesson().getName()) ;
            holder.setText(R.id.tv_yd_time_answer,bean.getCreate_time());
            // A new horizontal LinearLayoutManager and ImageViewAdapter are created on every bind,
            // so recycled rows never show the previous row's images.
            RecyclerView imageviewrc = (RecyclerView) holder.getView(R.id.rc);
            imageviewrc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            imageviewrc.setAdapter(new ImageViewAdapter(mContext, R.layout.imageview_iten, bean.getImages()));
            holder.itemView.setOnClickListener(v-> SubmitDealtsActivity.StartSubmitDealtsActivity(mContext,mParam1,bean));
        }else if ("已答复".equals(mParam1))
        {
            holder.getView(R.id.yd_ll).setVisibility(View.VISIBLE);
            holder.getView(R.id.v_line).setVisibility(View.GONE);
            holder.setText(R.id.tv_wd_query,""+bean.getContent()) ;
            holder.setText(R.id.tv_wd_query_title,bean.getLesson().getName()) ;
            holder.setText(R.id.tv_yd_time_answer,bean.getCreate_time());

            RecyclerView imageViewrc1 = (RecyclerView) holder.getView(R.id.rc) ;
            imageViewrc1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            imageViewrc1.setAdapter(new ImageViewAdapter(mContext, R.layout.imageview_iten, bean.getImages()));
            // Only IndexOutOfBoundsException is caught. With an empty answers list the failure is
            // logged, and neither the answer text nor the answer time is set on this bind.
            try {
                RichText answer_content = (RichText) holder.getView(R.id.tv_answer) ;
                answer_content.setRichText(""+bean.getAnswers().get(0).getSub_content());
                holder.setText(R.id.tv_answer_time, bean.getAnswers().get(0).getCreate_time());
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
                LogUtil.d("数组越界，返回回答为空");
            }
            RecyclerView imageViewrc2 = (RecyclerView) holder.getView(R.id.rc2);
            imageViewrc2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            imageViewrc2.setAdapter(new ImageViewAdapter(mContext, R.layout.imageview_iten, bean.getImages()));
            // Same target as the other form, so both labels open the detail screen with the label
            // they were shown under.
            holder.itemView.setOnClickListener(v-> SubmitDealtsActivity.StartSubmitDealtsActivity(mContext,mParam1,bean));
        }
    }

    public interface  ImageViewsetOnClickListener{
         void setImageViewsetOnClickListener(ImageView imageView) ;
    }

    /**
     * Public field filled by the setter below. Either route replaces any earlier callback.
     */
    public  ImageViewsetOnClickListener imageViewsetOnClickListener;

    public void setImageViewsetOnClickListener(ImageViewsetOnClickListener imageViewsetOnClickListener){
        this.imageViewsetOnClickListener = imageViewsetOnClickListener ;
    }


}
