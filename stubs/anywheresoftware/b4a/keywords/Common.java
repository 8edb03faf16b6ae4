// Stand-in for the B4A runtime: the keywords (Common) that the modules call.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static float Density = 1;
    private static final Random random = new Random();

    public static class Colors {
        public static final int Black = 0xFF000000;

        public static int ARGB(int alpha, int red, int green, int blue) {
            return alpha << 24 | red << 16 | green << 8 | blue;
        }
    }

    public static class File {
        public static String getDirAssets() {
            return "AssetsDir";
        }

        public static InputStream OpenInput(String dir, String name) throws IOException {
            return dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(name)
                    : new FileInputStream(new java.io.File(dir, name));
        }

        public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
                throws IOException {
            try (InputStream in = OpenInput(dirSource, fileSource);
                 OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
                in.transferTo(out);
            }
        }
    }

    public static class LayoutValues {
        public double getApproximateScreenSize() {
            DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
            return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
        }
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Starts an Intent, or a module of the app by its name ("Meter" is the class meter). */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Activity current = ba.currentActivity();
        Context from = current == null ? BA.applicationContext : current;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(from,
                Class.forName(ba.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul)));
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Calls a sub of another module once that module's screen is resumed. */
    public static void CallSubDelayed(BA ba, Object component, String sub) throws Exception {
        BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
        // Only posts the call and holds it until the target's screen is resumed; it needs the
        // target's processBA set already. B4A instead starts the target module when it is not
        // running.
        BA.handler.post(() -> target.runWhenResumed(() -> target.raiseEvent2(null, true, sub, false)));
    }

    /**
     * The sender is ignored here, so a raise of the event from any sender resumes rsub; B4A can
     * tie a Wait For to one sender.
     */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.waitFor(event, rsub);
    }

    public static ObjectWrapper<Bitmap> LoadBitmap(String dir, String name) throws IOException {
        ObjectWrapper<Bitmap> bitmap = new ObjectWrapper<>();
        try (InputStream in = File.OpenInput(dir, name)) {
            bitmap.setObject(BitmapFactory.decodeStream(in));
        }
        return bitmap;
    }

    public static ObjectWrapper<Exception> LastException(BA ba) {
        ObjectWrapper<Exception> e = new ObjectWrapper<>();
        e.setObject(ba.getLastException());
        return e;
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    /** A random number from min to max - 1. */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.setObject(new java.util.ArrayList<>(Arrays.asList(array)));
        return list;
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
                                       int minimumFractions, boolean groupingUsed) {
        NumberFormat format = NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setMinimumFractionDigits(minimumFractions);
        format.setGroupingUsed(groupingUsed);
        return format.format(number);
    }

    public static String SmartStringFormatter(String format, Object value) {
        // The format is ignored in this stub, so a double 5 gives "5.0"; B4A applies the format to
        // the value.
        return String.valueOf(value);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        return new LayoutValues();
    }
}
