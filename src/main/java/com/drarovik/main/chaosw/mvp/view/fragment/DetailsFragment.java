package com.drarovik.main.chaosw.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpFragment;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.topic.RichText;

/**
 * 描述：课程详情 - the course introduction (HTML with pictures). The data comes from
 * CourseDetailsActivity through setDatas, before or after the view exists.
 */
public class DetailsFragment extends MvpFragment<BasePresenter> {

    @BindView(R.id.rt)
    RichText rt;

    /**
     * Kept so that details arriving before the view exists can still be drawn once rt is bound.
     */
    private CourseDetails courseDetails;

    public DetailsFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_details;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState, View view) {
        // setDatas may already have run, so whatever it stored is drawn now.
        showDetails();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * The intro needs no request of its own: it comes with the course details.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    public void setDatas(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;
        showDetails();
    }

    private void showDetails() {
        // Whichever of the view and the data comes second does the drawing.
        if (rt != null && courseDetails != null) {
            rt.setRichText(courseDetails.getContent());
        }
    }
}
