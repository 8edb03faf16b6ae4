// Stand-in for the B4A runtime: the List collection.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.ObjectWrapper;

public class List extends ObjectWrapper<java.util.List<Object>> {
    /**
     * Starts empty here; B4A needs Initialize first.
     */
    public List() {
        setObject(new java.util.ArrayList<>());
    }

    public void Add(Object item) {
        object.add(item);
    }

    public int getSize() {
        return object.size();
    }
}
