package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.SuggestPresenter;
import com.drarovik.main.chaosw.topic.RichText;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 关于我们 / 帮助中心: the page named by its title, with the agency's text from the server.
 */
public class SuggestActivity extends MvpActivity<SuggestPresenter> {

    /**
     * Key of the title extra. The same string titles the action bar and chooses which text the
     * presenter fetches.
     */
    private static final String TITLE = "title";

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.rt)
    RichText rt;

    /**
     * 启动
     *
     * @param title {@link SuggestPresenter#ABOUT_US} or {@link SuggestPresenter#HELP}
     */
    public static void startAction(Context context, String title) {
        context.startActivity(new Intent(context, SuggestActivity.class).putExtra(TITLE, title));
    }

    @Override
    protected boolean isCheckLogin() {
        // Returns false; this page is not one that asks for a login check.
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_suggest;
    }

    @Override
    protected SuggestPresenter createPresenter() {
        return new SuggestPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        mb.setTitle(getIntent().getStringExtra(TITLE));
    }

    @Override
    protected void onInvoke() {
        // The title extra is also the request key, so startAction must be given one of
        // SuggestPresenter's constants.
        mvpPresenter.request(getIntent().getStringExtra(TITLE));
    }

    @Override
    public void successful(Object content) {
        // The presenter's result is cast here, so anything but a String throws ClassCastException.
        rt.setRichText((String) content);
        // the text is drawn at the next layout pass, when its width is known
        rt.requestLayout();
    }
}
