/*
 * Binds each purchased course (MyCourse) into a list row showing its title, validity, progress,
 * last lesson, live badge, cover image and an optional agreement strip. convert sets the action
 * button's visibility and text from the course type, the last-watched lesson and the agreement
 * state. It then wires three tap targets (button, whole row, agreement strip), which route to
 * agreement, relearn, playback or package screens using the same agreement checks. The public
 * isLoading flag is read at tap time and blocks all three targets while it is set.
 * statisticalNotAgreement scans the bound list for the first course still needing a signed
 * agreement.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.MyCourse;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyPackageCourseActivity;
import com.drarovik.main.chaosw.mvp.view.activity.SignDetailsAgreementActivity;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.List;

public class MyCourseAdapter extends BaseCommonAdapter<MyCourse> {
    /**
     * Compared with MyCourse.getType(): "package" rows hide the action button and open the package
     * screen on a row tap, while "class" rows start playback.
     */
    public static final String PACKAGE = "package";
    public static final String CLASS = "class";
    /**
     * Every click handler in convert checks this first, so while it is true, taps on rows, buttons
     * and agreement strips do nothing.
     */
    public boolean isLoading = false;

    public MyCourseAdapter(Context mContext, int mLayoutId, List<MyCourse> mDatas) {
        super(mContext, mLayoutId, mDatas);

    }

    public MyCourseAdapter(Context mContext, List<MyCourse> mDatas) {
        // Uses the fixed couse_iten6 layout, whose view ids (tv_title_ten6, bt_ite6, ll_agreement6
        // and so on) convert depends on.
        super(mContext, R.layout.couse_iten6, mDatas);

    }

    @Override
    protected void convert(ViewHolder viewHolder, MyCourse item, int pos) {
        viewHolder.setText(R.id.tv_title_ten6, item.getName());
        //有效期
        viewHolder.setText(R.id.tv_validity_ten6, "有效期至：" + item.getDeadline());
        viewHolder.setText(R.id.tv_plan_ten6, "学习进度：" + item.getRate());
        viewHolder.setText(R.id.tv_watch_ten6, "上次观看至：" + item.getLesson_name());
        viewHolder.setVisible(R.id.iv_current_live, item.isLiveStatus());
        // The strip appears only when the course carries an agreement. An is_sign of 1 shows it as
        // signed and any other value as unsigned, with the title wrapped in 《》 either way.
        if (item.getAgreement() == null) {
            viewHolder.getView(R.id.ll_agreement6).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_agreement6).setVisibility(View.VISIBLE);
            if(item.getAgreement().getIs_sign() != 1){
                viewHolder.setText(R.id.tv_state6,"未签署协议");
                viewHolder.setText(R.id.tv_agreement6, "《" + item.getAgreement().getTitle() + "》");
            }else {
                viewHolder.setText(R.id.tv_state6,"已签署协议");
                viewHolder.setText(R.id.tv_agreement6, "《" + item.getAgreement().getTitle() + "》");
            }
          
        }
        // Visibility is set on every bind in both branches because recycled rows keep the previous
        // course's state. Package rows never show the button; class rows show it, and the
        // last-watched line, only when lesson_name is non-empty.
        if (PACKAGE.equals(item.getType())) {
            viewHolder.getView(R.id.bt_ite6).setVisibility(View.GONE);
            if (ObjectUtil.isNullOrEmpty(item.getLesson_name())) {
                viewHolder.getView(R.id.tv_watch_ten6).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.tv_watch_ten6).setVisibility(View.VISIBLE);
            }
        } else {
            if (ObjectUtil.isNullOrEmpty(item.getLesson_name())) {
                viewHolder.getView(R.id.tv_watch_ten6).setVisibility(View.GONE);
                viewHolder.getView(R.id.bt_ite6).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.tv_watch_ten6).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.bt_ite6).setVisibility(View.VISIBLE);
            }
        }

        // The button's layout text is stored once, under a tag keyed by its own id, and written
        // back on every bind. Without this reset, a recycled row would keep a relearn label such
        // as "正在审核" set for another course.
        TextView btIte6 = viewHolder.getView(R.id.bt_ite6);
        if (btIte6.getTag(R.id.bt_ite6) == null) {
            btIte6.setTag(R.id.bt_ite6, btIte6.getText());
        }
        btIte6.setText((CharSequence) btIte6.getTag(R.id.bt_ite6));
        // Relearn labels apply only when the agreement exists, has relearn qualification 1 and is
        // signed. In that case is_relearn 0, 1 and 3 force the button visible with a label, while
        // 2 keeps the visibility and restored text from the steps above. For example, a package
        // course with is_relearn 0 still shows the button even though the package branch hid it.
        if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==0) {
            viewHolder.getView(R.id.bt_ite6).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.bt_ite6, "申请重学");
        } else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==1) {
            viewHolder.getView(R.id.bt_ite6).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.bt_ite6, "正在审核");
        }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==2) {

        }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==3) {
            viewHolder.getView(R.id.bt_ite6).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.bt_ite6, "审核拒绝");
        }
        Glide.with(mContext).load(item.getImg()).apply(CustomRequestOption.options).into((ImageView) viewHolder.getView(R.id.iv_ten6));

        // Button taps follow the same conditions as the labels: 0 and 3 open the relearn agreement
        // screen with agreement_log_id, 1 only shows a pending toast, and 2 or any other state
        // starts playback with the image, id, lesson id, type and duration.
        viewHolder.getView(R.id.bt_ite6).setOnClickListener(view -> {
            if (isLoading) {
                return;
            }
            if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==0) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学","" + item.getAgreement().getAgreement_log_id());
            } else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==1) {
                AppToast.showToast("申请重学请求正在审核中");
            }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==2) {
                MyCoursePlayActivity.startAction(mContext, "" + item.getImg(), "" + item.getId(), item.getLesson_id(), "" + item.getType(), "" + item.getDuration());
            }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==3) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学","" + item.getAgreement().getAgreement_log_id());
            }else {
                MyCoursePlayActivity.startAction(mContext, "" + item.getImg(), "" + item.getId(), item.getLesson_id(), "" + item.getType(), "" + item.getDuration());
            }

        });
        // Row taps repeat the button's agreement routing and differ only in the fallback: class
        // rows start playback, package rows open the package course list, and a type matching
        // neither constant does nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (isLoading) {
                return;
            }
            if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==0) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学","" + item.getAgreement().getAgreement_log_id());
            } else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==1) {
                AppToast.showToast("申请重学请求正在审核中");
            }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==2) {
                MyCoursePlayActivity.startAction(mContext, "" + item.getImg(), "" + item.getId(), item.getLesson_id(), "" + item.getType(), "" + item.getDuration());
            }else if (item.getAgreement()!=null&&item.getAgreement().getIs_relearn_qualification()==1&&item.getAgreement().getIs_sign() == 1&&item.getAgreement().getIs_relearn()==3) {
                SignDetailsAgreementActivity.startAction(mContext, "申请重学","" + item.getAgreement().getAgreement_log_id());
            }else {
                if (CLASS.equals(item.getType())) {
                    MyCoursePlayActivity.startAction(mContext, "" + item.getImg(), "" + item.getId(), item.getLesson_id(), "" + item.getType(), "" + item.getDuration());
                } else if (PACKAGE.equals(item.getType())) {
                    MyPackageCourseActivity.startAction(mContext, "" + item.getId(), item.getName());
                }
            }
        });
        // Opens agreement details with a signing title when is_sign is not 1, and with a details
        // title otherwise. A null agreement makes the tap do nothing.
        viewHolder.getView(R.id.ll_agreement6).setOnClickListener(view -> {
            if (isLoading) {
                return;
            }
            if (item.getAgreement() != null) {
                if(item.getAgreement().getIs_sign() != 1){
                    SignDetailsAgreementActivity.startAction(mContext, "签署协议", "" + item.getAgreement().getAgreement_log_id());
                    
                }else {
                    SignDetailsAgreementActivity.startAction(mContext, "协议详情", "" + item.getAgreement().getAgreement_log_id());
                }
             
            }
        });
    }

    /**
     * Returns the first course in list order whose agreement exists but is unsigned (is_sign other
     * than 1). Returns null when every agreement is signed or absent, or when the list is empty.
     */
    public MyCourse statisticalNotAgreement() {
        for (MyCourse item : mDatas) {
            if (item.getAgreement() != null) {
                if (item.getAgreement().getIs_sign() != 1) {//1:已签协议
                    return item;
                }
            }
        }
        return null;
    }
}
