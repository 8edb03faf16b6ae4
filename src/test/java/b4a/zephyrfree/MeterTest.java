/*
 * Opens the meter from main's wind speed button with an audio source that generates a sine, and
 * checks the labels against the meter's formula recomputed here. Changing the amplitude field
 * mid-test changes what the reader thread hears. Each test starts a fresh process with
 * personalised consent, and only tests that grant RECORD_AUDIO get a recorder. After each test the
 * recording is stopped and the source removed.
 */
package b4a.zephyrfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.widget.TextView;

import anywheresoftware.b4a.admobwrapper.ConsentManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The meter screen, opened from the home screen's wind speed button, fed a sine that fills each frame twice. */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {
    /**
     * About 43.07 Hz, which is two full periods in 2048 samples.
     */
    private static final double FREQUENCY = 2 * 44100 / 2048.0;
    /**
     * Volatile because the test thread writes it while the reader thread reads it through the
     * source.
     */
    private volatile double amplitude;
    /**
     * A running sample index, so the sine keeps its phase from one read to the next.
     */
    private long sample;
    private ActivityController<main> home;
    private ActivityController<meter> screen;

    @Before
    public void microphone() throws Exception {
        App.newProcess();
        App.consent(ConsentManager.STATE_PERSONALIZED);
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * FREQUENCY * sample++ / 44100));
                }
                try {
                    // Slows the reads so the reader thread does not spin ahead of the UI looper.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        home = App.start();
    }

    @After
    public void release() throws Exception {
        // Runs even after a failure, so no reader thread outlives the test.
        meter._stoprecording();
        ShadowAudioRecord.clearSource();
    }

    private meter openMeter() {
        home.get()._btnavg.getObject().performClick();
        App.idle();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(meter.class.getName(), open.getComponent().getClassName());
        // The meter is built by hand from the captured intent, and idle runs its layout, resume
        // and permission answer.
        screen = Robolectric.buildActivity(meter.class, open).setup();
        App.idle();
        return screen.get();
    }

    private static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Level in dB SPL by the formula: the sine's RMS after the 300 Hz low-pass, at the default 90 dB maximum. */
    private static double level(double amplitude) {
        double a = 1 - Math.exp(-2 * Math.PI * 300 / 44100);
        double w = 2 * Math.PI * FREQUENCY / 44100;
        // The one-pole filter's steady gain at this frequency, about 0.99. At amplitude 10000 the
        // RMS is about 7000, so the level is about 76.6 dB.
        double gain = a / Math.hypot(1 - (1 - a) * Math.cos(w), (1 - a) * Math.sin(w));
        return 90 + 20 * Math.log10(Math.max(amplitude / Math.sqrt(2) * gain, 1) / 32768);
    }

    /** Speed in m/s by the formula, for the default calibration (C1 6, C2 12, noise 4). */
    private static double speed(double amplitude) {
        // At 76.6 dB this gives 12 - 13.4 / 6 - 4 ≈ 5.8 m/s.
        return Math.max(0, 12 + (level(amplitude) - 90) / 6 - 4);
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static void awaitText(TextView label, String expected) throws InterruptedException {
        // Up to 300 tries 10 ms apart, about 3 s, running the UI looper each time so that posted
        // frames reach the labels.
        for (int i = 0; i < 300 && !label.getText().toString().equals(expected); i++) {
            Thread.sleep(10);
            App.idle();
        }
        assertEquals(expected, label.getText().toString());
    }

    @Test
    public void windSpeedShowsTheSpeedLevelAndMaximumHeard() throws Exception {
        grantMicrophone();
        amplitude = 10000;
        meter shown = openMeter();
        assertEquals(MediaRecorder.AudioSource.VOICE_RECOGNITION, meter._recorder.getAudioSource());
        awaitText(shown._lblspeed.getObject(), oneDecimal(speed(10000)) + " m/s");
        assertEquals(oneDecimal(level(10000)) + " dB", shown._lbllevel.getObject().getText().toString());
        amplitude = 2000;
        awaitText(shown._lblspeed.getObject(), oneDecimal(speed(2000)) + " m/s");
        // Amplitude 2000 gives about 3.4 m/s, but the maximum keeps the earlier 5.8.
        assertEquals("Max " + oneDecimal(speed(10000)) + " m/s", shown._lblmax.getObject().getText().toString());
        Thread reader = meter._reader;
        screen.pause();
        // Pausing joined the reader, so it has already stopped.
        assertFalse(reader.isAlive());
        assertNull(meter._recorder);
    }

    @Test
    public void silenceReadsZeroInKilometresPerHour() throws Exception {
        grantMicrophone();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("listUnits", "km/h").putBoolean("checkAGC", false).commit();
        home.pause().resume();
        App.idle();
        meter shown = openMeter();
        // With checkAGC off, the plain MIC source is used.
        assertEquals(MediaRecorder.AudioSource.MIC, meter._recorder.getAudioSource());
        // The amplitude starts at 0, so the RMS floor of 1 puts the speed below zero, where it is
        // clamped to 0.
        awaitText(shown._lblspeed.getObject(), "0.0 km/h");
        amplitude = 10000;
        // About 5.8 × 3.6 ≈ 20.8 km/h.
        awaitText(shown._lblspeed.getObject(), oneDecimal(speed(10000) * 3.6) + " km/h");
    }

    @Test
    public void deniedMicrophoneClosesTheMeter() {
        meter shown = openMeter();
        shown.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        App.idle();
        assertEquals("Permission required - I can not proceed!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isFinishing());
        // Without a grant, no recorder is started.
        assertNull(meter._recorder);
    }
}
