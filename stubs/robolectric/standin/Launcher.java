package standin;

import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the real MainApplication and MainActivity under Robolectric (the Android host)
 * and plays React Native's JS side, which is not in the repo. Each line of standard input is a call
 * "Module.method <rest>" (Module is a registered module's getName(); the rest of the line is the
 * method's String argument; Callback and Promise arguments are made here and print what they get),
 * or "sleep N" (seconds). Events the app emits to JS go to standard output; Android's log goes to
 * standard error.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final long CALL_WAIT_MS = 5000;
    private final Gson gson = new Gson();
    private int printedEvents;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        // The cloud (standin.CloudServer) and the lock in range (standin.LockDevice) start here,
        // before MainActivity: its update check runs 3 s after start.
        Robolectric.buildActivity(MainActivity.class).setup();
        // React Native calls module methods on its own looper thread, not on the main thread.
        HandlerThread modulesThread = new HandlerThread("mqt_native_modules");
        modulesThread.start();
        Handler modules = new Handler(modulesThread.getLooper());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.startsWith("sleep ")) {
                pump((long) (Double.parseDouble(line.substring(6).trim()) * 1000), null);
            } else {
                Call call = new Call(line);
                modules.post(call);
                pump(CALL_WAIT_MS, call);
            }
        }
    }

    /**
     * Keeps the main looper going in step with real time until the call's results are in (its
     * Callback or Promise answered, or else an event sent to JS) or the time is up.
     */
    private void pump(long millis, Call call) throws InterruptedException {
        int eventsBefore = printedEvents;
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            printEvents();
            if (call != null && call.done && (call.replies > 0 ? call.answered : printedEvents > eventsBefore)) {
                return;
            }
        }
    }

    private void printEvents() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(ReactContext.JS_TAG);
        for (; printedEvents < events.size(); printedEvents++) {
            System.out.println(events.get(printedEvents).msg);
        }
    }

    private class Call implements Runnable, InvocationHandler {
        private final String module;
        private final String method;
        private final String arg;
        private volatile boolean done;
        private volatile boolean answered;
        private int replies;

        Call(String line) {
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            arg = space < 0 ? null : line.substring(space + 1).trim();
            module = name.substring(0, name.indexOf('.'));
            method = name.substring(name.indexOf('.') + 1);
        }

        @Override
        public void run() {
            try {
                ReactContext context = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                for (NativeModule nativeModule : context.getNativeModules()) {
                    if (!nativeModule.getName().equals(module)) continue;
                    for (Method m : nativeModule.getClass().getMethods()) {
                        if (!m.getName().equals(method)) continue;
                        Class<?>[] types = m.getParameterTypes();
                        Object[] args = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            if (types[i] == Callback.class || types[i] == Promise.class) {
                                args[i] = Proxy.newProxyInstance(types[i].getClassLoader(), new Class<?>[]{types[i]}, this);
                                replies++;
                            } else {
                                args[i] = arg;
                            }
                        }
                        m.invoke(nativeModule, args);
                        return;
                    }
                }
                System.out.println(module + "." + method + " not found");
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                System.out.println(module + "." + method + " threw " + e.getCause());
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(module + "." + method + " failed: " + e);
            } finally {
                done = true;
            }
        }

        /**
         * A Callback or Promise of this call was answered by the app.
         */
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : toString();
            }
            Object value = args.length == 1 ? args[0] : args;
            System.out.println(module + "." + method + " -> " + m.getName() + " "
                    + (value instanceof Throwable ? value.toString() : gson.toJson(value)));
            answered = true;
            return null;
        }
    }
}
