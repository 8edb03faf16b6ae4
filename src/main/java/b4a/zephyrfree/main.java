/*
 * Runs the launch screen of a wind-meter app on the B4A runtime, where Android lifecycle callbacks
 * create one process-wide BA and forward events by lowercase name to the static
 * underscore-prefixed handlers below. onCreate installs a BALayout and polls with WaitForLayout
 * until it has a width. Then afterFirstLayout builds the per-instance BA, runs process globals
 * once and activity globals every time, and raises activity_create and activity_resume. Settings
 * live in a PreferenceManager and _loadsettings copies them into public static fields. Ads are
 * configured from the starter service's consent manager, and the Meter activity is reached
 * directly or after an interstitial closes. mostCurrent is set in onCreate and onResume and
 * cleared in onPause, so handlers that touch views depend on an instance being current.
 */
package b4a.zephyrfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.preferenceactivity;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Every static handler reaches views and the activity BA through this field, so it is null
	 * from onPause until the next onResume or onCreate.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout has a nonzero
	 * width; it stops afterFirstLayout from running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; it becomes the
	 * FirstTime argument of that event and is then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of the five modules it calls are set
     * up only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate of the process and reused by later instances; hooks and event
	 * dispatch go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA that exists only after the first layout pass, so it is still null between
	 * onCreate and afterFirstLayout; onResume relies on that.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem while activity_create runs and turned into real menu entries in
     * onCreateOptionsMenu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
    /**
     * Lazily cached lookup of the activity_keypress handler: null means not yet looked up.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weakly holds an instance that paused without finishing, so that a newly created instance can
     * finish it.
     */
    public static WeakReference<Activity> previousOne;
    public static RuntimePermissions _runtimepermissions = null;
    /**
     * Set to "DYN" right before the Meter activity is started.
     */
    public static String _gstr_mode = "";
public static String _str_msg = "";
public static String _gstr_level = "";
public static String _gstr_paper = "";
public static String _gstr_maxspl = "";
public static String _gstr_30spl = "";
public static String _gstr_50spl = "";
public static String _gstr_70spl = "";
public static String _gstr_fftsize = "";
public static String _gstr_refresh = "";
public static String _gstr_logscale = "";
public static String _gstr_asmooth = "";
public static String _gstr_esmooth = "";
public static String _gstr_speedc1 = "";
public static String _gstr_speedc2 = "";
public static String _gstr_speedzero = "";
public static String _gstr_cutoff = "";
public static String _gstr_units = "";
/**
 * Loaded from the checkAGC preference by _loadsettings.
 */
public static boolean _gbln_agc = false;
public static preferenceactivity.PreferenceManager _preferencemanager = null;
public static preferenceactivity.PreferenceScreenWrapper _preferencescreen = null;
/**
 * Allocated in _process_globals as 6 rows of 3 ints each, all zero.
 */
public static int[][] _gint_eq = null;
public static String _gstr_chartcurve = "";
public static double _gdbl_maxspeed = 0;
public static boolean _gbln_eq = false;
/**
 * Copy of the FirstTime flag of the most recent activity_create.
 */
public static boolean _firststart = false;
/**
 * Set to true by _globals at each activity creation and cleared when the interstitial is shown, so
 * at most one interstitial is shown per created instance.
 */
