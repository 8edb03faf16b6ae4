// Stand-in for the B4A runtime: a Panel, a group of absolutely placed views.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void Initialize(BA ba, String event) {
        setObject(new BALayout(ba.context));
        innerInitialize(ba, event);
    }
}
