// Stand-in for the B4A runtime: an Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.ObjectWrapper;

public class IntentWrapper extends ObjectWrapper<Intent> {
    /** An empty uri makes an intent with no data. */
    public void Initialize(String action, String uri) {
        setObject(uri.isEmpty() ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    /** Sets the type and keeps the data. */
    public void SetType(String type) {
        object.setDataAndType(object.getData(), type);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(object, title));
    }
}
