package stubserver;

import com.syrevel.retailplus.ronglian.CCPApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's application in the tests (robolectric.properties): as a test ends, the answers the
 * stand-in is still sending reach that test's screens (StartLauncher.drain), not the next test's start.
 */
public class TestCCPApplication extends CCPApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            StartLauncher.drain();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
