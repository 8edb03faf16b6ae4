// Stand-in for the ad service (there is no ad network here): a banner that is a placeholder view, and an
// interstitial that is ready once loaded and, having nothing to show, closes at once when shown.
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

public class AdViewWrapper extends ObjectWrapper<View> {
    public static final String SIZE_BANNER = "BANNER";
    private BA ba;
    private String event;

    public void Initialize2(BA ba, String event, String adUnitId, String size) {
        this.ba = ba;
        this.event = event;
        TextView placeholder = new TextView(ba.context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        setObject(placeholder);
    }

    public void LoadAdWithBuilder(AdRequestBuilderWrapper request) {
        // Always reports success here and requests nothing; the real AdView fetches an ad and can
        // raise event_failedtoreceivead instead.
        ba.raiseEventFromUI(this, event + "_receivead");
    }

    public void Pause() {
        BA.LogInfo("banner paused");
    }

    public void Resume() {
        BA.LogInfo("banner resumed");
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String event;
        private boolean ready;

        public void Initialize(BA ba, String event, String adUnitId) {
            this.ba = ba;
            this.event = event;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        public void LoadAdWithBuilder(AdRequestBuilderWrapper request) {
            ready = true;
            ba.raiseEventFromUI(this, event + "_receivead");
        }

        public boolean getReady() {
            return ready;
        }

        public void Show() {
            ready = false;
            ba.raiseEventFromUI(this, event + "_adclosed");
        }
    }

    public static class AdRequestBuilderWrapper {
        public void Initialize() {
        }

        /** No ad is fetched, personalized or not. */
        public void NonPersonalizedAds() {
        }
    }
}
