/*
 * Keeps the logged-in user's LoginBean in shared preferences under KEY, and the chosen exam's id
 * and name as two plain strings under their own keys. Fields hold no state: every getter reads the
 * stored user again through SharedPrefUtil.getInstance() and returns "" (or 0L) when no user is
 * stored. savaUser passes the user through CustomActionController.preSaveUser before writing,
 * while updateUser writes directly. savaExam stores both exam strings and then calls
 * CustomActionController.postSavaExam.
 */
package com.drarovik.main.chaosw.db;

import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.SharedPrefUtil;

/**
 * User helper
 */
public class UserDaoHelper {
    /**
     * Preference key for the serialized LoginBean, shared by the write and read paths and by
     * isLogin, isFirstEvaluation and savaEvaluation.
     */
    public static final String KEY = "USERDAO";
    /**
     * Exam id and name are kept as separate strings outside the user object, so updating the user
     * never touches them.
     */
    public static final String EXAM_ID = "fsjyEXAM_ID";
    public static final String EXAM_NAME = "fsjyEXAM_NAME";
    public static final String AGENCY_ICON = "AGENCY_ICON";


    /**
     *  保存用户信息
     * @param user          用户信息
     */
    public static void savaUser(LoginBean user) {
        // The hook runs before the write, so it sees the user before it is stored; updateUser
        // skips this hook.
        CustomActionController.preSaveUser(user);
        SharedPrefUtil.getInstance().write(KEY, user);
    }
    /**
     *  单纯更新用户信息部分参数
     * @param user          用户信息
     */
    public static void updateUser(LoginBean user) {
        // Writes without the preSaveUser hook; savaEvaluation uses this to change one field of a
        // user that is already stored.
        SharedPrefUtil.getInstance().write(KEY, user);
    }
    /**
     * 获得LogoUrl
     *
     * @return LogoUrl
     */
    public static LoginBean.AgencyIconBean getLogoUrl(){
        return CustomActionController.getAgencyIconBean(readUser());
    }
    /**
     * 读取用户信息
     *
     * @return 用户信息实体对象
     */
    public static LoginBean readUser() {
        // Getters below check this result with ObjectUtil.isNullOrEmpty before reading any field
        // from it.
        return SharedPrefUtil.getInstance().read(KEY, LoginBean.class);
    }
    /**
     * 如果不是为空返回true,否则返回false
     *
     * @return 如果不是为空返回true,否则返回false
     */
    public static boolean isLogin() {
        LoginBean u=SharedPrefUtil.getInstance().read(KEY, LoginBean.class);
        // Login state means only that a user object is stored under KEY.
        return !ObjectUtil.isNullOrEmpty(u);
    }
    /**
     * 用户退出删除用户信息
     */
    public static void delUser() {
        CustomViewController.delUser();
    }



    /*** 获得用户的AgencyId */
    public static String getAgencyId(){
        // When no user is stored this returns "" instead of null, and the other String getters
        // follow the same rule.
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getAgency_id();
    }

    /*** 获得用户的Id */
    public static String getUserId(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getId();
    }

    /**用户的id+目录(.downloads)获得用户下载文件的位置 */
    public static String getUseDownFile(Long Id){
        // Id must not be null, because it is unboxed for the comparison; 0 selects the stored
        // user's id. For example, 0L with user id "42" gives ".downloads42", 7L gives
        // ".downloads7", and 0L with no stored user gives ".downloads0".
        return FileUtil.getExternalFilesDir(".downloads"+(Id==0L? getLongUserId():Id));
    }

    /*** 获得用户的Id long类型*/
    public static Long getLongUserId(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return 0L;
        // Long.parseLong throws NumberFormatException if the stored id is not a decimal number.
        return Long.parseLong(readUser().getId());
    }

    /*** 获得用户的Token */
    public static String getUserToken(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getToken();
    }

    /*** 获得用户的UserName */
    public static String getUserName(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return  readUser().getUser_name();
    }
    /*** 获得用户的Email */
    public static String getEmail(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getEmail();
    }

    /** 获得用户的RealName*/
    public static String getUserRealName(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getReal_name();
    }

    /*** 获得用户的getAgency_name */
    public static String getUserAgency_name(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getAgency_name();
    }

    /*** 获得用户的getHead_pic */
    public static String getUserHeadPic(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getHead_pic();
    }
    /*** 获得用户当前考试ExamId */
    public static String getExamId(){
        // Gives "" when no exam has been saved, which hasExam relies on.
        return SharedPrefUtil.getInstance().getString(EXAM_ID,"");
    }

    /*** 获得用户当前考试ExamName */
    public static String getExamName(){
        return SharedPrefUtil.getInstance().getString(EXAM_NAME,"");
    }
    /*** 获得手机号 */
    public static String getMobile(){
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getMobile();
    }

    /**
     * 直接保存examId|examName到sp,和业务对象无关
     * @param examId    考试详情ID
     * @param examName  考试详情名称
     * @see #EXAM_NAME
     * @see #EXAM_ID
     */
    public static void savaExam(String examId, String examName) {
        SharedPrefUtil.getInstance().putString(EXAM_ID,examId);
        SharedPrefUtil.getInstance().putString(EXAM_NAME,examName);
        // The hook is called only after both exam values have been written.
        CustomActionController.postSavaExam(examId,examName);
    }

    /**
     * 判断用户是否第一次进入应用
     *
     * @return 是否第一次进入应用
     */
    public static boolean isFirstEvaluation() {
        LoginBean user = SharedPrefUtil.getInstance().read(KEY, LoginBean.class);
        // The && short-circuit means getFirst_evaluation is called only on a stored user; with no
        // user the result is false.
        return !ObjectUtil.isNullOrEmpty(user)&& user.getFirst_evaluation();
    }
    /**
     * 判断有没选择过项目
     *
     * @return "项目"是否不为空
     */
    public static boolean hasExam() {
        // Only the exam id is checked; a saved name with an empty id still counts as no exam.
        return !ObjectUtil.isNullOrEmpty(SharedPrefUtil.getInstance().getString(EXAM_ID,""));
    }
    /**
     * 修改用户第一次是否进入应用
     * @param evaluation    是否是第一次
     */
    public static void savaEvaluation(boolean evaluation) {
        LoginBean user=SharedPrefUtil.getInstance().read(KEY, LoginBean.class);
        // Does nothing when no user is stored, and it writes through updateUser, so preSaveUser is
        // not run again.
        if(!ObjectUtil.isNullOrEmpty(user)) {
            user.setFirst_evaluation(evaluation);
            updateUser(user);
        }
    }
    public static String getAgencyContact() {
        if (ObjectUtil.isNullOrEmpty(readUser()))
            return "";
        return readUser().getAgency_contact();
    }

    /**
     * Fallback order is real name, then mobile, then user name. For example, an empty real name
     * with a non-empty mobile returns the mobile. With no stored user, all three are "", so the
     * result is "".
     */
    public static String getMeName() {
        if(ObjectUtil.isNullOrEmpty(getUserRealName())){
            if(ObjectUtil.isNullOrEmpty(getMobile())){
                return getUserName();
            }else{
                return getMobile();
            }
        }else {
            return getUserRealName();
        }
    }

    /**
     * Uses the real name, or the user id string if the real name is empty; the result is "" when
     * no user is stored.
     */
    public static String getPolyvStudentNickName() {
        if(ObjectUtil.isNullOrEmpty(getUserRealName())){
          return getUserId();
        }else {
            return getUserRealName();
        }
    }
}
