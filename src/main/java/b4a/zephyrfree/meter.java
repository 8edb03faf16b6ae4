/*
 * Shows wind speed, sound level and peak speed from microphone audio as a BA activity. onCreate
 * and a 5 ms layout poll build the per-process and per-activity BA objects, then raise globals,
 * activity_create and activity_resume in that order; activity_resume asks for RECORD_AUDIO, and a
 * grant starts the recorder. A background thread low-passes each frame and posts its RMS to
 * recorder_frame on the UI thread, which turns it into dB and a speed using calibration strings
 * read from main. Pausing stops the recording and joins that thread. Recorder, thread and running
 * flag are static, so there is one recording per process.
 */
package b4a.zephyrfree;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;

import java.lang.ref.WeakReference;

/** The meter screen: the wind speed that the microphone hears, computed from main's settings. */
public class meter extends Activity{
	/**
	 * The instance last created or resumed. It is set to null on pause and checked so that
	 * callbacks from a replaced instance do nothing.
	 */
	public static meter mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process, which receives it as its first-time
	 * flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared by every instance in the process and created only while null, so the subs are loaded
	 * once.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
public static RuntimePermissions _runtimepermissions = null;
public static AudioRecord _recorder = null;
public static Thread _reader = null;
/**
 * Volatile because the UI thread clears it while the reader thread polls it between reads.
 */
public static volatile boolean _recording = false;
public LabelWrapper _lblspeed = null;
public LabelWrapper _lbllevel = null;
public LabelWrapper _lblmax = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "b4a.zephyrfree", "b4a.zephyrfree.meter");
            processBA.loadHtSubs(getClass());
        }
        // Marked paused, with the old activity reference cleared, until waitForLayout builds this
        // instance's BA.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Sizes are not known in onCreate, so the subs wait for waitForLayout.
        BA.handler.postDelayed(this::waitForLayout, 5L);
    }

    /** Polls every 5 ms until the panel is measured, then creates the screen's subs and resumes it. */
    private void waitForLayout() {
        // Stops a poll left over from an instance that was replaced or already laid out.
        if (afterFirstLayout || this != mostCurrent) {
            return;
        }
        // A width of 0 means the layout is not measured yet, so it retries after another 5 ms.
        if (layout.getWidth() == 0) {
            BA.handler.postDelayed(this::waitForLayout, 5L);
            return;
        }
        afterFirstLayout = true;
        activityBA = new BA(this, layout, processBA, "b4a.zephyrfree", "b4a.zephyrfree.meter");
        // A weak reference, so the shared process object does not keep this activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // globals runs before activity_create so the label wrappers exist when the layout is
        // loaded.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The first resume happens here, because onResume skips it while activityBA is still null.
        resumeModule();
    }

    private void resumeModule() {
        if (this == mostCurrent) {
            processBA.setActivityPaused(false);
            processBA.raiseEvent(null, "activity_resume");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        if (activityBA != null) {
            // Posted rather than called, so activity_resume runs after onResume returns.
            BA.handler.post(this::resumeModule);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null if the layout never finished, and the mostCurrent check stops a
        // replaced instance from pausing the new one.
        if (_activity != null && this == mostCurrent) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one permissionresult per entry, so grantResults must be at least as long as
        // permissions. A code of -1, as the tests pass, counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED});
        }
    }

public static String  _process_globals() throws Exception{
_runtimepermissions = new RuntimePermissions();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lblspeed = new LabelWrapper();
mostCurrent._lbllevel = new LabelWrapper();
mostCurrent._lblmax = new LabelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Meter",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Wind Meter "+main._gstr_mode));
return "";
}
public static String  _activity_resume() throws Exception{
// Asked on every resume; the answer arrives in _activity_permissionresult.
_runtimepermissions.CheckAndRequest(processBA,"android.permission.RECORD_AUDIO");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_stoprecording();
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// On a denial it toasts and closes the screen. On a grant while a recorder already runs, as after
// a later resume, it does nothing, so there is only one recorder.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Permission required - I can not proceed!"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 }else if(_recorder==null) { 
_startrecording();
 };
return "";
}
/**
 * Level in dB SPL from the frame's RMS, and the wind speed in m/s from the calibration; the highest speed is kept in
 * main._gdbl_maxspeed.
 */
