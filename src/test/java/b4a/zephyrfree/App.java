/*
 * Helpers shared by the Robolectric tests to mimic a cold start. They reset the static fields that
 * would otherwise carry over between tests in one JVM, store a consent answer, launch main through
 * its launcher intent and run the delayed main-looper work. Tests call newProcess before start,
 * because the BA objects and first-time flags are static.
 */
package b4a.zephyrfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, each time in a fresh process. */
final class App {
    private App() {
    }

    /** Clears what a process keeps, as a new process would. */
    static void newProcess() throws Exception {
        main.processBA = null;
        main.mostCurrent = null;
        main.previousOne = null;
        main.isFirst = true;
        main.afterFirstLayout = false;
        // processGlobalsRun is private in main, so reflection clears it, and this name must match
        // the field.
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        starter.processBA = null;
        meter.processBA = null;
        meter.mostCurrent = null;
        meter.isFirst = true;
    }

    /** The answer that the consent form would have stored. */
    static void consent(String state) {
        RuntimeEnvironment.getApplication().getSharedPreferences("consent", 0).edit()
                .putString("state", state).commit();
    }

    /** Starts main from the launcher intent and lets it lay out, create and resume. */
    static ActivityController<main> start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("b4a.zephyrfree");
        // setup runs create, start, postCreate, resume and visible, and idle then runs the 5 ms
        // layout polls and the events they raise.
        ActivityController<main> controller = Robolectric.buildActivity(main.class, launcher).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Advances the paused main looper by 50 ms, running every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
