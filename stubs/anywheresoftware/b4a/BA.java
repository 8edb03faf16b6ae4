// Stand-in for the B4A runtime core, written from the calls of the app's modules: one BA per module and screen,
// subs found by name and raised as events.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public final Context context;
    public final BALayout vg;
    public final Activity activity;
    public final String packageName;
    public final String className;
    public final SharedProcessBA sharedProcessBA;

    /** What a module's process BA and its screen's BA share: the subs, the paused flag and the waiting calls. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        final HashMap<String, ResumableSub> waitFor = new HashMap<>();
        final ArrayList<Runnable> whenResumed = new ArrayList<>();
        boolean paused;
        Exception lastException;
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.packageName = packageName;
        this.className = className;
        if (processBA == null) {
            applicationContext = context.getApplicationContext();
            sharedProcessBA = new SharedProcessBA();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
        }
    }

    /** Maps each sub of the module (a method named _name) by its lower-cased name. */
    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                sharedProcessBA.subs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
        if (!paused) {
            for (Runnable r : sharedProcessBA.whenResumed) {
                handler.post(r);
            }
            sharedProcessBA.whenResumed.clear();
        }
    }

    /** Runs r now, or once the module's screen is resumed. */
    public void runWhenResumed(Runnable r) {
        if (sharedProcessBA.paused) {
            sharedProcessBA.whenResumed.add(r);
        } else {
            r.run();
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** Calls the sub named event (or the sub waiting for it); dropped while paused unless allowed. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwIfMissing,
                              Object... params) {
        event = event.toLowerCase(cul);
        try {
            ResumableSub waiting = sharedProcessBA.waitFor.remove(event);
            if (waiting != null) {
                waiting.resume(this, params);
                return null;
            }
            if (sharedProcessBA.paused && !allowDuringPause) {
                LogInfo("ignoring event: " + event);
                return null;
            }
            Method sub = sharedProcessBA.subs.get(event);
            if (sub == null) {
                if (throwIfMissing) {
                    throw new RuntimeException("Sub " + event + " was not found.");
                }
                return null;
            }
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, false, event, false, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
                                              boolean throwIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwIfMissing, params));
    }

    public void waitFor(String event, ResumableSub rsub) {
        sharedProcessBA.waitFor.put(event.toLowerCase(cul), rsub);
    }

    /** Calls the sub named hook if the module has one; true when it answers true. */
    public boolean runHook(String hook, Object target, Object[] args) {
        return subExists(hook) && Boolean.TRUE.equals(raiseEvent2(target, true, hook, false, args));
    }

    /** Results of started activities: none of the modules asks for one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The screen of this module that was laid out last, or null. */
    public Activity currentActivity() {
        BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return ba == null ? null : ba.activity;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /**
     * Always false in this stub; B4A answers true when the app runs in its debugger's shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(test)) {
                return i;
            }
        }
        return -1;
    }
}