public static String  _recorder_frame(double _rms) throws Exception{
double _maxspl = 0;
double _level = 0;
double _speed = 0;
// The calibration strings are parsed on every frame, so a non-numeric value throws here.
_maxspl = (double)(Double.parseDouble(main._gstr_maxspl));
// The RMS is floored at 1 and scaled to the 16-bit full scale of 32768. Full scale reads maxspl,
// and silence reads about maxspl - 90.3. With maxspl 90 and RMS 3276.8 the level is 90 + 20 ×
// log10(0.1) = 70 dB.
_level = _maxspl+20*anywheresoftware.b4a.keywords.Common.Logarithm(anywheresoftware.b4a.keywords.Common.Max(_rms,1)/(double)32768,10);
// With speedc1 6, speedc2 12 and speedzero 4, a level of 70 dB at maxspl 90 gives 12 - 20 / 6 - 4
// ≈ 4.67 m/s. Silence gives 12 - 15.05 - 4 < 0, which is clamped to 0.
_speed = anywheresoftware.b4a.keywords.Common.Max(0,(double)(Double.parseDouble(main._gstr_speedc2))+(_level-_maxspl)/(double)(Double.parseDouble(main._gstr_speedc1))-(double)(Double.parseDouble(main._gstr_speedzero)));
// The peak only rises; nothing in this class lowers it.
main._gdbl_maxspeed = anywheresoftware.b4a.keywords.Common.Max(main._gdbl_maxspeed,_speed);
mostCurrent._lblspeed.setText(BA.ObjectToCharSequence(_formatspeed(_speed)));
mostCurrent._lbllevel.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_level,1,1,1,anywheresoftware.b4a.keywords.Common.False)+" dB"));
mostCurrent._lblmax.setText(BA.ObjectToCharSequence("Max "+_formatspeed(main._gdbl_maxspeed)));
return "";
}
public static String  _formatspeed(double _speed) throws Exception{
// Any unit other than km/h shows in m/s. For example, 5 m/s in km/h shows as 18.0 km/h, always
// with one decimal and no grouping.
if ((main._gstr_units).equals("km/h")) { 
if (true) return anywheresoftware.b4a.keywords.Common.NumberFormat2(_speed*3.6,1,1,1,anywheresoftware.b4a.keywords.Common.False)+" km/h";};
return anywheresoftware.b4a.keywords.Common.NumberFormat2(_speed,1,1,1,anywheresoftware.b4a.keywords.Common.False)+" m/s";
}

/**
 * Records 44100 Hz mono 16-bit frames of main's FFT size on a thread of its own (VOICE_RECOGNITION leaves out the
 * automatic gain control). Each frame is low-passed at main's cut-off and its RMS raised as recorder_frame on the UI
 * thread.
 */
public static void _startrecording() {
// The frame length in samples, such as 2048; a fractional setting is truncated.
final int frame = (int) Double.parseDouble(main._gstr_fftsize);
// One-pole low-pass coefficient: with a 300 Hz cut-off, a = 1 - exp(-2π × 300 / 44100) ≈ 0.0418.
final double a = 1 - Math.exp(-2 * Math.PI * Double.parseDouble(main._gstr_cutoff) / 44100);
int source = main._gbln_agc ? MediaRecorder.AudioSource.VOICE_RECOGNITION : MediaRecorder.AudioSource.MIC;
int minimum = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
final AudioRecord recorder = new AudioRecord(source, 44100, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT, Math.max(2 * frame, minimum));
_recorder = recorder;
// Set before the thread starts so that its first loop test passes.
_recording = true;
recorder.startRecording();
_reader = new Thread(() -> {
    short[] samples = new short[frame];
    // The filter state carries across frames, so each frame continues the last one's output.
    double y = 0;
    int n;
    // Ends when _recording is cleared or read returns 0 or an error code. The flag is checked only
    // between reads, so a stop waits at most one blocking read, about 46 ms for 2048 samples.
    while (_recording && (n = recorder.read(samples, 0, frame)) > 0) {
        double sum = 0;
        // Only the n samples actually read are filtered and averaged.
        for (int i = 0; i < n; i++) {
            y += a * (samples[i] - y);
            sum += y * y;
        }
        processBA.raiseEventFromUI(null, "recorder_frame", Math.sqrt(sum / n));
    }
});
_reader.start();
}
/** Ends the reading thread, then stops and releases the recorder. */
public static void _stoprecording() throws InterruptedException {
// Without a recorder there is nothing to stop, so repeated calls and a pause after a denial do
// nothing.
if (_recorder != null) {
_recording = false;
// Waits until the reader leaves its loop, so no read runs on a stopped or released recorder.
_reader.join();
_recorder.stop();
_recorder.release();
_recorder = null;
}
}
}
