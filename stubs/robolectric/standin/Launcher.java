package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.melvotro.homestay.app.MainActivity;
import com.melvotro.homestay.app.MainApplication;

import here.link.fastunlock.R;
import here.link.fastunlock.widget.MyRemoteViewsService;
import here.link.fastunlock.widget.UnLockingWidget;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
 * admin side queues an instruction for the lock; prints its seqNum), or one of the phone's and its
 * user's acts (see {@link #act}). Events the app emits to JS go to standard output; Android's log
 * goes to standard error.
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
    private final Set<ConnectivityManager.NetworkCallback> answeredRequests = new HashSet<>();
    private int printedEvents;
    private int resultEvents;
    private ActivityController<MainActivity> main;
    /** The contacts picker the app started and the user has not answered yet. */
    private Intent picker;
    private RemoteViewsService.RemoteViewsFactory widgetRows;
    private int widgetId;
    private Pair<Integer, Boolean> joinedNetwork;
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
     * Brings the host up as a user has it: Bluetooth on, every permission the app asks for granted,
     * mobile data on and Wi-Fi joined to none, the lock in range, the cloud serving, the fast-unlock
     * widget on the home screen, MainActivity resumed.
     */
    public void boot() throws IOException, PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        LockDevice.install(LOCK_MAC, "HL-" + LOCK_MAC.replace(":", "").substring(6));
        cloud = new CloudServer().start();
        // the app update server and the Wi-Fi gateway are the cloud stand-in's too
        System.setProperty("update.host", cloud.baseUrl());
        System.setProperty("gateway.url", cloud.baseUrl() + "config");
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(UnLockingWidget.class, R.layout.melvotro_widget_lock_list);
        main = Robolectric.buildActivity(MainActivity.class).setup();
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
        } else if (!line.split(" ")[0].contains(".")) {
            act(line.split(" ", 2)[0], line.contains(" ") ? line.split(" ", 2)[1].trim() : "");
            pump(500, null);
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
        int eventsBefore = resultEvents;
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            runStartedServices();
            runStartedActivities();
            followWifi();
            printEvents(call);
            if (call != null && call.done && (call.replies > 0 ? call.answered : resultEvents > eventsBefore)) {
                return;
            }
        }
    }

    /** Events go out as they come; a change of a lock's link is the result of bluetoothConnectStatus only. */
    private void printEvents(Call call) {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag(ReactContext.JS_TAG);
        for (; printedEvents < events.size(); printedEvents++) {
            String event = events.get(printedEvents).msg;
            out.add(event);
            if (!event.startsWith("bluetoothConnectStatusResult ") || call != null && call.method.equals("bluetoothConnectStatus")) {
                resultEvents++;
            }
        }
    }

    /**
     * The phone's and its user's acts, as Android and a user would do them:
     * "tap <text>" taps the button of that text in the dialog on screen;
     * "pick <name> <number>" picks that contact in the contacts picker the app opened, "pick back" leaves it;
     * "widget" prints what the home screen's widget shows, "widget tap [<row text>]" taps a lock's row,
     * or else the widget's button;
     * "home" leaves the app to the home screen, "front" brings it back;
     * "wifi scan <ssid>[/<security>] ..." sets the Wi-Fi networks in range; "mobile on|off" switches mobile data;
     * "bluetooth on|off" switches Bluetooth.
     */
    private void act(String verb, String rest) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        if (verb.equals("pick") && picker == null) {
            out.add("no contacts picker on screen");
            return;
        }
        switch (verb + (rest.isEmpty() ? "" : " " + rest.split(" ")[0])) {
            case "home":
                main.pause().stop();
                return;
            case "front":
                main.restart().resume();
                return;
            case "widget":
                printWidget();
                return;
            case "widget tap":
                tapWidget(rest.substring(3).trim());
                return;
            case "pick back":
                shadowOf(main.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
                picker = null;
                return;
            case "wifi scan":
                List<ScanResult> results = new ArrayList<>();
                for (String network : rest.substring(4).trim().split("\\s+")) {
                    ScanResult result = new ScanResult();
                    result.SSID = network.split("/")[0];
                    result.capabilities = network.contains("/") ? "[" + network.split("/")[1] + "]" : "[ESS]";
                    results.add(result);
                }
                shadowOf(wifi).setScanResults(results);
                return;
            case "mobile on":
            case "mobile off":
                setNetwork(ConnectivityManager.TYPE_MOBILE, rest.equals("on"));
                return;
            case "bluetooth on":
            case "bluetooth off":
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(rest.equals("on"));
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                        rest.equals("on") ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
                return;
        }
        if (verb.equals("tap")) {
            tapDialog(rest);
        } else if (verb.equals("pick")) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, rest.substring(0, rest.lastIndexOf(' ')));
            contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, rest.substring(rest.lastIndexOf(' ') + 1));
            Intent picked = new Intent().setData(app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact));
            shadowOf(main.get()).receiveResult(picker, Activity.RESULT_OK, picked);
            picker = null;
        } else {
            out.add("unknown line: " + verb + " " + rest);
        }
    }

    private void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            out.add("no button " + text + " on screen");
        } else {
            button.performClick();
        }
    }

    /** The text view on screen under the given one that shows that text (the first one for null). */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** What the home screen shows of the widget: its button, or the lock list's rows with their status icons. */
    private void printWidget() {
        View widget = widgetView();
        GridView list = widget.findViewById(R.id.widget_list);
        if (list == null) {
            out.add("widget: [" + ((TextView) find(widget, null)).getText() + "]");
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        if (rows().getCount() == 0) out.add("widget: no rows");
        for (int i = 0; i < rows().getCount(); i++) {
            View row = rows().getViewAt(i).apply(app, list);
            ImageView status = row.findViewById(R.id.widget_room_status);
            out.add("widget: " + ((TextView) row.findViewById(R.id.widget_room_name)).getText() + " ("
                    + (status.getVisibility() == View.VISIBLE ? app.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId()) : "unlocking") + ")");
        }
    }

    /**
     * The home screen's tap: on a row it applies the row as a collection item and sends the list's
     * template with the row's fill-in; on the button it sends the button's pending intent.
     */
    private void tapWidget(String rowText) {
        Application app = RuntimeEnvironment.getApplication();
        View widget = widgetView();
        GridView list = widget.findViewById(R.id.widget_list);
        try {
            if (list == null) {
                find(widget, null).performClick();
                return;
            }
            for (int i = 0; i < rows().getCount(); i++) {
                RemoteViews row = rows().getViewAt(i);
                View view = row.apply(app, list);
                if (!((TextView) view.findViewById(R.id.widget_room_name)).getText().toString().equals(rowText)) continue;
                ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class,
                        ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
                Object response = row.apply(app, list).getTag(com.android.internal.R.id.fillInIntent);
                if (response != null) {
                    ((PendingIntent) list.getTag()).send(app, 0, ReflectionHelpers.<Intent>getField(response, "mFillIntent"));
                }
                return;
            }
            out.add("no widget row " + rowText);
        } catch (PendingIntent.CanceledException e) {
            out.add("widget tap failed: " + e);
        }
    }

    private View widgetView() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
    }

    /** The widget's list adapter, which the home screen binds from MyRemoteViewsService. */
    private RemoteViewsService.RemoteViewsFactory rows() {
        if (widgetRows == null) {
            widgetRows = Robolectric.setupService(MyRemoteViewsService.class).onGetViewFactory(new Intent());
        }
        return widgetRows;
    }

    /** The phone joins the Wi-Fi network of that name and tells the apps. */
    private void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo network = setNetwork(ConnectivityManager.TYPE_WIFI, true);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    private NetworkInfo setNetwork(int type, boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo network = ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, network);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return network;
    }

    /**
     * Android's part in Wi-Fi: the phone joins the network an app enables, and answers an app's
     * request for a Wi-Fi network once Wi-Fi is up, on its own thread.
     */
    private void followWifi() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        if (enabled != null && enabled != joinedNetwork) {
            joinedNetwork = enabled;
            joinWifi(shadowOf(wifi).getWifiConfiguration(enabled.first).SSID.replace("\"", ""));
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork == null || !wifiNetwork.isConnected()) return;
        for (final ConnectivityManager.NetworkCallback request : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (!answeredRequests.add(request)) continue;
            new Thread(() -> request.onAvailable(ShadowNetwork.newInstance(1)), "ConnectivityThread").start();
        }
    }

    /**
     * Android carries out the activities the app starts: an intent for MainActivity (singleTask)
     * reaches its onNewIntent, another of the app's activities is created, the contacts picker waits
     * for the user's "pick"; what belongs to other apps is printed.
     */
    private void runStartedActivities() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().equals(MainActivity.class.getName())) {
                main.newIntent(intent);
            } else if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
                } catch (ClassNotFoundException e) {
                    out.add("no activity " + component.getClassName());
                }
            } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
                picker = intent;
            } else {
                out.add("started " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : "") + " " + (intent.getType() != null ? intent.getType() : ""));
            }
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
        final String method;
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
