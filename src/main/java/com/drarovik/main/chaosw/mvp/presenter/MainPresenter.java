/*
 * Starts the main screen's background requests as soon as the presenter is created: the exam list,
 * the version check and the notice images. The exam list is kept in exams, which both forTest
 * methods clear and refill and getExams hands out. Notice images reach the view only when they
 * differ from the copy cached on disk under SYTSTEMADVERTISING, so an unchanged notice is not
 * passed on again. Failures of these requests are ignored, except for the exam list, whose error
 * is shown as a toast.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.drarovik.main.chaosw.annotation.onExamSuccess;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.model.AdvertisingBean;
import com.drarovik.main.chaosw.mvp.model.Appupdate;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.SystemConfig;
import com.drarovik.main.chaosw.mvp.model.SystemInfoBean;
import com.drarovik.main.chaosw.mvp.model.SystemNoticeBean;
import com.drarovik.main.chaosw.mvp.view.iview.IMainView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.util.UpdateApp;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<IMainView> {
    public static final String INDEX = "index";
    /**
     * Read from the launching intent, defaulting to 1 when the INDEX extra is absent.
     */
    public int index;

    /**
     * Disk cache key for the last notice images passed to the view.
     */
    private static final String SYTSTEMADVERTISING = "SYTSTEMADVERTISING";
    private List<CommonBean> exams = new ArrayList<>();

    /**
     * Needs the view's Activity and its intent at construction, and fires all three requests from
     * here.
     */
    public MainPresenter(IMainView mvpView) {
        super(mvpView);
        index = mvpView.getActivity().getIntent().getIntExtra(INDEX, 1);
        //获取考试纲目集合
        forTest();
        //版本更新
        versionUpdate();
        //获取系统公告
        getSystemNoticeImage();
    }

    /**
     * 获取系统公告图片
     * 内容与缓存相同时不再下发
     */
    @SuppressLint("CheckResult")
    private void getSystemNoticeImage() {


        // flatMap filters the response before it reaches the observer. A null result, or a notice
        // equal to the cached one, becomes an empty stream, so onSuccees is not called. A changed
        // notice is cached first and then passed on.
        Map<String, Object> map1 = CustomParamController.getCommonMap();
        map1.put("agent", "android");
        addSubscribe(api.getAdvertisingContent(true, map1)
                        .flatMap(new Function<HttpResult<List<AdvertisingBean>>, ObservableSource<HttpResult<List<AdvertisingBean>>>>() {
                    @Override
                    public ObservableSource<HttpResult<List<AdvertisingBean>>> apply(HttpResult<List<AdvertisingBean>> httpResult) throws Exception {
                        if (httpResult.getResult() != null) {
                            Date nowDate = TimeUtils.getNowDate();
                            // The comparison key is the list's toString() together with the
                            // current date; whether two beans match is decided by
                            // SystemNoticeBean.equals.
                            SystemNoticeBean systemNoticeBean = new SystemNoticeBean(nowDate, httpResult.getResult().toString());
                            try {
                                SystemNoticeBean serializable = (SystemNoticeBean) CacheDiskUtils.getInstance().getSerializable(SYTSTEMADVERTISING);
                                // On the first run the cache holds nothing, so getSerializable
                                // yields null and the notice is cached and shown.
                                if (!systemNoticeBean.equals(serializable)) {
                                        CacheDiskUtils.getInstance().put(SYTSTEMADVERTISING, systemNoticeBean);
                                        return Observable.just(httpResult);
                                } else {
                                    return Observable.empty();
                                }
                            } catch (Exception e) {
                                // A failed cache read, or a cached object of another type, turns
                                // into a stream error instead of a notice.
                                return Observable.error(e);
                            }
                        } else {
                            return Observable.empty();
                        }

                    }
                }),
                new BaseObserver<List<AdvertisingBean>>(
                        mvpView,
                        false, true, false) {
            @Override
            protected void onSuccees(List<AdvertisingBean> advertisingBeans) {
                handleAdvertising(advertisingBeans);
            }

            protected void handleAdvertising(List<AdvertisingBean> advertisingBeans) {
                ((IMainView) mvpView).returnAdvertising(advertisingBeans);
            }

            @Override
            protected void onFailure(String error) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * 获取协议和系统公告信息
     * 已由 getSystemNoticeImage() 取代
     */
    @Deprecated
    private void getSystemInfos() {
        // Combined form of the notice request that also fetches system config. Both calls run
        // together through zip, and the result counts as successful if either call succeeded.
        // advertisingBeans is assigned the list only when the notice differs from the cached one.
        Map<String, Object> map1 = CustomParamController.getCommonMap();
        map1.put("agent", "android");
        addSubscribe(Observable.zip(api.getSystemConfig(true, map1), api.getAdvertisingContent(true, map1),
                new BiFunction<HttpResult<SystemConfig>, HttpResult<List<AdvertisingBean>>, HttpResult<SystemInfoBean>>() {
                    @Override
                    public HttpResult<SystemInfoBean> apply(HttpResult<SystemConfig> systemConfigHttpResult, HttpResult<List<AdvertisingBean>> advertisingBeanHttpResult) throws Exception {
                        HttpResult<SystemInfoBean> result = new HttpResult<>();
                        boolean success = systemConfigHttpResult.isSuccess();
                        boolean success1 = advertisingBeanHttpResult.isSuccess();
                        if (success || success1) {
                            SystemInfoBean systemInfoBean = new SystemInfoBean();
                            systemInfoBean.config = systemConfigHttpResult.getResult();
                            if (advertisingBeanHttpResult.getResult() != null) {
                                Date nowDate = TimeUtils.getNowDate();
                                SystemNoticeBean systemNoticeBean = new SystemNoticeBean(nowDate, advertisingBeanHttpResult.getResult().toString());
                                try {
                                    SystemNoticeBean serializable = (SystemNoticeBean) CacheDiskUtils.getInstance().getSerializable(SYTSTEMADVERTISING);
                                    if (!systemNoticeBean.equals(serializable)) {
                                        CacheDiskUtils.getInstance().put(SYTSTEMADVERTISING, systemNoticeBean);
                                        systemInfoBean.advertisingBeans = advertisingBeanHttpResult.getResult();
                                    }
                                } catch (Exception e) {

                                    // A cache error drops the notice rather than failing the whole
                                    // result.
                                    systemInfoBean.advertisingBeans = null;
                                }
                            } else {
                                systemInfoBean.advertisingBeans = null;
                            }
                            result.setData(systemInfoBean);
                            result.setCode(200);
                        } else {
                            result.setCode(503);
                            result.setMsg("服务器异常！");
                        }
                        // Once the stored ISAGREESYSTEMCONFIG flag is true, config is cleared, so
                        // the view receives no config.
                        if (SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG", false)) {
                            result.getResult().config = null;
                        }
                        return result;
                    }
                }), new BaseObserver<SystemInfoBean>(
                        mvpView,
                        false, true, false) {
            @Override
            protected void onSuccees(SystemInfoBean systemInfoBean) {
                handleSystemInfo(systemInfoBean);
            }

            protected void handleSystemInfo(SystemInfoBean bean) {
                mvpView.returnSystemInfos(bean);
            }

            @Override
            protected void onFailure(String error) {

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    //版本更新
    private void versionUpdate() {
        // Any non-null Appupdate goes to UpdateApp.checkVersion along with the server's version
        // parsed as an int; a version string that is not a plain integer makes parseInt throw.
        addSubscribe(api.versionCheck(true, CustomParamController.getCheckVersionMap()),
                new BaseObserver<Appupdate>(mvpView, false, true, false) {
                    @Override
                    protected void onSuccees(Appupdate appupdate) {
                        handleAppupdate(appupdate);
                    }

                    protected void handleAppupdate(Appupdate appupdate) {
                        if (appupdate != null) {
                            UpdateApp.checkVersion(mvpView.getActivity(), false, appupdate.isForce(),
                                    appupdate.getUrl(), appupdate.getDesc(), Integer.parseInt(appupdate.getVersion()));
                        }
                    }

                    @Override
                    protected void onFailure(String error) {

                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    //考试纲目集合
    private void forTest() {
        // exams is cleared before each refill, so a null list leaves it empty. On failure it keeps
        // its previous contents and the error is shown as a toast.
        addSubscribe(api.getExams(true, CustomParamController.getExamMap()),
                new BaseObserver<List<CommonBean>>(mvpView, false, true, false) {
                    @Override
                    protected void onSuccees(List<CommonBean> examBeans) {
                        handleExams(examBeans);
                    }

                    protected void handleExams(List<CommonBean> list) {
                        exams.clear();
                        if (list != null) {
                            exams.addAll(list);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        mvpView.Toast(error);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    //考试纲目集合
    public void forTest(final onExamSuccess listener) {
        // Same request as the private forTest, but it calls listener.onSuccess once exams is
        // refilled. The listener is not called when the list is null or the request fails.
        addSubscribe(api.getExams(true, CustomParamController.getExamMap()),
                new BaseObserver<List<CommonBean>>(mvpView, false, true, false) {
                    @Override
                    protected void onSuccees(List<CommonBean> examBeans) {
                        handleExams(examBeans);
                    }

                    protected void handleExams(List<CommonBean> list) {
                        exams.clear();
                        if (list != null) {
                            exams.addAll(list);
                            listener.onSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        mvpView.Toast(error);
                    }

                    @Override
                    protected void onFinish() {

                    }
                });
    }

    /**
     * Returns the live list, so callers see later refills, and any change they make affects this
     * presenter.
     */
    public List<CommonBean> getExams() {

        return exams;
    }
}
