package server;

/** Part of the backend stand-in: registers every endpoint group. */
final class Endpoints {

    static void register(StubServer s) {
        StartApi.register(s);
    }
}
