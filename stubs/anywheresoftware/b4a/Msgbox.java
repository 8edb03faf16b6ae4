// Stand-in for the B4A runtime: the modal message boxes, of which the app opens none.
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean closeAll) {
    }
}
