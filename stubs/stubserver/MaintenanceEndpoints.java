package stubserver;

/**
 * Part of the server stand-in (see StubServer): the endpoints of store maintenance (repair and prop requests, approvals, work orders) and the Contacts tab.
 */
final class MaintenanceEndpoints {

    private MaintenanceEndpoints() {
    }

    static void register(StubServer s) {
    }
}
