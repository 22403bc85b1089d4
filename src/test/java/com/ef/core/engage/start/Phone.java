package com.ef.core.engage.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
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

/**
 * What a phone gives the app and Robolectric's device lacks; the start and the tests call {@link #setUp()} once
 * per application. The shadows in robolectric.properties give the rest (Visualizer capture sizes, Retrofit's
 * Android platform, the camera's preview frames).
 */
public final class Phone {

    /** A phone's WebView user agent, which the classroom reads its Chrome version from. */
    static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 15; Pixel 8 Build/AP4A.250105.002; wv) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/131.0.6778.135 Mobile Safari/537.36";

    private Phone() {
    }

    /** Before the application starts (lazy application) it finds the free space at start-up too. */
    public static void setUp() {
        // the free space of the host disk that Robolectric keeps the app's files on
        File disk = new File(System.getProperty("java.io.tmpdir"));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
                blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c0e1f2b4d6a78");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // every source plays for the length its file's header gives (a second when none does), ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthOf(source), 0));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        RoboWebSettings.setDefaultUserAgentOverride(USER_AGENT);
    }

    /** A WAV file's data over its bytes per second, an MP4 file's movie header duration over its time scale. */
    private static int lengthOf(DataSource source) {
        try {
            String name = Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath();
            ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(name)));
            int movieHeader = new String(file.array(), StandardCharsets.ISO_8859_1).indexOf("mvhd");
            if (file.getInt(8) == 0x57415645) { // WAVE
                return (int) ((file.capacity() - 44) * 1000L / file.order(ByteOrder.LITTLE_ENDIAN).getInt(28));
            } else if (movieHeader > 0) {
                return (int) (file.getInt(movieHeader + 20) * 1000L / file.getInt(movieHeader + 16));
            }
        } catch (IOException | RuntimeException notAFile) {
            // a stream or a descriptor: a second, as below
        }
        return 1000;
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
    }
}
