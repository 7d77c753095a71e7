// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: an in-process bus.
// register() collects the @Subscriber methods of an object (private ones too); post(event, tag)
// calls every registered method with that tag whose parameter takes the event (or that has no
// parameter), on the main looper, as the callers update views from their handlers.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) return;
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || m.getParameterTypes().length > 1) continue;
                m.setAccessible(true);
                registrations.add(new Registration(subscriber, m, s.tag()));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Object o = registrations.get(i).target.get();
            if (o == null || o == subscriber) registrations.remove(i);
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                if (r.tag.equals(tag) && r.accepts(event)) targets.add(r);
            }
        }
        for (final Registration r : targets) {
            final Object ev = event;
            // Every receiver runs on the main looper. It runs at once when the post comes from the
            // main looper, and is queued otherwise. AndroidEventBus instead picks the thread from
            // the subscriber's mode (main, the posting thread or async), and this stub's
            // annotation has no such mode.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.deliver(ev);
            } else {
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        r.deliver(ev);
                    }
                });
            }
        }
    }

    private synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    private static Class<?> boxed(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }

    private final class Registration {
        final WeakReference<Object> target;
        final Method method;
        final String tag;

        Registration(Object target, Method method, String tag) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            Class<?>[] p = method.getParameterTypes();
            if (p.length == 0) return true;
            if (event == null) return !p[0].isPrimitive();
            return boxed(p[0]).isInstance(event);
        }

        void deliver(Object event) {
            Object o = target.get();
            if (o == null) return;
            synchronized (EventBus.this) {
                if (!registrations.contains(this)) return;  // unregistered meanwhile
            }
            try {
                if (method.getParameterTypes().length == 0) method.invoke(o);
                else method.invoke(o, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