public static boolean _flag_ad = false;
public Common __c = null;
public AdViewWrapper _adbanner = null;
public PanelWrapper _adpanel = null;
public AdViewWrapper.InterstitialAdWrapper _adinterstitial = null;
public Phone _phone = null;
public ImageViewWrapper _imggaia = null;
public PanelWrapper _panmenu = null;
public ButtonWrapper _btndyn = null;
public ButtonWrapper _btnavg = null;
public ButtonWrapper _btncml = null;
public ImageViewWrapper _imgevents = null;
public ImageViewWrapper _imgcreate = null;
public ButtonWrapper _btnfft = null;
public b4a.zephyrfree.meter _meter = null;
public b4a.zephyrfree.charts _charts = null;
public b4a.zephyrfree.equalizer _equalizer = null;
public b4a.zephyrfree.starter _starter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance of the process builds processBA; a later instance instead
        // finishes an older instance still held in previousOne, so two copies of this screen do
        // not live side by side.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "b4a.zephyrfree", "b4a.zephyrfree.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // The activity stays marked as paused until afterFirstLayout or a ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared reference to the previous instance's BA; afterFirstLayout publishes the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The 5 ms layout poll is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A stale instance that is no longer mostCurrent by the time layout completes does
        // nothing.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "b4a.zephyrfree", "b4a.zephyrfree.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets the view id counter before any views of this instance are created.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Shell-mode runtime only: raises SHELL once per process, then CREATE each time, and
            // rebinds the activity wrapper.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "b4a.zephyrfree.main", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters: process globals once per process, then activity globals, which create
            // the view wrappers that activity_create fills through LoadLayout; swapping these
            // would give activity_create null wrappers.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Checked again because mostCurrent can change while activity_create runs; resume is
            // raised only for the instance that is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // Invalidates the options menu so items added during activity_create show up;
                // reflection keeps the call off API levels below Honeycomb, and a failure is only
                // logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first added item, so it stays null when no menu items were
        // added.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists; reflection keeps older API levels working and any failure is only
            // logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu takes precedence and the stored items are skipped; with no
        // hook and no items the method returns false and no menu is shown.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class)
                                    .invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased with BA.cul to match handler names, for example
                // "mnuHelp" becomes "mnuhelp" and a click is dispatched as "mnuhelp_click" to
                // _mnuhelp_click.
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home id comes from the action bar button enabled in onCreateOptionsMenu; other items
        // go to the platform default.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        // Always returns true so the menu is shown, whatever the hook did.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when a handler for it exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A key is first offered to the hook; only if the hook does not take it is
        // activity_keypress consulted, and only if that handler exists.
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // The back key is handled asynchronously on newer devices
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The posted runnable reports true to the system right away; if the handler
                    // later returns false for the back key, HandleKeyDelayed finishes the activity
                    // itself.
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = keyCode;
                    BA.handler.post(delayed);
                    return handled;
                }
                // Synchronous path for other keys and older devices: with _activity_keypress
                // returning False, a non-back key yields false here and falls through to
                // super.onKeyDown.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                // A null result is treated as consumed, the same as true; only an explicit false
                // passes the key on to super.
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current instance that has finished its first layout runs the pause logic; an
        // instance still waiting for layout has a null _activity.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            // Cleared before the onpause hook runs, so handlers can no longer reach this
            // instance's views.
            mostCurrent = null;
            // An instance that is only being backgrounded is remembered so that the next onCreate
            // can finish it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The weak reference is dropped whichever instance is being destroyed.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume after onCreate activityBA is still null and afterFirstLayout raises
        // resume itself, so resume is not raised twice.
        if (activityBA != null) {
            // Posted so the resume event runs after the current callbacks; ResumeMessage checks
            // the instance is still current before raising it.
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes; the data intent goes to processBA
        // alone.
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For example, a denied RECORD_AUDIO request raises ("android.permission.RECORD_AUDIO",
        // false), which makes _activity_permissionresult finish the activity.
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per permission, and both arrays are indexed together.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED});
        }
    }

    public static boolean isAnyActivityVisible() {
        // True if main, meter or equalizer has a current instance.
        return mostCurrent != null | meter.mostCurrent != null | equalizer.mostCurrent != null;
    }

public static String  _ad_failedtoreceivead(String _error) throws Exception{
// Handler for the "Ad" event prefix given to the banner in _activity_create; it only logs.
anywheresoftware.b4a.keywords.Common.LogImpl("73145730","failed to load banner: " + _error,0);
 return "";
}
public static String  _ad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("73211265","Ad loaded",0);
 return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
