/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps one relative
 * path to a POST request, and each returns an RxJava Observable whose item is the server reply
 * wrapped in HttpResult. Parameters are sent in one of four ways: as form fields (single @Field
 * values or a @FieldMap), as multipart parts for uploads, as a JSON @Body, or through a path
 * segment chosen at call time. The string constants hold relative paths for the answer-sheet
 * flows. They can be spliced into the {suff_url} placeholder that getTopic and submit share, so
 * one method can serve several endpoints.
 */
package com.drarovik.main.chaosw.net;

import com.drarovik.main.chaosw.mvp.model.AboutUs;
import com.drarovik.main.chaosw.mvp.model.AdvertisingBean;
import com.drarovik.main.chaosw.mvp.model.AgreementDetails;
import com.drarovik.main.chaosw.mvp.model.Appupdate;
import com.drarovik.main.chaosw.mvp.model.AskType;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.Combor;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.mvp.model.CommonNewsDynamicBean;
import com.drarovik.main.chaosw.mvp.model.Coupons;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.model.CourseHome;
import com.drarovik.main.chaosw.mvp.model.CoursesPlay;
import com.drarovik.main.chaosw.mvp.model.CreateOrder;
import com.drarovik.main.chaosw.mvp.model.EvaluationDetails;
import com.drarovik.main.chaosw.mvp.model.EvaluationRecordBean;
import com.drarovik.main.chaosw.mvp.model.EvaluationSectionBean;
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean;
import com.drarovik.main.chaosw.mvp.model.ExamSpecialBean;
import com.drarovik.main.chaosw.mvp.model.FeedBackResultBean;
import com.drarovik.main.chaosw.mvp.model.GetClassCourse;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.GetReview;
import com.drarovik.main.chaosw.mvp.model.HeadPic;
import com.drarovik.main.chaosw.mvp.model.Help;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.Learning;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.model.LiveUrlBean;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.model.MakeSureOrder;
import com.drarovik.main.chaosw.mvp.model.MyAgreement;
import com.drarovik.main.chaosw.mvp.model.MyAskanswer;
import com.drarovik.main.chaosw.mvp.model.MyCourse;
import com.drarovik.main.chaosw.mvp.model.MyMessageBean;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.model.MyPackageCourses;
import com.drarovik.main.chaosw.mvp.model.MyQuestionBankBean;
import com.drarovik.main.chaosw.mvp.model.NewsChannelBean;
import com.drarovik.main.chaosw.mvp.model.OnLineBean;
import com.drarovik.main.chaosw.mvp.model.Order;
import com.drarovik.main.chaosw.mvp.model.OrderDetail;
import com.drarovik.main.chaosw.mvp.model.PageBean;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.drarovik.main.chaosw.mvp.model.Pay;
import com.drarovik.main.chaosw.mvp.model.QuestionHome;
import com.drarovik.main.chaosw.mvp.model.SectionBean;
import com.drarovik.main.chaosw.mvp.model.Share;
import com.drarovik.main.chaosw.mvp.model.SystemConfig;
import com.drarovik.main.chaosw.mvp.model.TopicRecordBean;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.mvp.model.WrongRecordBean;
import com.drarovik.main.chaosw.topic.TopicBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface Api {

    /**
     * 答卷接口
     */
    String SUBMIT_PAPER_URL = "paper/submit";
    String SUBMIT_EVALUATION_URL = "assess/submit";
    /**
     * Pairs with SECTION_URL: one path fetches a chapter's exercise list and this one posts the
     * answers back. Because submit declares its suff_url path with encoded = true, the slash in
     * "chapter/submit" goes into the URL unchanged. Without that flag, Retrofit would
     * percent-encode it as "chapter%2Fsubmit" and the request would go to a single-segment path.
     * Submissions through this route travel as a JSON RequestBody under the fixed JSON
     * Content-Type and Accept headers, not as form fields.
     */
    String SUBMIT_SECTION_URL = "chapter/submit";

    //试卷
    String PAPER_URL = "paper/getInfo";
    //评测试卷
    String EVALUATION_URL = "assess/test";
    /**
     * Lives under the same "assess/" prefix as EVALUATION_URL and SUBMIT_EVALUATION_URL but names
     * a different resource. A caller must choose the matching constant for the kind of assessment
     * it loads. Because getTopic takes any suff_url string, passing the wrong constant still
     * compiles and builds a valid request. The mistake only shows up in the server's reply, which
     * getTopic always tries to read as a List of TopicBean.
     */
    String PHASEEVALUATION_URL = "assess/knowledge_items";

    /**
     * Loaded through getTopic, which posts the caller's map as form fields to this path and
     * expects the reply to parse as a List of TopicBean. The same method fetches paper and
     * assessment questions, with only the path and the map contents changing. So any key a chapter
     * request needs, such as an identifier of the chapter, must be supplied in the map by the
     * caller. Nothing in the method signature enforces those keys.
     */
    String SECTION_URL = "chapter/get_list";

    /**
     * 同步密码接口
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Object>> syncPwd(@Url String url, @Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);


    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResult<LoginBean>> Login(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("user/findpassword")
    Observable<HttpResult<HttpData>> ResetPwd(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);


    /**
     * 课程接口
     */
    @FormUrlEncoded
    @POST("course/getCourseList")
    Observable<HttpResult<CourseHome>> CourseHome(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);
    /**
     * 获取代理机构信息
     */
    @FormUrlEncoded
    @POST("version/getAgencyImg")
    Observable<HttpResult<LoginBean.AgencyIconBean>> getAgencyInfo(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * APP 版本检查
     */
    @FormUrlEncoded
    @POST("version/check")
    Observable<HttpResult<Appupdate>> versionCheck(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 题库
     */
    @FormUrlEncoded
    @POST("tkproduct/gettiku")
    Observable<HttpResult<QuestionHome>> gettiku(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);


    /**
     * 获取科目列表
     */
    @POST("exam/getExamsSubject")
    Observable<HttpResult<List<CommonBean>>> getSubject();

    /**
     * 获取套餐科目列表
     */
    @FormUrlEncoded
    @POST("tkproduct/getPackageSubject")
    Observable<HttpResult<List<CommonBean>>> getPackageSubject(@FieldMap Map<String, Object> parameters);

    /**
     * 获取考试分类列表
     */
    @FormUrlEncoded()
    @POST("exam/getExams")
    Observable<HttpResult<List<CommonBean>>> getExams(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取我的考试列表
     */
    @POST("Mytiku/get_list")
    Observable<HttpResult<MyQuestionBankBean>> getMyQuestionList();

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<HttpResult<LoginBean>> Register(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 发送手机验证码
     */
    @FormUrlEncoded
    @POST("user/getcode")
    Observable<HttpResult<String>> getCode(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取栏目列表
     */
    @FormUrlEncoded
    @POST("circle/column")
    Observable<HttpResult<List<NewsChannelBean>>> getNewsChannels(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取栏目下资讯列表
     */
    @FormUrlEncoded
    @POST("circle/news")
    Observable<HttpResult<PageBean<List<CommonNewsDynamicBean>>>> getChannelNews(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取题目(套卷接口href地址和包含的book_id和paper_id值传进来)
     */
    @FormUrlEncoded
    @POST("{suff_url}")
    Observable<HttpResult<List<TopicBean>>> getTopic(@Path(value = "suff_url", encoded = true) String suff_url, @FieldMap Map<String, Object> parameters);

    /**
     * 提交接口(作答接口 章节练习等 href地址和包含的book_id和paper_id值传进来)
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("{suff_url}")
    Observable<HttpResult<TopicResultBean>> submit(@Header("token") boolean enToken, @Header("encrypt") boolean enEncrypt, @Path(value = "suff_url", encoded = true) String suff_url, @Body RequestBody body);

    /**
     * 上传播放记录
     */
    @FormUrlEncoded
    @POST("play/playLog")
    Observable<HttpResult<HttpData>> uploadPlayRecord(@FieldMap Map<String, Object> parameters);

    /**
     * 知识点评测
     */
    @POST("assess/knowledge")
    Observable<HttpResult<List<EvaluationSectionBean>>> getEvaluationknowledge();

    /**
     * 评测结果统计
     */
    @FormUrlEncoded
    @POST("assess/statistics")
    Observable<HttpResult<TopicResultBean>> getEvaluationDetail(@Field("id") int id);

    /**
     * 评测历史记录
     */
    @FormUrlEncoded
    @POST("assess/history")
    Observable<HttpResult<PageBean<List<EvaluationRecordBean>>>> getEvaluationHistory(@Field("type") int type, @Field("page") int page);

    /**
     * 我的课程
     */
    @POST("mycourse/getCourse")
    Observable<HttpResult<List<MyCourse>>> myCourses();

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("mycourse/detail")
    Observable<HttpResult<String>> classDetails(@Field("id") String id);

    /**
     * 上课记录
     */
    @FormUrlEncoded
    @POST("mycourse/classes")
    Observable<HttpResult<PageBean<List<ClassRecord>>>> classRecord(@Field("page") int page);

    /**
     * 订单列表
     */
    @FormUrlEncoded
    @POST("order/get_list")
    Observable<HttpResult<PageBean<List<Order>>>> order(@Field("status") String status, @Field("page") String page);

    /**
     * 订单详细
     */
    @FormUrlEncoded
    @POST("order/detail")
    Observable<HttpResult<OrderDetail>> orderDetail(@Field("sn") String sn);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("order/cancelOrder")
    Observable<HttpResult<HttpData>> cancelOrder(@Field("sn") String sn);


    /**
     * 我的直播课
     */
    @POST("mycourse/live_lesson")
    Observable<HttpResult<List<OnLineBean>>> getMyOnlineShow();

    /**
     * 直播点击，更新数据
     */
    @FormUrlEncoded
    @POST("play/get_live_lesson")
    Observable<HttpResult<LessonsBean>> getLiveInfo(@Field("lesson_id") String lesson_id);

    /**
     * 直播播放
     */
    @FormUrlEncoded
    @POST("play/get_live_url")
    Observable<HttpResult<LiveUrlBean>> getLiveUrl(@Field("lesson_id") String lesson_id);

    /**
     * 获取播放地址
     */
    @FormUrlEncoded
    @POST("play/videoVersion")
    Observable<HttpResult<CoursesPlay>> newMyCoursesPlay(@FieldMap Map<String, String> parameters);

    /**
     * 获取套卷列表题目
     */
    @FormUrlEncoded
    @POST("tkproduct/getPaperList")
    Observable<HttpResult<PageBean<List<PaperBean>>>> getPaperList(@Field("page") int page, @Field("subjectId") String subjectId, @Field("typeId") int typeId, @Field("limit") int limit);

    /**
     * 获取章节列表题目
     */
    @FormUrlEncoded
    @POST("tkproduct/knowledge")
    Observable<HttpResult<List<SectionBean>>> getSection(@Field("subjectId") String subjectId);

    /**
     * 获取下载地址
     */
    @FormUrlEncoded
    @POST("play/get_down_url")
    Observable<HttpResult<GetPlayUrl>> getPlayUr2(@Field("lesson_id") String lesson_id);

    /**
     * 获取播放的地址
     */
    @FormUrlEncoded
    @POST("play/get_video")
    Observable<HttpResult<GetPlayUrl>> getPlayUrl(@Field("lesson_id") String lesson_id);

    /**
     * 获取个人信息
     */
    @POST("user/getInfo")
    Observable<HttpResult<List<MyMessageBean>>> getMyMessageInfo();

    /**
     * 修改用户个人信息
     */
    @FormUrlEncoded
    @POST("personal/reviseInfo")
    Observable<HttpResult<Object>> alterUserInfo(@FieldMap Map<String, String> parameters);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("personal/updatePass")
    Observable<HttpResult<Object>> alterPsw(@FieldMap Map<String, Object> parameters);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("personal/updateMobile")
    Observable<HttpResult<Object>> alterPhone(@FieldMap Map<String, String> parameters);

    /**
     * 注销账号的文字提示
     */
    @POST("v2.0/cancel_txt")
    Observable<HttpResult<String>> getDelUserInfo();

    /**
     * 注销账号
     */
    @POST("v2.0/cancel")
    Observable<HttpResult<Object>> delUserInfo();

    /**
     * 全局广告
     */
    @FormUrlEncoded
    @POST("user/bullet")
    Observable<HttpResult<List<AdvertisingBean>>> getAdvertisingContent(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 设置消息已读
     */
    @FormUrlEncoded
    @POST("user/setRead")
    Observable<HttpResult<Object>> readMessage(@Field("type") String type, @Field("id") int id);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("user/noticeDel")
    Observable<HttpResult<Object>> delMyMessage(@Field("param") String param);

    /**
     * 登出
     */
    @POST("personal/logout")
    Observable<HttpResult<Object>> logout();

    /**
     * 收藏列表数据
     */
    @FormUrlEncoded
    @POST("favorite/get_list")
    Observable<HttpResult<PageBean<List<TopicBean>>>> getCollect(@Field("page") int page);
    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("favorite/cancel")
    Observable<HttpResult<Object>> cancalCollect(@FieldMap Map<String, Object> parameters);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("favorite/add")
    Observable<HttpResult<Object>> collect(@FieldMap Map<String, Object> parameters);

    /**
     * 获取错题分类题目数量
     */
    @POST("wrong_item/countInfo")
    Observable<HttpResult<List<WrongRecordBean>>> getErrorTypes();

    /**
     * 获取错题集分类数据
     */
    @FormUrlEncoded
    @POST("wrong_item/get_list")
    Observable<HttpResult<PageBean<List<TopicBean>>>> getErrorTypeList(@Field("type") int type, @Field("page") int page);


    /**
     * 用户上传异常日志接口
     */
    @FormUrlEncoded
    @POST("personal/crash_log")
    Observable<HttpResult<Object>> postExceptionInfo(@Field("content") String content);

    /**
     * 我的考试科目专项
     */
    @FormUrlEncoded
    @POST("exam/getExamSpecial")
    Observable<HttpResult<List<ExamSpecialBean>>> getExamSpecial(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取我的笔记
     */
    @FormUrlEncoded
    @POST("note/get_list")
    Observable<HttpResult<MyNote>> myNote(@Field("classId") String classId, @Field("page") int page);

    /**
     * 提问列表
     */
    @FormUrlEncoded
    @POST("askanswer/get_list")
    Observable<HttpResult<MyAskanswer>> getAskanswer(@Field("classId") String classId, @Field("page") int page, @Field("is_reply") String is_reply);

    /**
     * 删除笔记
     */
    @FormUrlEncoded
    @POST("note/remove")
    Observable<HttpResult<HttpData>> removeNote(@Field("ids") String ids);

    /**
     * 编辑笔记
     */
    @FormUrlEncoded
    @POST("note/edit")
    Observable<HttpResult<HttpData>> editNote(@Field("id") String id, @Field("content") String content);

    /**
     * 获取提问类型
     */
    @FormUrlEncoded
    @POST("askanswer/askType")
    Observable<HttpResult<List<AskType>>> getAskType(@FieldMap Map<String, Object> parameters);


    /**
     * 添加提问
     */
    @Multipart
    @POST("askanswer/add")
    Observable<HttpResult<HttpData>> askQuestions(@Part List<MultipartBody.Part> partList, @PartMap Map<String, RequestBody> requestBodyMap);


    /**
     * 添加笔记
     */
    @FormUrlEncoded
    @POST("note/write")
    Observable<HttpResult<HttpData>> addNotes(@FieldMap Map<String, String> parameters);

    /**
     * 修改评价
     */
    @POST("exam/assess")
    Observable<HttpResult<Object>> alterEvaluation();

    /**
     * 添加评价
     */
    @FormUrlEncoded
    @POST("mycourse/review")
    Observable<HttpResult<HttpData>> addEvaluation(@FieldMap Map<String, String> parameters);

    /**
     * 学习情况
     */
    @POST("personal/learning")
    Observable<HttpResult<Learning>> learning();

    /**
     * 获取用户课程课时
     */
    @POST("mycourse/getUserClassLesson")
    Observable<HttpResult<List<GetClassCourse>>> getClassCourse();


    /**
     * 用户动态
     */
    @FormUrlEncoded
    @POST("circle/userPost")
    Observable<HttpResult<PageBean<List<ExamCircleDynamicBean>>>> getUserDynamic(@FieldMap Map<String, Object> parameters);

    /**
     * 公开动态
     */
    @FormUrlEncoded
    @POST("circle/postList")
    Observable<HttpResult<PageBean<List<ExamCircleDynamicBean>>>> getPublicDynamic(@FieldMap Map<String, Object> parameters);

    /**
     * 获取动态详情及评论
     */
    @FormUrlEncoded
    @POST("circle/postDetail")
    Observable<HttpResult<ExamCircleDynamicBean>> getDynamicCommentDetail(@Field("id") int id, @Field("page") int page);

    /**
     * 赞动态
     */
    @FormUrlEncoded
    @POST("circle/upvote")
    Observable<HttpResult<Object>> likeDynamic(@Field("id") int id, @Field("type") String type);

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("circle/delPost")
    Observable<HttpResult<Object>> delDynamic(@Field("id") int id);

    /**
     * 发表评论
     */
    @FormUrlEncoded()
    @POST("circle/addReview")
    Observable<HttpResult<Object>> sendComment(@Field("id") int id, @Field("content") String content);

    /**
     * 发表动态
     */
    @Multipart
    @POST("circle/addPost")
    Observable<HttpResult<Object>> publicDynamic(@Part List<MultipartBody.Part> partList, @PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 套餐列表
     */
    @FormUrlEncoded
    @POST("course/getPackageList")
    Observable<HttpResult<Combor>> getCombor(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);


    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("order/coupon_list")
    Observable<HttpResult<PageBean<List<Coupons>>>> coupons(@Field("type") String type, @Field("page") String page);


    /**
     * 支付方式
     */
    @POST("order/checkPayMode")
    Observable<HttpResult<List<String>>> MethodOfPayment();

    /**
     * 再学一遍
     */
    @Multipart
    @POST("mycourse/relearn")
    Observable<HttpResult<HttpData>> heavyLearning(@Part List<MultipartBody.Part> partList, @PartMap Map<String, RequestBody> requestBodyMap);


    /**
     * 题目反馈
     */
    @Multipart
    @POST("user/recovery")
    Observable<HttpResult<HttpData>> topicfeedback(@Part List<MultipartBody.Part> partList, @PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 上传图片
     */
    @Multipart
    @POST("personal/upload")
    Observable<HttpResult<HeadPic>> uploadFile(@Part List<MultipartBody.Part> partList, @PartMap Map<String, RequestBody> requestBodyMap);

    /**
     * 关于我们
     */
    @FormUrlEncoded
    @POST("personal/about_us")
    Observable<HttpResult<AboutUs>> AboutUs(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 获取System的配置信息
     */
    @FormUrlEncoded
    @POST("agreement/getSystemConfig")
    Observable<HttpResult<SystemConfig>> getSystemConfig(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("personal/feedback")
    Observable<HttpResult<HttpData>> feedback(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 意见反馈结果
     */
    @FormUrlEncoded
    @POST("user/getCorrectItemList")
    Observable<HttpResult<PageBean<List<FeedBackResultBean>>>> getFeedBackResult(@Field("page") int page, @Field("limit") int limit);

    /**
     * 删除课程学习记录
     */
    @FormUrlEncoded
    @POST("mycourse/delete")
    Observable<HttpResult<HttpData>> deleteRecords(@Field("ids") String ids);

    /**
     * 删除答题记录
     */
    @FormUrlEncoded
    @POST("record/delete")
    Observable<HttpResult<Object>> delRecord(@Field("ids") String ids, @Field("type") String type);

    /**
     * 通过套卷的id 获取试卷详情信息
     */
    @FormUrlEncoded
    @POST("paper/detail")
    Observable<HttpResult<PaperBean>> getPaperDetail(@FieldMap Map<String, Object> parameters);


    /**
     * 获取分享课程的html
     */
    @FormUrlEncoded
    @POST("course/Share")
    Observable<HttpResult<Share>> share(@Field("class_id") String class_id);

    //获取系统帮助中心
    @FormUrlEncoded
    @POST("personal/help_centre")
    Observable<HttpResult<Help>> Help(@Header("token") boolean enToken, @FieldMap Map<String, Object> parameters);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("buy/createOrder")
    Observable<HttpResult<CreateOrder>> createOrder(@FieldMap Map<String, String> parameters);

    /**
     * 确认订单
     */
    @FormUrlEncoded
    @POST("buy/order")
    Observable<HttpResult<MakeSureOrder>> makeSureOrder(@Field("type") String type, @Field("id") String id);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("buy/pay")
    Observable<HttpResult<Pay>> pay(@FieldMap Map<String, String> parameters);

    /**
     * 查询支付状态
     */
    @FormUrlEncoded
    @POST("buy/queryOrder ")
    Observable<HttpResult<HttpData>> paymentState(@FieldMap Map<String, String> parameters);

    /**
     * 移除错题
     */
    @FormUrlEncoded
    @POST("wrong_item/remove")
    Observable<HttpResult<Object>> delWrong(@FieldMap Map<String, Object> parameters);

    /**
     * 试卷答题记录列表
     */
    @FormUrlEncoded
    @POST("record/get_paper")
    Observable<HttpResult<PageBean<List<TopicRecordBean>>>> getPaperRecord(@Field("page") int page);

    /**
     * 知识点答题记录列表
     */
    @FormUrlEncoded
    @POST("record/get_knowledge")
    Observable<HttpResult<PageBean<List<TopicRecordBean>>>> getKnowledgeRecord(@Field("page") int page);

    /**
     * 答题记录统计
     */
    @FormUrlEncoded
    @POST("record/statistics")
    Observable<HttpResult<TopicResultBean>> getRecordStatistics(@FieldMap Map<String, Object> parameters);

    /**
     * 获取课程大纲评价列表
     */
    @FormUrlEncoded
    @POST("mycourse/getClassReview")
    Observable<HttpResult<EvaluationDetails>> evaluationDetails(@Field("classId") String classId);

    /**
     * 查看课程评价
     */
    @FormUrlEncoded
    @POST("course/get_review")
    Observable<HttpResult<PageBean<List<GetReview>>>> getReview(@Field("id") String id,@Field("page") String page, @Field("type") String type);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("course/upvote")
    Observable<HttpResult<HttpData>> GetReview(@Field("id") String id);

    /**
     * 电子协议
     */
    @POST("mycourse/agreement_list")
    Observable<HttpResult<MyAgreement>> MyAgreement();

    /**
     * 查看电子协议
     */
    @FormUrlEncoded
    @POST("mycourse/agreement")
    Observable<HttpResult<AgreementDetails>> CheckAgreement(@Field("agreement_log_id") String agreement_log_id);

    /**
     * 签署电子协议
     */

    @FormUrlEncoded
    @POST("mycourse/sign_agreement")
    Observable<HttpResult<HttpData>> signAgreement(@FieldMap Map<String, Object> parameters);


    /**
     * 获取课表
     */
    @FormUrlEncoded
    @POST("mycourse/getPackageClass")
    Observable<HttpResult<List<MyPackageCourses>>> myPackageCourses(@Field("type") String type,@Field("package_id") String packageId);

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("course/detail")
    Observable<HttpResult<CourseDetails>> courseDetails(@FieldMap Map<String, String> parameters);

    /**
     * 课程详情
     */
    @FormUrlEncoded
    @POST("course/newDetail")
    Observable<HttpResult<CourseDetails>> newCourseDetails(@FieldMap Map<String, String> parameters);
}
