// Stand-in for the B4A runtime: the base of the library types that wrap an Android object.
package anywheresoftware.b4a;

public class ObjectWrapper<T> {
    protected T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }
}
