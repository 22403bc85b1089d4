package com.ef.core.engage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.android.base.service.AndroidStorageService;
import com.ef.core.engage.application.AndroidRunningStateService;
import com.ef.core.engage.ui.utils.SyncStateManager;
import com.ef.evc.classroom.download.DownloadMgr;
import com.ef.evc.classroom.main.ResourceDownloadManager;
import com.ef.evc.classroom.preference.AppPreference;
import com.ef.evc.classroom.service.ServiceProvider;
import com.ef.evc2015.user.User;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * What a phone gives the app and Robolectric's device lacks; the start and the tests call {@link #setUp()} once
 * per application. The shadows in robolectric.properties give the rest (Visualizer capture sizes, Retrofit's
 * Android platform, the camera's preview frames).
 */
public final class Phone {

    /** A phone's WebView user agent, which the classroom reads its Chrome version from. */
    static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 15; Pixel 8 Build/AP4A.250105.002; wv) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/131.0.6778.135 Mobile Safari/537.36";

    /**
     * Only static members.
     */
    private Phone() {
    }

    /** Called before the application starts (it is created when first asked for): a phone has all this before the app. */
    public static void setUp() {
        // the app starts in a new process: its singletons start afresh (Robolectric keeps static fields from test to test)
        for (Class<?> singleton : new Class<?>[] {AndroidConnectivityService.class, AndroidStorageService.class,
                AndroidRunningStateService.class, ResourceDownloadManager.class, DownloadMgr.class, User.class, SyncStateManager.class}) {
            // Each of these keeps its one object in a static field named instance; null makes the
            // next asking build a new one.
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(AppPreference.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(com.ef.evc2015.duplication.AppPreference.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(ServiceProvider.class, "connectivityService", null);
        // Subscribers registered in the last test are gone with the old bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the free space of the host disk that Robolectric keeps the app's files on
        File disk = new File(System.getProperty("java.io.tmpdir"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
                blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        // The system context, so none of this creates the application first.
        Context device = device();
        // A fixed device id, the same in every run.
        Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c0e1f2b4d6a78");
        ConnectivityManager connectivity = (ConnectivityManager) device.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the Play Store, which takes the market:// addresses of apps
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        ShadowPackageManager packages = shadowOf(device.getPackageManager());
        packages.addActivityIfNotPresent(store);
        // The store's name, as a chooser or label lookup shows it.
        packages.getInternalMutablePackageInfo(store.getPackageName()).applicationInfo.nonLocalizedLabel = "Play Store";
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
        // a player used in a state that does not allow it reports error -38 (invalid operation) and carries on
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        // every source plays for the length its file's header gives (a second when none does), ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One camera, id 0, facing the learner.
        ShadowCamera.addCameraInfo(0, front);
        RoboWebSettings.setDefaultUserAgentOverride(USER_AGENT);
    }

    /**
     * Plugs a wired headset with a microphone into the phone, or unplugs it: the audio devices then list it (or no
     * longer do) beside the phone's own speaker and microphone, and the phone broadcasts the change (sticky, as
     * ACTION_HEADSET_PLUG is).
     */
    public static void headset(boolean plugged) {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The phone's own speaker and microphone stay listed; the headset is added beside them
        // only while plugged.
        shadowOf(audio).setOutputDevices(devices(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, plugged));
        shadowOf(audio).setInputDevices(devices(AudioDeviceInfo.TYPE_BUILTIN_MIC, plugged));
        // Sticky: a receiver registered later still gets the last state. The headset always
        // reports a microphone.
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", plugged ? 1 : 0)
                .putExtra("name", "Headset").putExtra("microphone", 1));
    }

    private static List<AudioDeviceInfo> devices(int builtIn, boolean headset) {
        List<AudioDeviceInfo> devices = new ArrayList<>();
        devices.add(AudioDeviceInfoBuilder.newBuilder().setType(builtIn).build());
        if (headset) {
            devices.add(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build());
        }
        return devices;
    }

    /** A phone call: its state (TelephonyManager.CALL_STATE_RINGING, _OFFHOOK or _IDLE) goes to the listeners of calls. */
    public static void call(int state) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // An idle phone reports no number; ringing and in a call report a fixed one.
        shadowOf(telephony).setCallState(state, state == TelephonyManager.CALL_STATE_IDLE ? "" : "5550100");
    }

    /** The device's own context, for what the phone has before the app starts (asking for the app creates it). */
    static Context device() {
        // The system context, not the application, so asking for it creates no app.
        return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
    }

    /** A WAV file's data over its bytes per second, an MP4 file's movie header duration over its time scale. */
    private static int lengthOf(DataSource source) {
        try {
            // The source's address as a string; a stream or descriptor has no such file and ends
            // below at a second.
            String name = Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath();
            ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(name)));
            // ISO-8859-1 maps each byte to one character, so the index is the byte offset.
            int movieHeader = new String(file.array(), StandardCharsets.ISO_8859_1).indexOf("mvhd");
            // Read big-endian, as ByteBuffer starts, so the four ASCII bytes compare as written.
            if (file.getInt(8) == 0x57415645) { // WAVE
                // A 44-byte header, then data; the byte rate at offset 28 is little-endian. 88200
                // data bytes at 44100 bytes a second give 2000 ms.
                return (int) ((file.capacity() - 44) * 1000L / file.order(ByteOrder.LITTLE_ENDIAN).getInt(28));
            } else if (movieHeader > 0) {
                // Version-0 movie header: time scale 16 and duration 20 bytes after the box type.
                // A duration of 5000 at a scale of 1000 gives 5000 ms; a scale of 0 throws and
                // falls to a second.
                return (int) (file.getInt(movieHeader + 20) * 1000L / file.getInt(movieHeader + 16));
            }
        } catch (IOException | RuntimeException notAFile) {
            // a stream or a descriptor: a second, as below
        }
        return 1000;
    }

    private static int blocks(long bytes) {
        // Capped so that a large disk does not wrap to a negative count in the cast.
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
