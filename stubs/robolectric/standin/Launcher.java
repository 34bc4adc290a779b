package standin;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import here.link.fastunlock.R;
import here.link.fastunlock.widget.UnLockingWidget;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the real MainApplication and MainActivity under Robolectric (the Android host)
 * and plays React Native's JS side, which is not in the repo. Each line of standard input is a call
 * "Module.method <rest>" (Module is a registered module's getName(); the rest of the line is the
 * method's String argument; Callback and Promise arguments are made here and print what they get),
 * or "sleep N" (seconds), or "task <lockMac> <instructionNum> <taskOrder> [content]" (the cloud's
 * admin side queues an instruction for the lock; prints its seqNum). Events the app emits to JS go
 * to standard output; Android's log goes to standard error.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final long CALL_WAIT_MS = 15000;
    /** The lock in range (setting lock.mac). */
    public static final String LOCK_MAC = System.getProperty("lock.mac", "C1:22:33:44:55:66");
    private final Gson gson = new Gson();
    /** React Native calls module methods on its own thread, not on the main thread. */
    private final HandlerThread modules = new HandlerThread("mqt_native_modules");
    private final List<String> out = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int printedEvents;
    public CloudServer cloud;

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
        boot();
        System.out.println("cloud " + cloud.baseUrl() + " lock " + LOCK_MAC);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            for (String result : call(line)) System.out.println(result);
        }
    }

    /**
     * Brings the host up as a user has it: Bluetooth on with its permissions granted, the lock in
     * range, the cloud serving, the fast-unlock widget on the home screen, MainActivity resumed.
     */
    public void boot() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LockDevice.install(LOCK_MAC, "HL-" + LOCK_MAC.replace(":", "").substring(6));
        cloud = new CloudServer().start();
        // the app update server and the Wi-Fi gateway are the cloud stand-in's too
        System.setProperty("update.host", cloud.baseUrl());
        System.setProperty("gateway.url", cloud.baseUrl() + "config");
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(UnLockingWidget.class, R.layout.melvotro_widget_lock_list);
        Robolectric.buildActivity(MainActivity.class).setup();
        modules.start();
    }

    /**
     * Runs one line: a call "Module.method <rest>" ($CLOUD in the rest is the cloud's base URL,
     * $TICKET:huid a ticket the cloud gave that user), or "sleep N". Returns what reached JS meanwhile.
     */
    public List<String> call(String line) throws InterruptedException {
        return call(line, CALL_WAIT_MS);
    }

    /** The same, waiting at most waitMs for the call's results. */
    public List<String> call(String line, long waitMs) throws InterruptedException {
        int from = out.size();
        if (line.startsWith("sleep ")) {
            pump((long) (Double.parseDouble(line.substring(6).trim()) * 1000), null);
        } else if (line.startsWith("task ")) {
            String[] t = line.substring(5).trim().split("\\s+");
            out.add("task " + cloud.addTask(t[0], t[1], t[2], t.length > 3 ? t[3] : null));
        } else {
            Matcher ticket = Pattern.compile("\\$TICKET:(\\w+)").matcher(line.replace("$CLOUD", cloud.baseUrl()));
            StringBuffer expanded = new StringBuffer();
            while (ticket.find()) ticket.appendReplacement(expanded, CloudServer.ticket(ticket.group(1)));
            Call call = new Call(ticket.appendTail(expanded).toString());
            new Handler(modules.getLooper()).post(call);
            pump(waitMs, call);
        }
        return new ArrayList<>(out.subList(from, out.size()));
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
            runStartedServices();
            printEvents();
            if (call != null && call.done && (call.replies > 0 ? call.answered : printedEvents > eventsBefore)) {
                return;
            }
        }
    }

    private void printEvents() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(ReactContext.JS_TAG);
        for (; printedEvents < events.size(); printedEvents++) {
            out.add(events.get(printedEvents).msg);
        }
    }

    /** Android runs the services the app starts; Robolectric only records them. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    continue;
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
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
                out.add(module + "." + method + " not found");
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                out.add(module + "." + method + " threw " + e.getCause());
            } catch (Exception e) {
                e.printStackTrace();
                out.add(module + "." + method + " failed: " + e);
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
            out.add(module + "." + method + " -> " + m.getName() + " "
                    + (value instanceof Throwable ? value.toString() : gson.toJson(value)));
            answered = true;
            return null;
        }
    }
}
