// Stand-in for the B4A runtime: the Map collection.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.ObjectWrapper;

public class Map extends ObjectWrapper<java.util.Map<String, ?>> {
    public int getSize() {
        return object.size();
    }
}