AdViewWrapper.AdRequestBuilderWrapper _req = null;
ConsentManager _manager = null;
BitmapDrawable _bmp = null;
Phone _pp = null;
boolean _noads = false;
// Loads the "Main" layout into the wrappers created by _globals, such as the menu panel, buttons
// and images used further down.
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
_firststart = _firsttime;
// On the first creation of the process the preference screen is built, and defaults are written
// when fewer than two preferences are stored, as on a fresh install with none.
if (_firsttime) { 
_buildpreferences();
if (_preferencemanager.GetAll().getSize()<2) { 
_setdefaults();};};
// The background file name is the wallpaper setting plus ".jpg", so the default "wind" loads
// "wind.jpg" from the assets.
_loadsettings();
mostCurrent._activity.SetBackgroundImageNew((anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gstr_paper+".jpg")).getObject());
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("ZephyrFree Wind Meter"));
_req = new AdViewWrapper.AdRequestBuilderWrapper();
_req.Initialize();
// The consent manager belongs to the starter service and must already be set up there.
_manager = mostCurrent._starter._consentmanager;
// Without a known consent state no ads are requested
if (_manager.getIsRequestLocationInEeaOrUnknown()) { 
// When the location test is false the request stays as built; inside it, non-personalized consent
// switches the request to non-personalized ads, unknown consent sets _noads, and any other state
// leaves the request unchanged.
if (_manager.getConsentState().equals(_manager.STATE_NON_PERSONALIZED)) { 
_req.NonPersonalizedAds();
 }else if(_manager.getConsentState().equals(_manager.STATE_UNKNOWN)) { 
_noads = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_noads==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._adbanner.Initialize2(mostCurrent.activityBA,"Ad","YOUR_BANNER_AD_UNIT_ID",AdViewWrapper.SIZE_BANNER);
// The 320x50 dip banner is centered at the bottom edge, for example on a 1080 px wide screen at
// density 3 the banner is 960 px wide, its left is (1080 - 960) / 2 = 60 and its top is the height
// minus 150.
mostCurrent._activity.AddView(mostCurrent._adbanner.getObject(),(int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(320))/(double)2),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(50)),anywheresoftware.b4a.keywords.Common.DipToCurrent(320),anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
mostCurrent._adbanner.LoadAdWithBuilder(_req);
// The interstitial uses event prefix "iad" and the same request, so a non-personalized choice
// applies to both ads.
mostCurrent._adinterstitial.Initialize(mostCurrent.activityBA,"iad","YOUR_INTERSTITIAL_AD_UNIT_ID");
mostCurrent._adinterstitial.LoadAdWithBuilder(_req);
 };
