/*
 * Fetches the about-us or help-centre text for a page and passes it as a string to the view's
 * successful. request picks the endpoint by comparing the page title with ABOUT_US or HELP. Both
 * calls send the common parameter map and show an error through AppToast.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.model.AboutUs;
import com.drarovik.main.chaosw.mvp.model.Help;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;

/**
 * 关于我们 / 帮助中心: the agency's text (HTML) for the page of that title, handed to the view's
 * successful.
 */
public class SuggestPresenter extends BasePresenter<BaseView> {

    /**
     * request matches on these titles, so callers must pass exactly these strings.
     */
    public static final String ABOUT_US = "关于我们";
    public static final String HELP = "帮助中心";

    public SuggestPresenter(BaseView mvpView) {
        super(mvpView);
    }

    /**
     * A title that matches neither constant starts no request, so the view's successful is never
     * called for it.
     */
    public void request(String title) {
        if (ABOUT_US.equals(title)) {
            addSubscribe(api.AboutUs(true, CustomParamController.getCommonMap()), new BaseObserver<AboutUs>(mvpView, true) {
                @Override
                protected void onSuccees(AboutUs aboutUs) {
                    // A null body is passed on as an empty string rather than as a null argument.
                    mvpView.successful(aboutUs == null ? "" : aboutUs.getContent());
                }

                @Override
                protected void onFailure(String msg) {
                    AppToast.showToast(msg);
                }

                @Override
                protected void onFinish() {

                }
            });
        } else if (HELP.equals(title)) {
            addSubscribe(api.Help(true, CustomParamController.getCommonMap()), new BaseObserver<Help>(mvpView, true) {
                @Override
                protected void onSuccees(Help help) {
                    mvpView.successful(help == null ? "" : help.getContent());
                }

                @Override
                protected void onFailure(String msg) {
                    AppToast.showToast(msg);
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }
}
