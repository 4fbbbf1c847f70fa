package appstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.response.GetAllTravelExcessReasonsResponse.TravelExcessReasonDTO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import tmc.TmcServer;

/**
 * Drives the app under Robolectric as its user does: starts the TMC stand-in and points the app's hosts at it
 * (tmc.host), opens the screens the app starts one after another, types, taps, reads what each screen shows,
 * and draws a screen into a PNG. Used by the app runner and the tests.
 */
public class AppDriver {

    public Activity current;

    /**
     * The URL of the TMC stand-in, started once per JVM (by TmcListener before the tests, else here) and named by
     * the host setting tmc.host.
     */
    public static synchronized String server() throws IOException {
        if (System.getProperty("tmc.host") == null) {
            System.setProperty("tmc.host", TmcServer.start().url());
        }
        return System.getProperty("tmc.host");
    }

    public AppDriver() throws IOException {
        server();
    }

    /** Opens an activity of the app by its class name, as the launcher or another screen would. */
    public Activity open(String className, Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
        intent = intent == null ? new Intent() : intent;
        intent.setClassName(app, className);
        current = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return current;
    }

    /** Logs in from the login screen as this user (password test-password); the screen it goes to (home). */
    public Activity login(String user, String password) throws ClassNotFoundException {
        open("com.jalvetix.smeclient.user.LoginActivity", null);
        type("phone_edit", user);
        type("pwd_edit", password);
        tap("ul_cb");
        tap("login_button");
        return next(20000);
    }

    /** Answers the screen that a tap opened for a result (a picker of another job) with this data. */
    public void answer(String idName, Intent data) {
        answer(() -> tap(idName), data);
    }

    /** Answers the screen that this tap (of a text, a cell) opened for a result with this data. */
    public void answer(Runnable tap, Intent data) {
        Activity asker = current;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap.run();
        Intent asked = waitFor(() -> shadowOf(asker).getNextStartedActivityForResult(), 10000).intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, data);
        idle();
    }

    /** Waits (running the app's main thread and clock) for the next activity the app starts, and opens it. */
    public Activity next(long millis) throws ClassNotFoundException {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), millis);
        if (intent == null) {
            return null;
        }
        return open(intent.getComponent().getClassName(), intent);
    }

    /** Runs the main looper and advances its clock until what() gives a value (not null, not false) or time runs out. */
    public <T> T waitFor(Supplier<T> what, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value) || System.currentTimeMillis() > end) {
                return value != null && !Boolean.FALSE.equals(value) ? value : null;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The windows of the current screen: its own, then the dialogs and pop-ups shown over it. */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(current.getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (!roots.contains(root) && activity(root.getContext()) == current) {
                    roots.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static Activity activity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The view with this id name (R.id.name) in any window. */
    public View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        for (View root : roots()) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void tap(String idName) {
        reach(view(idName)).performClick();
        idle();
    }

    /**
     * Scrolls a shown view into its window as its user would, letting the screen settle (drawn, so that sliding pages
     * arrive), and fails unless its centre, where the tap lands, then lies within the window; a view hidden on
     * another tab of the screen is left as it is.
     */
    public View reach(View v) {
        Rect shown = new Rect();
        if (v.isShown() && waitFor(() -> {
            View root = v.getRootView();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            return v.getGlobalVisibleRect(shown) && shown.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
        }, 3000) == null) {
            throw new AssertionError("out of reach on the screen (shown " + shown + "): " + v);
        }
        return v;
    }

    /** Taps the shown view whose text is this (a dialog's button, a link). */
    public void tapText(String text) {
        for (View root : roots()) {
            View v = find(root, text);
            if (v != null) {
                reach(v).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\" on " + current.getClass().getSimpleName());
    }

    /** Taps the shown list row (or the clickable box, a tab) holding the text: the list's item click, else the box's click. */
    public void tapRow(String text) {
        for (View root : roots()) {
            View shown = find(root, text);
            View v = shown;
            while (v != null && !v.isClickable() && v.getParent() instanceof View
                    && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = (View) v.getParent();
            }
            if (v != null) {
                reach(shown);
                if (!v.isClickable() && v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\" on " + current.getClass().getSimpleName());
    }

    /** On a booking form: once it shows the company's order tag, chooses this value of it in the tag's dialog. */
    public void chooseTag(String tag, String value) {
        waitFor(() -> screen().contains(" | " + tag), 10000);
        tapRow(tag);
        tapRow(value);
    }

    /** The view with this id name in the nearest box around the shown text (of a row among rows). */
    public View near(String text, String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        for (View root : roots()) {
            for (View v = find(root, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.findViewById(id) != null) {
                    return v.findViewById(id);
                }
            }
        }
        throw new AssertionError("no " + idName + " near \"" + text + "\" on " + current.getClass().getSimpleName());
    }

    /** Whether the two views share one row of one parent (a caption beside its figure). */
    public static boolean inRow(View a, View b) {
        return a != b && a.getParent() == b.getParent() && a.getTop() < b.getBottom() && b.getTop() < a.getBottom();
    }

    /** Hands the result of the finished current screen back to the screen that started it for a result (current again). */
    public void back(Activity asker) {
        shadowOf(asker).receiveResult(current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = asker;
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows: its activity and title, then each visible text (hints in brackets), windows in order. */
    public String screen() {
        StringBuilder sb = new StringBuilder(current.getClass().getSimpleName() + " \"" + current.getTitle() + "\":");
        for (View root : roots()) {
            texts(root, sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                sb.append(" | ").append(t.toString().replace('\n', ' '));
            } else if (hint != null && hint.length() > 0) {
                sb.append(" | [").append(hint).append(']');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * On a booking form's over-standard notice: opens the reason screen (the notice's 超标原因), submits the reason it
     * chose first (the first of the kind's reasons) and hands it back to the form, current again; that reason.
     */
    public String overStandardReason() throws ClassNotFoundException {
        Activity form = current;
        tapText("超标原因");
        next(5000);
        ListView reasons = (ListView) view("reason_list_view");
        waitFor(() -> reasons.getCount() > 1, 10000);
        String reason = ((TravelExcessReasonDTO) reasons.getItemAtPosition(0)).getReason();
        ((RoboMenuItem) menu("提交")).click();
        back(form);
        return reason;
    }

    /** The current screen's option menu item with this title (the action bar's buttons); a RoboMenuItem clicks it. */
    public MenuItem menu(String title) {
        RoboMenu menu = new RoboMenu(current);
        current.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Draws the current screen into a PNG file (needs Robolectric's native graphics). */
    public File png(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
