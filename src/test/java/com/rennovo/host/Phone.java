package com.rennovo.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: runs the app as a phone would, under Robolectric. Not a test (surefire runs *Test classes only).
 * <pre>
 * mvn -q test-compile exec:java@phone -Dactivity=com.rennovo.Qibla -Dextras=key=value,k2=int:2 -Dsteps="tap:rlqibla;back"
 * </pre>
 * Steps, separated by ';':
 *   tap:ID | tap:ID@N | tap:=Text  click a view by id name (the N-th shown one), or by its text (dialog buttons too)
 *   type:ID=text              tap into an EditText (it takes the focus from the last one) and type text
 *   done:ID                   press the keyboard's Done on that field
 *   seek:ID=N                 drag a SeekBar to N
 *   hold:ID | hold:ID@N | hold:LIST=N  long-press a view (the N-th shown one), or row N of a list
 *   tab:ID=N                  tap tab N of a TabLayout
 *   start:CLASS               the host starts that screen by name, on top of what runs
 *   item:ID=N | item:dialog=N pick item N of a list, spinner or grid (or of the open dialog's list)
 *   back                      press back
 *   location:LAT,LON          set the device location (GPS and network)
 *   advance:MINUTES           move the clock on
 *   clock:HH:MM               the device's clock shows that time (its time zone is set so)
 *   alarms | alarms:all       fire the alarms that are due (or every scheduled alarm)
 *   broadcast:ACTION|CLASS    send a broadcast (to a receiver of the app, when a class is named)
 *   widget:CLASS:LAYOUT       add a home-screen widget of that provider with that layout, and show it
 *   push:JSON                 deliver a push message with that data
 *   notification:N | notification:=Text  tap the N-th posted notification, or the one whose title contains Text
 *   service:CLASS             start a service by name (as the system would)
 *   allow | deny              answer the permission request the app made
 *   grant:PERMISSION          the user grants a permission in the system settings (e.g. ACCESS_FINE_LOCATION)
 *   place:CITY,COUNTRY,CC     what the device's geocoder answers for the location
 *   wait:MS                   let background work run
 * The local server that stands in for the app's servers (stubs/localserver) runs for the whole session (FreshProcess).
 * Then it prints the top activity, its views, any dialog, toasts, notifications and the local server's requests, and writes -Dpng (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Phone.DeviceGeocoder.class)
public class Phone {

    /**
     * The device's geocoder: answers every look-up with the place that the last place: step (or a test) gave. Robolectric's
     * own answers only on the instance a test holds; the app makes its own.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        public static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return answer;
        }
    }


    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> forResult = new ArrayDeque<>();
    private Application app;
    private View widgetView;
    private Location lastLocation;
    private Activity asking;
    private ShadowActivity.PermissionsRequest asked;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS, true);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_NETWORK, true);
        Intent start;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.isEmpty() ? "com.rennovo.HomeScreen" : found.get(0).activityInfo.name;
        }
        start = new Intent().setClassName(app, name);
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            if (eq > 0) putExtra(start, kv.substring(0, eq), kv.substring(eq + 1));
        }
        launch(start, null);
        settle();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                perform(step);
            } catch (Exception | LinkageError e) {
                System.out.println("  step failed: " + e);
                e.printStackTrace(System.out);
            }
            settle();
        }
        report();
    }

    /** value: text, int:N, bool:B, or new:CLASS/field=value/... (a Parcelable made with its no-argument constructor). */
    private static void putExtra(Intent intent, String key, String value) throws Exception {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else if (value.startsWith("new:")) {
            String[] parts = value.substring(4).split("/");
            Object made = Class.forName(parts[0]).getConstructor().newInstance();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                java.lang.reflect.Field field = made.getClass().getDeclaredField(parts[i].substring(0, eq));
                field.setAccessible(true);
                String text = parts[i].substring(eq + 1);
                Class<?> type = field.getType();
                field.set(made, type == int.class ? (Object) Integer.parseInt(text)
                        : type == boolean.class ? (Object) Boolean.parseBoolean(text) : text);
            }
            intent.putExtra(key, (android.os.Parcelable) made);
        } else {
            intent.putExtra(key, value);
        }
    }

    private void launch(Intent intent, Intent requestIntent) throws ClassNotFoundException {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        forResult.push(requestIntent == null ? new Intent("none") : requestIntent);
        System.out.println("  started " + cls.getName());
        c.setup();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and background work, then follows the activities and services the app started. */
    private void settle() throws Exception {
        boolean waited = false;
        for (int round = 0; round < 20; round++) {
            for (int i = 0; i < 5; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            boolean changed = false;
            ShadowApplication sa = shadowOf(app);
            Intent next;
            while ((next = sa.getNextStartedService()) != null) {
                startService(next);
                changed = true;
            }
            Activity top = top();
            if (top != null && shadowOf(top).getLastRequestedPermission() != null && shadowOf(top).getLastRequestedPermission() != asked) {
                asked = shadowOf(top).getLastRequestedPermission();
                asking = top;
                System.out.println("  permission asked: " + String.join(", ", asked.requestedPermissions) + " (answer: allow or deny)");
            }
            if (top != null) {
                ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
                if (started != null) {
                    sa.getNextStartedActivity();
                    changed |= follow(started.intent, started.intent);
                }
            }
            while ((next = sa.getNextStartedActivity()) != null) changed |= follow(next, null);
            top = top();
            if (top != null && top.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Intent request = forResult.pop();
                ShadowActivity shadowDone = shadowOf(done.get());
                done.pause().stop().destroy();
                System.out.println("  finished " + done.get().getClass().getName());
                if (!stack.isEmpty()) {
                    if (!"none".equals(request.getAction())) shadowOf(top()).receiveResult(request, shadowDone.getResultCode(), shadowDone.getResultIntent());
                    stack.peek().restart().start().resume();
                }
                changed = true;
            }
            if (!changed) {
                if (waited) return;
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a person takes a moment per step
                waited = true;
            }
        }
    }

    private boolean follow(Intent intent, Intent requestIntent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return false;
                System.out.println("  intent to outside the app: " + intent);
                return false;
            }
            intent = new Intent(intent).setClassName(app, ri.activityInfo.name);
        }
        if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("  intent to outside the app: " + intent);
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (stack.size() > 1 && !stack.peek().get().getClass().getName().equals(intent.getComponent().getClassName())) {
                stack.pop().pause().stop().destroy();
                forResult.pop();
            }
        }
        launch(intent, requestIntent);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) return;
        Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        System.out.println("  service started " + cls.getName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private void perform(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap": {
                View v = arg.startsWith("=") ? findByText(arg.substring(1)) : findById(arg);
                if (v == null) throw new IllegalStateException("no visible view " + arg);
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
                break;
            }
            case "type": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                if (!(v instanceof EditText)) throw new IllegalStateException("no EditText " + arg);
                v.requestFocus();
                ((EditText) v).setText(arg.substring(eq + 1));
                break;
            }
            case "done": {
                View v = findById(arg);
                if (!(v instanceof TextView)) throw new IllegalStateException("no text field " + arg);
                ((TextView) v).onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            }
            case "seek": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                if (!(v instanceof SeekBar)) throw new IllegalStateException("no SeekBar " + arg);
                SeekBar bar = (SeekBar) v;
                SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
                if (listener != null) listener.onStartTrackingTouch(bar);
                Method drag = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
                drag.setAccessible(true);
                drag.invoke(bar, Integer.parseInt(arg.substring(eq + 1)), true, false); // fromUser, as a drag
                if (listener != null) listener.onStopTrackingTouch(bar);
                break;
            }
            case "hold": {
                int eq = arg.indexOf('=');
                if (eq > 0) {
                    View v = findById(arg.substring(0, eq));
                    if (!(v instanceof AdapterView)) throw new IllegalStateException("no list " + arg);
                    AdapterView<?> list = (AdapterView<?>) v;
                    int n = Integer.parseInt(arg.substring(eq + 1));
                    View row = list.getChildAt(n - list.getFirstVisiblePosition());
                    if (row == null) throw new IllegalStateException("row not shown " + arg);
                    if (list.getOnItemLongClickListener() == null) row.performLongClick(); // the row listens itself
                    else list.getOnItemLongClickListener().onItemLongClick(list, row, n, list.getItemIdAtPosition(n));
                    break;
                }
                View v = findById(arg);
                if (v == null) throw new IllegalStateException("no visible view " + arg);
                while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performLongClick();
                break;
            }
            case "tab": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                if (!(v instanceof TabLayout)) throw new IllegalStateException("no TabLayout " + arg);
                ((TabLayout) v).getTabAt(Integer.parseInt(arg.substring(eq + 1))).select();
                break;
            }
            case "start":
                launch(new Intent().setClassName(app, arg), null);
                break;
            case "item": {
                int eq = arg.indexOf('=');
                String id = arg.substring(0, eq);
                int n = Integer.parseInt(arg.substring(eq + 1));
                View v = id.equals("dialog") ? firstAdapterView(dialogRoot()) : findById(id);
                if (!(v instanceof AdapterView)) throw new IllegalStateException("no list " + id);
                AdapterView<?> list = (AdapterView<?>) v;
                if (list instanceof Spinner) {
                    list.setSelection(n);
                } else {
                    View child = list.getAdapter().getView(n, null, list);
                    list.performItemClick(child, n, list.getAdapter().getItemId(n));
                }
                break;
            }
            case "back":
                if (dialog() != null) dialog().onBackPressed();
                else top().onBackPressed();
                break;
            case "location": {
                String[] ll = arg.split(",");
                Location loc = new Location(LocationManager.GPS_PROVIDER);
                loc.setLatitude(Double.parseDouble(ll[0]));
                loc.setLongitude(Double.parseDouble(ll[1]));
                loc.setAccuracy(5);
                lastLocation = loc;
                loc.setTime(System.currentTimeMillis());
                loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                shadowOf(lm).setLocationEnabled(true);
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
                shadowOf(lm).simulateLocation(loc);
                Location net = new Location(loc);
                net.setProvider(LocationManager.NETWORK_PROVIDER);
                shadowOf(lm).simulateLocation(net);
                break;
            }
            case "advance":
                ShadowSystemClock.advanceBy(Duration.ofMinutes(Long.parseLong(arg)));
                break;
            case "clock": {
                String[] hm = arg.split(":");
                com.sydatro.Place.clockAt(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])); // the device's zone, as the tests set it
                break;
            }
            case "alarms": {
                ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(am.getScheduledAlarms())) {
                    boolean elapsed = a.getType() == AlarmManager.ELAPSED_REALTIME || a.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
                    long now = elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
                    if (arg.equals("all") || a.getTriggerAtMs() <= now) {
                        System.out.println("  alarm fired: " + (a.operation != null ? shadowOf(a.operation).getSavedIntent() : a.getTag()));
                        am.fireAlarm(a);
                    }
                }
                break;
            }
            case "broadcast": {
                Intent b = new Intent(arg);
                try {
                    if (android.content.BroadcastReceiver.class.isAssignableFrom(Class.forName(arg))) b = new Intent().setClassName(app, arg);
                } catch (ClassNotFoundException notAReceiver) {
                    // an action
                }
                app.sendBroadcast(b);
                break;
            }
            case "widget": {
                String[] parts = arg.split(":");
                @SuppressWarnings("unchecked")
                Class<? extends AppWidgetProvider> cls = (Class<? extends AppWidgetProvider>) Class.forName(parts[0]);
                int layout = app.getResources().getIdentifier(parts[1], "layout", app.getPackageName());
                AppWidgetManager awm = AppWidgetManager.getInstance(app);
                int id = shadowOf(awm).createWidget(cls, layout);
                widgetView = shadowOf(awm).getViewFor(id);
                break;
            }
            case "push": {
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("data", arg);
                ResolveInfo ri = app.getPackageManager().resolveService(push, 0);
                startService(push.setClassName(app, ri.serviceInfo.name));
                break;
            }
            case "notification": {
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> posted = shadowOf(nm).getAllNotifications();
                Notification tapped = arg.startsWith("=") ? null : posted.get(Integer.parseInt(arg));
                for (Notification n : posted) {
                    CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                    if (tapped == null && title != null && title.toString().contains(arg.substring(1))) tapped = n;
                }
                if (tapped == null) throw new IllegalStateException("no notification titled " + arg.substring(1));
                tapped.contentIntent.send();
                break;
            }
            case "service":
                startService(new Intent().setClassName(app, arg));
                break;
            case "allow":
            case "deny": {
                if (asked == null) throw new IllegalStateException("no permission asked");
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    if (verb.equals("allow")) shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
                    results[i] = verb.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                break;
            }
            case "place": {
                String[] p = arg.split(",");
                Address a = new Address(Locale.US);
                a.setLocality(p[0]);
                a.setCountryName(p.length > 1 ? p[1] : null);
                a.setCountryCode(p.length > 2 ? p[2] : null);
                a.setAddressLine(0, arg);
                if (lastLocation != null) {
                    a.setLatitude(lastLocation.getLatitude());
                    a.setLongitude(lastLocation.getLongitude());
                }
                DeviceGeocoder.answer = new ArrayList<>(List.of(a));
                break;
            }
            case "grant":
                shadowOf(app).grantPermissions(arg.contains(".") ? arg : "android.permission." + arg);
                break;
            case "wait":
                Thread.sleep(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The newest dialog that is still showing: the one a user sees, also when a later one was closed over it. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i);
        }
        return null;
    }

    private View dialogRoot() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (dialogRoot() != null) roots.add(dialogRoot());
        if (widgetView != null) roots.add(widgetView);
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The view with this id (a shown one first), or with ID@N the N-th shown one. */
    private View findById(String idName) {
        int at = idName.indexOf('@');
        if (at > 0) return nthById(idName.substring(0, at), Integer.parseInt(idName.substring(at + 1)));
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The N-th (from 0) shown view with this id, in screen order (rows of a list or grid share their ids). */
    private View nthById(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, id, found);
        return n < found.size() ? found.get(n) : null;
    }

    private void collect(View v, int id, List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, found);
        }
    }

    private View findByText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    private View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View firstAdapterView(View v) {
        if (v instanceof AdapterView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = firstAdapterView(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private void report() throws Exception {
        Activity top = top();
        System.out.println("== top activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) dump(top.getWindow().getDecorView(), 0);
        View dialog = dialogRoot();
        if (dialog != null) {
            System.out.println("== dialog");
            dump(dialog, 0);
        }
        if (widgetView != null) {
            System.out.println("== widget");
            dump(widgetView, 0);
        }
        for (Toast t : shadowOf(app).getShownToasts()) {
            View tv = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
            System.out.println("== toast: " + (tv instanceof TextView ? ((TextView) tv).getText() : ShadowToast.getTextOfLatestToast()));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (String request : localserver.LocalServer.requests()) System.out.println("== server request: " + request);
        View root = dialog != null ? dialog : widgetView != null ? widgetView : top != null ? top.getWindow().getDecorView() : null;
        if (root == null) return;
        View base = top != null ? top.getWindow().getDecorView() : root;
        int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
        if (base.getWidth() == 0) {
            base.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            base.layout(0, 0, 480, 800);
            w = 480;
            h = 800;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        if (root != base) {
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        if (png.getParentFile() != null) png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getPath());
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE && depth > 0) return; // not isShown(): a widget's views are in no window
        String id = "";
        if (v.getId() > 0) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                id = String.valueOf(v.getId());
            }
        }
        String text = "";
        if (v instanceof TextView) text = String.valueOf(((TextView) v).getText()).replace('\n', ' ');
        if (v instanceof CompoundButton) text += ((CompoundButton) v).isChecked() ? " [on]" : " [off]";
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) text += " (" + ((AdapterView<?>) v).getAdapter().getCount() + " items)";
        if (!id.isEmpty() || !text.trim().isEmpty()) {
            System.out.println("  ".repeat(Math.min(depth, 12)) + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
