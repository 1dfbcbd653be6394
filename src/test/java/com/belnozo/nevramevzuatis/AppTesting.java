package com.belnozo.nevramevzuatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;


import app.list.AdManager;
import app.list.DatabaseCopier;
import c.b.a.a.a.n;
import app.common.AppState;

import java.io.File;
import java.util.function.BooleanSupplier;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.UpdateServer;

/** What the tests share: the stand-in server, fresh static state, and screen helpers. */
public abstract class AppTesting {

    /**
     * Static fields outlive a single test, so everything shared is reset before each one.
     */
    @Before
    public void startServerAndResetState() throws Exception {
        UpdateServer.start(app().getString(R.string.appFolder), new File("target/server"));
        AdManager.click_count = 0;
        n.ALLOWED.clear();
        n.OWNED.clear();
        AppState.selectedDetailId = "0";
        AppState.selectedCaseId = "0";
        AppOpenManager.isShowingAd = false;
        // Each test has its own data folders, which FileProvider would otherwise keep from the first.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // AnaSayfaYeni creates the database at the app's start; screens opened directly rely on it.
        new DatabaseCopier(app()).createDatabase();
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * commit() writes at once, so a screen opened next already reads the subscription.
     */
    public static void subscribe() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("IsSubis", 1).commit();
    }

    /** Starts a screen with string extras given as name/value pairs, as the app's own code does. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Bundle b = new Bundle();
        // Extras go in name/value pairs. An odd count throws on the last name, which has no value.
        for (int i = 0; i < extras.length; i += 2) {
            b.putString(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtras(b)).setup().get();
    }

    /** Starts the screen that the activity asked for last, after checking which one it is. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the intent off the queue, so a second call sees the next one. It is null if
        // nothing was started, and then the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue(v.performClick());
        idle();
    }

    /** The row view the list's adapter makes for the position, as the list would show it. */
    public static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // With no recycled view the adapter builds a fresh row, unlike shownRow.
        return list.getAdapter().getView(position, null, list);
    }

    /** The first row the list lays out, recycled from the rows it showed before. */
    public static View shownRow(Activity activity, int listId) {
        // The idle lets the list lay out first. getChildAt(0) is null when no row is laid out.
        idle();
        return ((ListView) activity.findViewById(listId)).getChildAt(0);
    }

    public static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    public static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks the toolbar's back arrow. */
    public static void back(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton in the toolbar is clicked; the back arrow is one of them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network and background tasks are real). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds, before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
