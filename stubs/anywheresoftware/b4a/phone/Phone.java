// Stand-in for the B4A Phone library: the device model, system drawables and the mail intent.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Phone {
    public String getModel() {
        return Build.MODEL;
    }

    public Drawable GetResourceDrawable(int id) {
        return BA.applicationContext.getDrawable(id);
    }

    /**
     * Only To, Subject and Body exist here; B4A's Email also has CC, BCC and Attachments.
     */
    public static class Email {
        public String Subject = "";
        public String Body = "";
        public final List To = new List();

        /** An intent that sends this mail with a mail app. */
        public Intent GetIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, To.getObject().toArray(new String[0]));
            intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
            intent.putExtra(Intent.EXTRA_TEXT, Body);
            return intent;
        }
    }
}
