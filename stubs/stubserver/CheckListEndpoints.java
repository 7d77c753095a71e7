package stubserver;

/**
 * Part of the server stand-in (see StubServer): the endpoints of the check-lists (store tasks, templates, filling, approving, reports).
 */
final class CheckListEndpoints {

    private CheckListEndpoints() {
    }

    static void register(StubServer s) {
    }
}