// Centers the menu panel in the activity using the sizes it has right after the layout load.
mostCurrent._panmenu.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._panmenu.getWidth())/(double)2));
mostCurrent._panmenu.setTop((int) ((mostCurrent._activity.getHeight()-mostCurrent._panmenu.getHeight())/(double)2));
_bmp = new BitmapDrawable();
// Icons come from the Android system drawables; one BitmapDrawable is reused, and each
// AddMenuItem2 receives the bitmap it holds at that moment.
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_help)));
// Event names such as "mnuHelp" are lowercased by the listener, so clicks reach _mnuhelp_click,
// _mnuset_click and _mnumail_click.
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Help"),"mnuHelp",_bmp.getBitmap());
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_manage)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Settings"),"mnuSet",_bmp.getBitmap());
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_dialog_email)));
mostCurrent._activity.AddMenuItem2(BA.ObjectToCharSequence("Help us!"),"mnuMail",_bmp.getBitmap());
_str_msg = "Function not available in free version";
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._phone.GetResourceDrawable(android.R.drawable.ic_menu_help)));
mostCurrent._imgevents.SetBackgroundImageNew(_bmp.getBitmap());
mostCurrent._imgcreate.setBitmap((anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"fastT.png")).getObject());
// ARGB(150, 0, 0, 0) is a semi-transparent black; the _down handlers switch buttons to opaque
// black and the _up handlers restore this value.
mostCurrent._btndyn.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
mostCurrent._btnavg.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
_pp = new Phone();
anywheresoftware.b4a.keywords.Common.LogImpl("7131187","PhoneModel="+_pp.getModel(),0);
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Always returns False, so HandleKeyDelayed finishes the activity on the back key and other keys
// fall through to the platform default.
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The banner is not initialized when _noads was set, so pausing is skipped in that case.
if (mostCurrent._adbanner.IsInitialized()) { 
mostCurrent._adbanner.Pause();
 };
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// A denied permission with a non-empty name shows a long toast and finishes the activity.
if (_permission.equals("") == false && _result==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Permission required - I can not proceed!"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
if (mostCurrent._adbanner.IsInitialized()) { 
mostCurrent._adbanner.Resume();
 };
{
// Audio recording permission is checked on every resume; the outcome arrives through
// activity_permissionresult.
final Object[] group = new Object[]{"android.permission.RECORD_AUDIO"};
for (Object _item : group) {
String _permission = BA.ObjectToString(_item);
_runtimepermissions.CheckAndRequest(processBA,_permission);
}
};
// Settings are read again so that changes made in the settings screen, including the wallpaper,
// apply when returning here.
_loadsettings();
mostCurrent._activity.SetBackgroundImageNew((anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_gstr_paper+".jpg")).getObject());
return "";
}
public static String  _advw_adcollapsed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("72686977","Ad Collapsed",0);
return "";
}
public static String  _advw_adexpanded() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("72621441","Ad Expanded",0);
return "";
}
public static String  _advw_failedtoreceivead(String _error2) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("72555905","error2: "+_error2,0);
return "";
}
public static String  _advw_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("72490369","Got Ad",0);
return "";
}
public static String  _openpublishermarket() throws Exception{
IntentWrapper _i = null;
_i = new IntentWrapper();
// Opens the store's publisher search through a market URI.
_i.Initialize("android.intent.action.VIEW","market://search?q=pub:Example+Publisher");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _openratepage() throws Exception{
IntentWrapper _i = null;
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","market://details?id=b4a.zephyrfree");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _openmarketlisting() throws Exception{
IntentWrapper _i = null;
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","market://details?id=b4a.zephyrfree");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _openwebsite() throws Exception{
IntentWrapper _i = null;
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","http://www.vendor.example/index.htm");
_i.SetType("text/html");
// The view intent is wrapped in a chooser titled "Select a Browser".
_i.WrapAsIntentChooser("Select a Browser");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _btnavg_click() throws Exception{
int _n = 0;
// Rnd(1, 11) returns 1 to 10 with the upper bound excluded, so n > 5 holds for 6 to 10, five of
// the ten values.
_n = anywheresoftware.b4a.keywords.Common.Rnd((int) (1),(int) (11));
// The interstitial is shown only when it is loaded, ready, wins the draw and has not yet been
// shown for this instance; _iad_adclosed then opens Meter, otherwise Meter opens directly with
// mode "DYN".
if (mostCurrent._adinterstitial.IsInitialized() && mostCurrent._adinterstitial.getReady() && (_n>5) && _flag_ad) { 
_flag_ad = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._adinterstitial.Show();
 }else {
_gstr_mode = "DYN";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Meter"));
 };
return "";
}
public static String  _btnavg_down() throws Exception{
mostCurrent._btnavg.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _btnavg_up() throws Exception{
// _pause(1) busy-waits 100 ms on the calling thread, so the opaque pressed color stays visible
// before the translucent color returns.
_pause((int) (1));
mostCurrent._btnavg.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
return "";
}
public static String  _btncml_click() throws Exception{
return "";
}
public static String  _btncml_down() throws Exception{
mostCurrent._btncml.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _btncml_up() throws Exception{
_pause((int) (1));
mostCurrent._btncml.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
return "";
}
public static String  _btndyn_click() throws Exception{
IntentWrapper _i = null;
try { 
// The help file is copied to a shared folder so that an external PDF reader can open it
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Zephyrhelp.pdf",mostCurrent._starter._filehelper.DocumentsPath,"Zephyrhelp.pdf");
// The intent starts with an empty URI and AttachFile adds the copied PDF; any failure, in the copy
// or in starting a viewer, is stored as last exception and shows the toast.
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","");
mostCurrent._starter._filehelper.AttachFile(_i,"Zephyrhelp.pdf");
_i.SetType("application/pdf");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No PDF reader installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _btndyn_down() throws Exception{
mostCurrent._btndyn.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _btndyn_up() throws Exception{
_pause((int) (1));
mostCurrent._btndyn.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
return "";
}
public static String  _btnfft_click() throws Exception{
// Short toast only; no other action.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Function not available in free edition!"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btnfft_down() throws Exception{
mostCurrent._btnfft.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
public static String  _btnfft_up() throws Exception{
_pause((int) (1));
mostCurrent._btnfft.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (150),(int) (0),(int) (0),(int) (0)));
return "";
}
public static void  _consentstateavailable() throws Exception{
// The parent is passed as null; resume runs until the first WaitFor and returns, and later
// continues when consent_formresult is raised.
ResumableSub_ConsentStateAvailable rsub = new ResumableSub_ConsentStateAvailable(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ConsentStateAvailable extends BA.ResumableSub {
public ResumableSub_ConsentStateAvailable(b4a.zephyrfree.main parent) {
this.parent = parent;
}
b4a.zephyrfree.main parent;
ConsentManager _consent = null;
boolean _success = false;
boolean _userprefersadfreeoption = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State machine: 0 fetches the manager, 1 decides whether the form is needed, 3 shows it and
    // waits, 11 reads the result, 4 branches on success, 6 and 8 log, 9 and 10 lead to -1 which
    // ends the sub.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_consent = main.mostCurrent._starter._consentmanager;
 if (true) break;

case 1:
this.state = 10;
// The consent form is only shown when the state is unknown and the user may be in the EEA
if (_consent.getConsentState().equals(_consent.STATE_UNKNOWN) && _consent.getIsRequestLocationInEeaOrUnknown()) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
// The three boolean arguments are passed to ShowConsentForm as given.
_consent.ShowConsentForm(main.processBA,"https://policies.google.com/technologies/partner-sites",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
// Registers this sub for consent_formresult; state 11 is set before returning so the next resume
// reads that event's values.
anywheresoftware.b4a.keywords.Common.WaitFor("consent_formresult", main.processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
// result holds the event arguments in the order of _consent_formresult: success first, then the
// ad-free preference.
_success = (Boolean) result[0];
_userprefersadfreeoption = (Boolean) result[1];
 if (true) break;

case 4:
this.state = 9;
if (_success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("72949128","Consent form result: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_consent.getConsentState()))+", AdFree: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_userprefersadfreeoption)),0);
 if (true) break;

case 8:
this.state = 9;
// On failure the last exception stored in the activity BA is logged.
anywheresoftware.b4a.keywords.Common.LogImpl("72949130","Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(main.mostCurrent.activityBA).getObject())),0);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Empty body; its parameters reach ResumableSub_ConsentStateAvailable through WaitFor.
 */
public static void  _consent_formresult(boolean _success,boolean _userprefersadfreeoption) throws Exception{
}
public static String  _pnlad_click() throws Exception{
return "";
}
public static String  _tmrad_tick() throws Exception{
return "";
}
public static String  _addadpanel() throws Exception{
BitmapDrawable _bmp = null;
int _h = 0;
int _w = 0;
_bmp = new BitmapDrawable();
// Size table: screens under 6 inches get 320x50 dip in portrait and 600x25 in landscape, larger
// ones 600x90 in portrait and 1024x50 in landscape.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320));
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 }else {
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (600));
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25));
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (600));
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
 }else {
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1024));
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 };
 };
mostCurrent._adpanel.Initialize(mostCurrent.activityBA,"");
// The panel is added at the origin first, then centered horizontally and moved to the bottom edge
// using its actual size.
mostCurrent._activity.AddView(mostCurrent._adpanel.getObject(),(int) (0),(int) (0),_w,_h);
mostCurrent._adpanel.setLeft((int) ((mostCurrent._activity.getWidth()-mostCurrent._adpanel.getWidth())/(double)2));
mostCurrent._adpanel.setTop((int) (mostCurrent._activity.getHeight()-mostCurrent._adpanel.getHeight()));
return "";
}
public static String  _buildpreferences() throws Exception{
preferenceactivity.PreferenceCategoryWrapper _cat = null;
preferenceactivity.PreferenceCategoryWrapper _calcat = null;
_cat = new preferenceactivity.PreferenceCategoryWrapper();
_calcat = new preferenceactivity.PreferenceCategoryWrapper();
// Keys here must match those read by _loadsettings and written by _setdefaults; listC1, listC2,
// listCutOff, listFFT, listRefresh, listASM and listEXP have no entry on this screen, so only
// _setdefaults writes them.
_preferencescreen.Initialize("Settings","");
_cat.Initialize("Appearance");
_cat.AddList("listPapers","Wallpapers","Specify a wallpaper","wind",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"sky","clouds","wind","wind2"}));
_cat.AddList("listUnits","Speed units","Specify the default speed unit","m/s",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"m/s","km/h"}));
_calcat.Initialize("Calibration");
_calcat.AddList("listMax","Maximun SPL","Specify the mic. maximun SPL (dB)","90",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"74","76","80","82","86","88","90","94","98","100"}));
_calcat.AddList("listZero","Noise level","Specify the background noise level","6",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","1","2","3","4","5","6","7","8","9","10"}));
// On the first creation this runs before _loadsettings, so the checkbox default is the false left
// by _process_globals.
_calcat.AddCheckBox("checkAGC","AGC","Exclude Automatic Gain Control",_gbln_agc);
_preferencescreen.AddPreferenceCategory(_cat);
_preferencescreen.AddPreferenceCategory(_calcat);
return "";
}
public static int  _getpanelheight() throws Exception{
// Height table: under 6 inches 32 dip in landscape and 50 in portrait; larger screens 90 dip
// either way.
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
if (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)) { 
if (true) return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32));
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
if (true) return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
 };
 };
