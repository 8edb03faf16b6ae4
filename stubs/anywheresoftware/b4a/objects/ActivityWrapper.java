// Stand-in for the B4A runtime: the Activity object of a module, its panel, layouts and menu.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String event) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String event) {
    }

    /** Inflates res/layout/name.xml, binds each view with an id to the module's field _id and to its event subs. */
    public void LoadLayout(String layout, BA ba) throws Exception {
        // B4A loads the designer's .bal file from the assets, whereas this stub inflates an
        // Android layout resource of the lower-cased name.
        int id = ba.context.getResources().getIdentifier(layout.toLowerCase(BA.cul), "layout",
                ba.context.getPackageName());
        LayoutInflater.from(ba.context).inflate(id, object, true);
        bind(ba, object, Class.forName(ba.className));
    }

    @SuppressWarnings("unchecked")
    private static void bind(BA ba, ViewGroup parent, Class<?> module) throws Exception {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view.getId() != View.NO_ID) {
                String name = view.getResources().getResourceEntryName(view.getId()).toLowerCase(BA.cul);
                Field field = null;
                for (Field f : module.getFields()) {
                    if (f.getName().equals("_" + name)) {
                        field = f;
                    }
                }
                ViewWrapper<View> wrapper = field == null ? new ViewWrapper<>()
                        : (ViewWrapper<View>) field.getType().getDeclaredConstructor().newInstance();
                wrapper.setObject(view);
                wrapper.innerInitialize(ba, name);
                if (field != null) {
                    field.set(Modifier.isStatic(field.getModifiers()) ? null : ba.activity, wrapper);
                }
            }
            if (view instanceof ViewGroup) {
                bind(ba, (ViewGroup) view, module);
            }
        }
    }

    public void AddView(View view, int left, int top, int width, int height) {
        object.addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void AddMenuItem2(CharSequence title, String eventName, Bitmap bitmap) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                new BitmapDrawable(ba.context.getResources(), bitmap), eventName, false));
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void Finish() {
        ba.activity.finish();
    }
}
