/*
 * Drives a question form. The constructor reads the class ID, lesson ID and question kind from the
 * launching intent and shows or hides the class row. request() then loads either ask types alone
 * or, for kind 1, class and lesson data zipped with ask types, filling data1 and data3 and
 * preselecting class and lesson when a lesson ID was passed. The view's spinners call selectData,
 * which moves class_id, lesson_id and asktypevalue. check() guards against empty content, and
 * submit() packs lessonId, content, an optional type and the files into a multipart request,
 * closing the activity on success.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.AskType;
import com.drarovik.main.chaosw.mvp.model.ClassCourseAndType;
import com.drarovik.main.chaosw.mvp.model.GetClassCourse;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.view.iview.IAskQuestionsView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class AskQuestionsPresenter extends BasePresenter<IAskQuestionsView> {
    public String class_id="";//班级ID
    public String lesson_id="";//章节ID
    /**
     * Read once in the constructor; any value other than 1 takes the ask-type-only path in
     * request(), while setUi changes visibility only for 0 or 1.
     */
    public int type=0;//课程提问👉0  中心提问👉1
    /**
     * Set by selectData kind "3" and reset to empty whenever ask types reload; submit() sends it
     * as "type" only when it is neither null nor empty.
     */
    private String asktypevalue;//提问类型值

    public List<GetClassCourse> data1=new ArrayList<>();//所有班级
    /**
     * Filled from outside; submit() sends each file as its own "file[]" part, in list order, and
     * sends no file part when the list is empty.
     */
    public List<File> files=new ArrayList<>();//图片

    /**
     * Lessons of the currently selected class, replaced by selectData kind "1"; indexes passed
     * with kind "2" refer to this list.
     */
    public List<GetClassCourse.LessonBean> data2=new ArrayList<>();//章节数据
    public List<AskType> data3=new ArrayList<>();//种类数据
    public AskQuestionsPresenter(IAskQuestionsView mvpView) {
        super(mvpView);
        // getStringExtra returns null when the extra is absent; for class_id appending "" turns that
        // into the text "null", while lesson_id falls back to an empty string.
        class_id=mvpView.getActivity().getIntent().getStringExtra("id")+"";
        String lessonExtra=mvpView.getActivity().getIntent().getStringExtra("lesson_id");
        lesson_id=lessonExtra==null?"":lessonExtra;
        type=mvpView.getActivity().getIntent().getIntExtra("type",0);
        setUi();
    }

    private void setUi(){
        // For a type other than 0 or 1 the layout keeps whatever visibility it already had.
        if (type==0){//课程提问就隐藏班级名称
            mvpView.setLinearLayout(View.GONE);
        }else if (type==1){
            mvpView.setLinearLayout(View.VISIBLE);
        }
    }

    @Override
    public void request() {
        if (type==1){//中心提问
            getClassCourseAndType();
        }else {//课程提问
            getAskType();
        }


    }

    //请求提问的种类
    private void getAskType() {
        Map<String,Object>map=new HashMap<>();
        map.put("name","课程提问类型");
        addSubscribe(api.getAskType(map), new BaseObserver(mvpView, false) {
            @Override
            protected void onSuccees(Object t) {
                // The result is cast to a list of AskType; clearing asktypevalue here drops any
                // earlier kind choice because data3 is replaced.
                handleAskTypes((List<AskType>) t);
            }

            protected void handleAskTypes(List<AskType> askTypes) {
                asktypevalue="";
                data3.clear();
                data3.addAll(askTypes);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
            @Override
            protected void onFailure(String failMessage) {
                mvpView.Toast(failMessage);
            }
        });
    }

    @SuppressLint("CheckResult")
    //同时请求班级课程和提问种类数据
    private void getClassCourseAndType(){
        Map<String,Object>map=new HashMap<>();
        map.put("name","课程提问类型");
        // zip waits for both requests and emits one combined HttpResult whose code and message
        // come only from the class-course response; if either request errors, the zipped stream
        // errors.
        Observable<HttpResult<ClassCourseAndType>> flowable = Observable.zip(api.getClassCourse(), api.getAskType(map),
                (res1, res2) -> {
                    HttpResult<ClassCourseAndType> response = new HttpResult<ClassCourseAndType>();
                    response.setCode(res1.getCode());
                    response.setMsg(res1.getMsg());
                    ClassCourseAndType data = new ClassCourseAndType();
                    data.classCourses = res1.getResult();
                    data.types = res2.getResult();
                    response.setData(data);
                    return response;
                });
        addSubscribe(flowable, new BaseObserver(mvpView, false) {


            @Override
            protected void onSuccees(Object t) {
                handleClassCourses((ClassCourseAndType) t);
            }

            protected void handleClassCourses(ClassCourseAndType data) {
                //获取课程数据
                data1.clear();
                data1.addAll(data.classCourses);
                // lesson_id is empty at this point when no lesson extra was passed or it was
                // cleared by a class selection.
                if (!lesson_id.isEmpty()){
                    dataProcessing(data1);
                }
                //获取种类数据
                asktypevalue="";
                data3.clear();
                data3.addAll(data.types);
            }

            @Override
            protected void onFailure(String failMessage) {
                mvpView.Toast(failMessage);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });

    }
    /**
     * 按传入的班级ID和章节ID预先选中对应的班级和章节。
     */

    private void dataProcessing(List<GetClassCourse> data1){
        //选中班级时会清空lesson_id，先保存传入的章节ID
        String lessonId = lesson_id;
        // Every class is scanned; a match is selected through selectData, which refills data2 and
        // resets lesson_id, and then that class's lessons are searched for the saved ID. Since the
        // ID is compared after appending "", class_id "12" matches a class whose getClass_id()
        // yields 12.
        for (int i = 0; i <data1.size() ; i++) {
            if (class_id.equals(data1.get(i).getClass_id()+"")){
                mvpView.setSpinner1(selectData(i,"1"));
                List<GetClassCourse.LessonBean> data2 = data1.get(i).getLesson();
                for (int j = 0; j < data2.size(); j++) {
                    if (lessonId.equals(data2.get(j).getId())){
                        mvpView.setSpinner2(selectData(j,"2"));
                    }
                }
            }
        }
    }




    //选择数据
    public String selectData(int i,String type){
        // The parameter type shadows the field of the same name and names the spinner kind: "1"
        // picks class i in data1, "2" lesson i in data2, "3" ask type i in data3. It stores the
        // chosen ID and returns the label to show, or "" for any other kind; i must be in range
        // for that list.
        if ("1".equals(type)){
            //科目
            data2.clear();
            data2.addAll(data1.get(i).getLesson());
            class_id=data1.get(i).getClass_id()+"";//班级ID
            // After a class change, a centre question cannot be submitted until a lesson of the
            // new class is chosen.
            lesson_id="";
            return data1.get(i).getClass_name();
        }else if ("2".equals(type)){
            //章节
            lesson_id=data2.get(i).getId()+"";
            return data2.get(i).getName();
        }else if ("3".equals(type)){
            //种类
            asktypevalue= data3.get(i).actual_value;
            return data3.get(i).show_value;
        }
        return "";
    }
    /**
     * Validates only the question text; submit() does not call it.
     */
    public boolean check(){
        if(mvpView.getQuestions().isEmpty()){
            mvpView.Fail("请填写提问内容");
            return false;
        }
        return true;
    }
    //提交提问
    public void submit(){
        // For centre questions lesson_id is empty until a lesson under a class is chosen. For
        // course questions it is not checked and may be empty when the extra was absent.
        if (this.type == 1 && lesson_id.isEmpty()) {
            AppToast.showToast("请选择班级");
            return;
        }
        Map<String,Object>map=new HashMap<>();
        map.put("lessonId",lesson_id);
        map.put("content",mvpView.getQuestions());
        if(!ObjectUtil.isNullOrEmpty(asktypevalue)){
            map.put("type",asktypevalue);
        }
        // Copying the list into an array lets the loop below tell file entries from text entries
        // by the type File[].
        if (files.size()>0){
            File [] value=new File[files.size()];
            for (int i = 0; i <files.size() ; i++) {
                value[i]=files.get(i);
            }
            map.put("file[]",value);
        }

        Map<String, okhttp3.RequestBody> requestParams = new HashMap<>();
        List<MultipartBody.Part> multiParts = new ArrayList<>();
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            // Each map entry becomes either several file parts or one text body; the "file[]" map
            // key only carries the array here, and each part gets its own form name.
            if (entry.getValue() instanceof File[]) {
                //是文件
                File[] values = (File[]) entry.getValue();
                for (int i = 0; i < values.length; i++) {
                    // Every file body is typed with the multipart form media type, and its part is
                    // named after the file's name.
                    okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.get(MultipartBody.FORM.toString()), (File) values[i]);
                    multiParts.add(MultipartBody.Part.createFormData("file[]", values[i].getName(), requestBody));
                }
            } else {
                //是参数
                okhttp3.RequestBody requestParam = okhttp3.RequestBody.create(okhttp3.MediaType.get("text/plain"), entry.getValue().toString());
                // Non-file values, including content and lessonId, go as text/plain bodies under
                // their map key.
                requestParams.put(entry.getKey(), requestParam);
            }


        }


        addSubscribe(api.askQuestions(multiParts, requestParams), new BaseObserver(mvpView, true) {
            @Override
            protected void onSuccees(Object t) {
                handleSubmitResult((HttpData) t);
            }
            protected void handleSubmitResult(HttpData data){
                // On success the activity closes and the form is discarded; on failure the user
                // only sees a toast and the form stays open.
                AppToast.showToast("提问成功");
                mvpView.getActivity().finish();
            }

            @Override
            protected void onFailure(String failMessage) {
                AppToast.showToast(failMessage);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

}
