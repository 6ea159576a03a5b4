/*
 * Contract for the main screen, through which the presenter delivers system info and advertising
 * lists.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.AdvertisingBean;
import com.drarovik.main.chaosw.mvp.model.SystemInfoBean;

import java.util.List;

public interface IMainView extends BaseView {

    /**
     * Deprecated; retrunSystemConfig delivers system info and advertisements together in one call.
     */
    @Deprecated
    void returnSystemInfos(SystemInfoBean systemInfo);

    void returnAdvertising(List<AdvertisingBean> advertisingBeans);

    void retrunSystemConfig(String systemInfos, List<AdvertisingBean> advertisingBeans);
}
