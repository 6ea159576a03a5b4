package com.drarovik.main.chaosw.custom;

import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.util.SharedPrefUtil;

/**
 * 定制: the screens and views this edition of the app shows at fixed points of the shared code.
 */
public class CustomViewController {

    /** 删除用户 */
    public static void delUser() {
        SharedPrefUtil.getInstance().write(UserDaoHelper.KEY, null);
    }
}
