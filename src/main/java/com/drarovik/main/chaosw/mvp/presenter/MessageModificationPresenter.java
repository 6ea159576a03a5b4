/*
 * Checks the fields typed in the edit-profile view, posts each change to the server, and on
 * success writes the same change into the stored user through an AlterObserver. Each alter method
 * validates first, reports the first bad field through CheckError and returns without a request.
 * The value sent is held in a final local, so save stores exactly what was posted. A mobile change
 * runs in two steps: step "1" checks the original number and code and swaps the visible forms, and
 * step "2" sends both pairs. getCode asks for an SMS code for either number.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.view.View;

import com.blankj.utilcode.util.RegexUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.view.iview.IMessageModificationView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息: name, email, password and mobile are saved on the server, then on the stored user.
 * A mobile change proves the old number (when the user has one) and the new one by SMS codes.
 */
public class MessageModificationPresenter extends BasePresenter<IMessageModificationView> {

    public MessageModificationPresenter(IMessageModificationView mvpView) {
        super(mvpView);
    }

    /**
     * 修改手机号
     *
     * @param step "1": the original number's code is typed, on to the new number; "2": the new
     *             number and its code are typed, both are sent
     */
    public void ModifyPhoneOne(String step) {
        // Step 1 only checks the fields locally and switches the layouts. Nothing is sent, so the
        // original code is judged by the server only in step 2.
        if ("1".equals(step)) {
            if (!checkPhone(mvpView.getEdOriginalMobile()) || !checkCode(mvpView.getEdOriginalCode())) {
                return;
            }
            mvpView.setllOriginal(View.GONE);
            mvpView.setllNew(View.VISIBLE);
        } else if ("2".equals(step)) {
            if (!checkPhone(mvpView.getEdNewMobile()) || !checkCode(mvpView.getEdNewCode())) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The old number and code are sent only when the stored user has a mobile. A user
            // without one sets a number with the new pair alone.
            if (!ObjectUtil.isNullOrEmpty(UserDaoHelper.getMobile())) {
                map.put("old_mobile", mvpView.getEdOriginalMobile());
                map.put("old_code", mvpView.getEdOriginalCode());
            }
            // Captured here so that save writes the number that was sent, not whatever the field
            // holds when the reply comes.
            final String mobile = mvpView.getEdNewMobile();
            map.put("mobile", mobile);
            map.put("code", mvpView.getEdNewCode());
            addSubscribe(api.alterPhone(map), new AlterObserver() {
                @Override
                protected void save(LoginBean user) {
                    user.setMobile(mobile);
                }
            });
        }
    }

    /** 手机号格式 */
    public boolean checkPhone(String phone) {
        if (ObjectUtil.isNullOrEmpty(phone)) {
            mvpView.CheckError("请输入手机号");
            return false;
        }
        // Only the number's shape is checked here; whether the number is real is left to the SMS
        // code.
        if (!RegexUtils.isMobileSimple(phone)) {
            mvpView.CheckError("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private boolean checkCode(String code) {
        if (ObjectUtil.isNullOrEmpty(code)) {
            mvpView.CheckError("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码
     *
     * @param which "0": for the original number, "1": for the new one
     */
    public void getCode(String which) {
        Map<String, Object> map = new HashMap<>();
        // Any value other than "0" asks for the new number's code. The scene value marks which of
        // the two checks the code is for.
        if ("0".equals(which)) {
            map.put("mobile", mvpView.getEdOriginalMobile());
            map.put("scene", "change_old");
        } else {
            map.put("mobile", mvpView.getEdNewMobile());
            map.put("scene", "change_new");
        }
        addSubscribe(api.getCode(true, CustomParamController.addCommonMap(map)), new BaseObserver<String>(mvpView) {
            @Override
            protected void onSuccees(String data) {
                AppToast.showToast("验证码已发送");
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.CheckError(msg);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /** 修改姓名 */
    public void alterName() {
        final String name = mvpView.getEdName();
        if (ObjectUtil.isNullOrEmpty(name)) {
            mvpView.CheckError("请输入姓名");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("real_name", name);
        addSubscribe(api.alterUserInfo(map), new AlterObserver() {
            @Override
            protected void save(LoginBean user) {
                user.setReal_name(name);
            }
        });
    }

    /** 修改邮箱 */
    public void alterEmail() {
        // The email is trimmed before the empty check, so spaces alone count as empty, and the
        // trimmed value is what is sent and stored. The name above is not trimmed.
        final String email = mvpView.getEdEmalil().trim();
        if (ObjectUtil.isNullOrEmpty(email)) {
            mvpView.CheckError("请输入邮箱");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        addSubscribe(api.alterUserInfo(map), new AlterObserver() {
            @Override
            protected void save(LoginBean user) {
                user.setEmail(email);
            }
        });
    }

    /** 修改密码: the old one, the new one typed twice. */
    public void alterPsw() {
        if (ObjectUtil.isNullOrEmpty(mvpView.getEdPsdOld())) {
            mvpView.CheckError("请输入原密码");
            return;
        }
        if (ObjectUtil.isNullOrEmpty(mvpView.getEdPsdNew())) {
            mvpView.CheckError("请输入新密码");
            return;
        }
        // The comparison is exact, so "abc" and "abc " differ. The new and confirm fields must
        // match before anything is sent.
        if (!mvpView.getEdPsdNew().equals(mvpView.getEdPsdQr())) {
            mvpView.CheckError("两次输入的密码不一致");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("old_password", mvpView.getEdPsdOld());
        map.put("password", mvpView.getEdPsdNew());
        addSubscribe(api.alterPsw(map), new AlterObserver() {
            // The stored user gets no password field here, so save writes nothing. Success still
            // ends with alterInfo("").
            @Override
            protected void save(LoginBean user) {
            }
        });
    }

    /** Saved on the server: the stored user takes the change and the screen closes; else the server's message. */
    private abstract class AlterObserver extends BaseObserver<Object> {

        AlterObserver() {
            super(mvpView, true);
        }

        protected abstract void save(LoginBean user);

        @Override
        protected void onSuccees(Object o) {
            // If no user is stored, the server change still counts as done and alterInfo("") is
            // called; only the local copy is left unchanged.
            LoginBean user = UserDaoHelper.readUser();
            if (user != null) {
                save(user);
                UserDaoHelper.updateUser(user);
            }
            // The empty string is the success case for the view, while onFailure passes the
            // server's message instead.
            mvpView.alterInfo("");
        }

        @Override
        protected void onFailure(String msg) {
            mvpView.alterInfo(msg);
        }

        @Override
        protected void onFinish() {

        }
    }
}
