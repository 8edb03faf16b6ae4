// Stand-in for the ad service's consent SDK: it cannot locate the device, so it asks everywhere, with a plain dialog,
// and keeps the answer in the app's SharedPreferences.
package anywheresoftware.b4a.admobwrapper;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ConsentManager {
    public static final String STATE_UNKNOWN = "UNKNOWN";
    public static final String STATE_NON_PERSONALIZED = "NON_PERSONALIZED";
    public static final String STATE_PERSONALIZED = "PERSONALIZED";
    private BA ba;
    private String event;

    private static SharedPreferences preferences() {
        return BA.applicationContext.getSharedPreferences("consent", 0);
    }

    public void Initialize(BA ba, String event) {
        this.ba = ba;
        this.event = event;
    }

    /** Raises event_infoupdated(success) when the consent info is known. */
    public void RequestInfoUpdate(String publisherId) {
        // The publisher id is ignored and success is always reported; the real consent SDK asks
        // its server first and can report false.
        ba.raiseEventFromUI(this, event + "_infoupdated", true);
    }

    public boolean getIsRequestLocationInEeaOrUnknown() {
        return true;
    }

    public String getConsentState() {
        return preferences().getString("state", STATE_UNKNOWN);
    }

    /** Offers the allowed choices on the module's screen; stores the choice, raises event_formresult(true, adFree). */
    public void ShowConsentForm(BA ba, String privacyUrl, boolean personalized, boolean nonPersonalized,
                                boolean adFree) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> states = new ArrayList<>();
        if (personalized) {
            labels.add("Personalized ads");
            states.add(STATE_PERSONALIZED);
        }
        if (nonPersonalized) {
            labels.add("Non-personalized ads");
            states.add(STATE_NON_PERSONALIZED);
        }
        if (adFree) {
            labels.add("Ad-free version");
            states.add(null);
        }
        new AlertDialog.Builder(ba.currentActivity())
                .setTitle("Ads and your data (" + privacyUrl + ")")
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    String state = states.get(which);
                    if (state != null) {
                        preferences().edit().putString("state", state).commit();
                    }
                    ba.raiseEvent2(null, true, event + "_formresult", false, true, state == null);
                })
                .show();
    }
}
