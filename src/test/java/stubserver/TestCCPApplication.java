package stubserver;

import com.syrevel.retailplus.ronglian.CCPApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's application in the tests (robolectric.properties): as a test ends, so does the app's run
 * (StartLauncher.end): the answers still on their way reach that test's screens, which then close.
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
            StartLauncher.end();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