return 0;
}
public static String  _globals() throws Exception{
// Fresh wrappers are created for every activity creation because the previous instance's views are
// gone.
mostCurrent._adbanner = new AdViewWrapper();
mostCurrent._adpanel = new PanelWrapper();
mostCurrent._adinterstitial = new AdViewWrapper.InterstitialAdWrapper();
mostCurrent._phone = new Phone();
mostCurrent._imggaia = new ImageViewWrapper();
mostCurrent._panmenu = new PanelWrapper();
mostCurrent._btndyn = new ButtonWrapper();
mostCurrent._btnavg = new ButtonWrapper();
mostCurrent._btncml = new ButtonWrapper();
mostCurrent._imgevents = new ImageViewWrapper();
mostCurrent._imgcreate = new ImageViewWrapper();
mostCurrent._btnfft = new ButtonWrapper();
_firststart = false;
_flag_ad = false;
// _flag_ad ends up true, arming one interstitial for the new instance.
_flag_ad = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _imggaia_click() throws Exception{
_sendfeedbackemail("Here is my suggestion to improve ZephyrFree Wind Meter:");
return "";
}
public static String  _lblmain_longclick() throws Exception{
// A long click resets every preference to the defaults for this device model.
_setdefaults();
return "";
}
public static String  _loadsettings() throws Exception{
// Values come back as stored strings; the calibration and analysis keys are written only by
// _setdefaults in the shown code.
_gstr_paper = _preferencemanager.GetString("listPapers");
_gstr_units = _preferencemanager.GetString("listUnits");
_gstr_maxspl = _preferencemanager.GetString("listMax");
_gstr_speedc1 = _preferencemanager.GetString("listC1");
_gstr_speedc2 = _preferencemanager.GetString("listC2");
_gstr_speedzero = _preferencemanager.GetString("listZero");
_gstr_cutoff = _preferencemanager.GetString("listCutOff");
_gstr_fftsize = _preferencemanager.GetString("listFFT");
_gstr_refresh = _preferencemanager.GetString("listRefresh");
_gstr_asmooth = _preferencemanager.GetString("listASM");
_gstr_esmooth = _preferencemanager.GetString("listEXP");
_gbln_agc = _preferencemanager.GetBoolean("checkAGC");
return "";
}
public static String  _iad_adclosed() throws Exception{
// After the interstitial closes, the flow continues to Meter in "DYN" mode, as _btnavg_click does
// without an ad.
_gstr_mode = "DYN";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Meter"));
return "";
}
public static String  _iad_failedtoreceivead(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("73014658","failed to load interstitial: "+_error,0);
return "";
}
public static String  _iad_receivead() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("73080193","iad loaded",0);
return "";
}
public static String  _mnuhelp_click() throws Exception{
IntentWrapper _i = null;
try { 
// Same path as _btndyn_click: copy the help PDF, attach it to a view intent, or show a toast on
// any failure.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Zephyrhelp.pdf",mostCurrent._starter._filehelper.DocumentsPath,"Zephyrhelp.pdf");
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","");
mostCurrent._starter._filehelper.AttachFile(_i,"Zephyrhelp.pdf");
_i.SetType("application/pdf");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No PDF reader installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _mnulink_click() throws Exception{
_openwebsite();
return "";
}
public static String  _mnumail_click() throws Exception{
_sendfeedbackemail("Here is my suggestion to improve ZephyrFree Wind Meter:");
return "";
}
public static String  _mnurate_click() throws Exception{
_openmarketlisting();
return "";
}
public static String  _mnuset_click() throws Exception{
// Opens the screen built by _buildpreferences; changes are read back by _loadsettings in
// activity_resume.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_preferencescreen.CreateIntent()));
return "";
}
public static String  _mnuwall_click() throws Exception{
_openpublishermarket();
return "";
}
public static void initializeProcessGlobals() {
 if (!processGlobalsRun) {
	 // The flag is set before the calls, so a failure is not retried; checked exceptions are
	 // rethrown wrapped in a RuntimeException.
	 processGlobalsRun = true;
	 try {
		 _process_globals();
		 meter._process_globals();
		 charts._process_globals();
		 equalizer._process_globals();
		 starter._process_globals();
	 } catch (Exception e) {
		 throw new RuntimeException(e);
	 }
 }
}
public static String  _process_globals() throws Exception{
_runtimepermissions = new RuntimePermissions();
_gstr_mode = "";
_str_msg = "";
_gstr_level = "";
_gstr_paper = "";
_gstr_maxspl = "";
_gstr_30spl = "";
_gstr_50spl = "";
_gstr_70spl = "";
_gstr_fftsize = "";
_gstr_refresh = "";
_gstr_logscale = "";
_gstr_asmooth = "";
_gstr_esmooth = "";
_gstr_speedc1 = "";
_gstr_speedc2 = "";
_gstr_speedzero = "";
_gstr_cutoff = "";
_gstr_units = "";
_gbln_agc = anywheresoftware.b4a.keywords.Common.False;
_preferencemanager = new preferenceactivity.PreferenceManager();
_preferencescreen = new preferenceactivity.PreferenceScreenWrapper();
// The 6x3 table is created row by row, each row a new zero-filled int array.
_gint_eq = new int[(int) (6)][];
{
int d0 = _gint_eq.length;
int d1 = (int) (3);
for (int i0 = 0;i0 < d0;i0++) {
_gint_eq[i0] = new int[d1];
}
}
;
_gstr_chartcurve = "";
_gdbl_maxspeed = 0;
_gbln_eq = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _sendfeedbackemail(String _body) throws Exception{
PackageManagerWrapper _pm = null;
String _title = "";
Phone.Email _email = null;
try { 
_pm = new PackageManagerWrapper();
// The subject is the app label and version name joined by a space; any failure, such as no mail
// app handling the intent, shows a toast.
_title = _pm.GetApplicationLabel("b4a.zephyrfree")+" "+_pm.GetVersionName("b4a.zephyrfree");
_email = new Phone.Email();
_email.Subject = _title;
_email.Body = _body;
_email.To.Add("support@vendor.example");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_email.GetIntent()));
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Email app installed!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _setdefaults() throws Exception{
String _phonemodel = "";
// Uses the activity's Phone wrapper, so _globals must have run first, as it does before
// activity_create.
_phonemodel = mostCurrent._phone.getModel();
_preferencemanager.SetString("listPapers","wind");
_preferencemanager.SetString("listUnits","m/s");
_preferencemanager.SetString("listRefresh","5");
_preferencemanager.SetString("listFFT","2048");
_preferencemanager.SetString("listMax","90");
_preferencemanager.SetString("listASM","3");
_preferencemanager.SetString("listEXP","5");
_preferencemanager.SetString("listC1","6");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","4");
_preferencemanager.SetString("listCutOff","300");
_preferencemanager.SetBoolean("checkAGC",anywheresoftware.b4a.keywords.Common.True);
// Calibration values for specific device models
switch (BA.switchObjectToInt(_phonemodel,"GT-S5570","GT-I9000","GT-I9300","GT-I8150","GT-I8150B","GT-I9505")) {
case 0: {
_preferencemanager.SetString("listMax","86");
_preferencemanager.SetString("listC1","6");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","6");
 break; }
case 1: {
_preferencemanager.SetString("listMax","86");
_preferencemanager.SetString("listC1","6");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","6");
 break; }
case 2: {
_preferencemanager.SetString("listMax","90");
_preferencemanager.SetString("listC1","6");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","6");
 break; }
case 3:
case 4: {
_preferencemanager.SetString("listMax","86");
_preferencemanager.SetString("listC1","6.25");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","6");
 break; }
case 5: {
_preferencemanager.SetString("listMax","94");
_preferencemanager.SetString("listC1","6");
_preferencemanager.SetString("listC2","12");
_preferencemanager.SetString("listZero","4");
_preferencemanager.SetBoolean("checkAGC",anywheresoftware.b4a.keywords.Common.True);
 break; }
default:
 break;
}
;
// The toast shows which model the defaults were picked for.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Defaults "+_phonemodel),anywheresoftware.b4a.keywords.Common.False);
return "";
}
// Busy-waits for delay * 100 milliseconds
public static String  _pause(int _delay) throws Exception{
long _endtime = 0L;
// For example delay 1 gives an end time 100 ms from now; the loop blocks the thread it runs on
// until then.
_endtime = DateTime.getNow()+(long) ((_delay*100));
do {
} while (DateTime.getNow()<_endtime);
return "";
}

    /**
     * Holds the activity weakly so a pending post does not keep a destroyed instance alive; resume
     * is raised only if that instance is still mostCurrent.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A false result finishes the activity on the back key and reports true, while for any
         * other key it reports false; a null or true result reports the key as handled.
         */
        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as sender, and the click is always reported as consumed.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Reposts itself every 5 ms while the layout width is still 0, then pins the layout
            // params to the measured pixel size and runs afterFirstLayout once.
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
