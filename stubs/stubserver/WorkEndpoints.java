package stubserver;

/**
 * Part of the server stand-in (see StubServer): the endpoints of the work features (tasks, daily log, forms, visual display, store visits ...).
 */
final class WorkEndpoints {

    private WorkEndpoints() {
    }

    static void register(StubServer s) {
    }
}
