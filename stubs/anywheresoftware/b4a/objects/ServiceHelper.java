// Stand-in for the B4A runtime: the start of the starter module, a plain module here (no Android Service).
package anywheresoftware.b4a.objects;

import android.app.Activity;

import java.lang.reflect.Field;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** Runs the starter's service_create the first time in a process; true: the caller goes on itself. */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean service) {
            try {
                Class<?> starter = Class.forName(ba.packageName + ".starter");
                Field processBA = starter.getField("processBA");
                if (processBA.get(null) == null) {
                    BA starterBA = new BA(activity.getApplicationContext(), null, null, ba.packageName,
                            starter.getName());
                    starterBA.loadHtSubs(starter);
                    processBA.set(null, starterBA);
                    starterBA.raiseEvent(null, "service_create");
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
    }
}
