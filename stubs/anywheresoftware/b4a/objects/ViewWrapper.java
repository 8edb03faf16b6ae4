// Stand-in for the B4A runtime: a view as the modules see it, placed on its panel and raising its events.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

public class ViewWrapper<T extends View> extends ObjectWrapper<T> {
    public static int lastId;

    /** Raises event_click, event_longclick, event_down and event_up to the subs the module has. */
    public void innerInitialize(BA ba, String event) {
        if (ba.subExists(event + "_click")) {
            object.setOnClickListener(v -> ba.raiseEvent(object, event + "_click"));
        }
        if (ba.subExists(event + "_longclick")) {
            object.setOnLongClickListener(v -> {
                ba.raiseEvent(object, event + "_longclick");
                return true;
            });
        }
        if (ba.subExists(event + "_down") || ba.subExists(event + "_up")) {
            object.setOnTouchListener((v, motion) -> {
                if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                    ba.raiseEvent(object, event + "_down");
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                    ba.raiseEvent(object, event + "_up");
                }
                return false;
            });
        }
    }

    public void setColor(int color) {
        object.setBackgroundColor(color);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        object.setBackground(new android.graphics.drawable.BitmapDrawable(object.getResources(), bitmap));
    }

    private AbsoluteLayout.LayoutParams params() {
        return (AbsoluteLayout.LayoutParams) object.getLayoutParams();
    }

    public void setLeft(int left) {
        params().x = left;
        object.requestLayout();
    }

    public void setTop(int top) {
        params().y = top;
        object.requestLayout();
    }

    /** The size it is given, in pixels: known before it is laid out. */
    public int getWidth() {
        return object.getLayoutParams().width;
    }

    public int getHeight() {
        return object.getLayoutParams().height;
    }
}
