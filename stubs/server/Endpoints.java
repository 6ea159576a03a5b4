package server;

/** Part of the backend stand-in: registers every endpoint group. */
final class Endpoints {

    static void register(StubServer s) {
        StartApi.register(s);
        AccountApi.register(s);
        DownloadApi.register(s);
        OrderApi.register(s);
        CourseApi.register(s);
        HomeApi.register(s);
        DiscoverApi.register(s);
        PlayerApi.register(s);
        MyCoursesApi.register(s);
        AnswerApi.register(s);
        EvalApi.register(s);
        RecordsApi.register(s);
        LearningApi.register(s);
        BankApi.register(s);
        MineApi.register(s);
    }
}
