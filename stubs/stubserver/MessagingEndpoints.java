package stubserver;

/**
 * Part of the server stand-in (see StubServer): the endpoints of messaging and contacts cards (message centre, chat, store and customer cards).
 */
final class MessagingEndpoints {

    private MessagingEndpoints() {
    }

    static void register(StubServer s) {
    }
}
