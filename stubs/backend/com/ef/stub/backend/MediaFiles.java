// Stands in for the back end's content files: the audio, images, video and zipped web resources the
// app's download engine fetches, generated small at start-up (no binaries are kept in the tree).
package com.ef.stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Generated media files served under /content/. Names ending in .wav are short silent 8 kHz PCM
 * files, .png tiny one-colour images, .mp4 a minimal MP4 container (file-type and movie header, no
 * tracks: the video player in this build is itself a stand-in), .zip generated web resources.
 */
public class MediaFiles {

    /** Version of the generated classroom web container bundle: newer than the one the app bundles (1.0.0), so the app fetches it. */
    public static final String CONTAINER_VERSION = "1.1.0";
    public static final String CONTAINER_FILE = "evc15-fe-android-bundle-" + CONTAINER_VERSION + ".zip";

    private final String baseUrl;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    MediaFiles(String baseUrl) {
        this.baseUrl = baseUrl;
        files.put("classroom/" + CONTAINER_FILE, containerZip());
        files.put("classroom/whiteboard.zip", whiteboardZip());
    }

    /** URL of a silent audio file, generated on first use; the name picks its length (0.5 to 2 s). */
    public String audio(String name) {
        String file = "audio/" + name + ".wav";
        files.computeIfAbsent(file, k -> silentWav(500 + Math.abs(name.hashCode() % 4) * 500));
        return baseUrl + "/content/" + file;
    }

    /** URL of a tiny image, generated on first use; the name picks its colour. */
    public String image(String name) {
        String file = "images/" + name + ".png";
        files.computeIfAbsent(file, k -> png(name.hashCode()));
        return baseUrl + "/content/" + file;
    }

    /** URL of a minimal video file, generated on first use. */
    public String video(String name) {
        String file = "video/" + name + ".mp4";
        files.computeIfAbsent(file, k -> mp4(8));
        return baseUrl + "/content/" + file;
    }

    public String url(String file) {
        return baseUrl + "/content/" + file;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    BackendServer.Response handle(BackendServer.Request request) {
        String name = request.path.substring("/content/".length());
        byte[] body = files.get(name);
        if (body == null) {
            return BackendServer.Response.text(404, "No such file: " + name);
        }
        return new BackendServer.Response(200, contentType(name), body);
    }

    static String contentType(String name) {
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    static byte[] silentWav(int millis) {
        int sampleRate = 8000;
        int samples = sampleRate * millis / 1000;
        int dataBytes = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        return b.array(); // the samples are left at zero: silence
    }

    static byte[] png(int seed) {
        int w = 4;
        int h = 4;
        int r = 80 + Math.abs(seed % 150);
        int g = 80 + Math.abs((seed >> 8) % 150);
        int bl = 80 + Math.abs((seed >> 16) % 150);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(bl);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int len = deflater.deflate(buf);
        deflater.end();
        byte[] idat = new byte[len];
        System.arraycopy(buf, 0, idat, 0, len);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer len = ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        ByteBuffer c = ByteBuffer.allocate(4).putInt((int) crc.getValue());
        out.write(c.array(), 0, 4);
    }

    static byte[] mp4(int seconds) {
        ByteBuffer ftyp = ByteBuffer.allocate(24);
        ftyp.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(512).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).putShort((short) 0)
                .putInt(0).putInt(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            mvhd.putInt(m);
        }
        for (int i = 0; i < 6; i++) {
            mvhd.putInt(0);
        }
        mvhd.putInt(2);
        ByteBuffer moov = ByteBuffer.allocate(8 + 108);
        moov.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array());
        ByteBuffer all = ByteBuffer.allocate(24 + moov.capacity());
        all.put(ftyp.array()).put(moov.array());
        return all.array();
    }

    /**
     * The classroom web container: index.html at the root, as the app unzips it per version. Its script does the
     * classroom server's web part in the messages the app's bridge reads ({"data": ..., "eventId": ...}): it is
     * ready, asks the class's bootstrap (the bootstrap_url the app opened it with, by the class's access key) and
     * says so, joins the learner and hands the app the class's media state; "Leave class" closes the classroom.
     */
    private static byte[] containerZip() {
        String index = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Classroom</title></head><body>"
                + "<div id=\"classroom\">Classroom container " + CONTAINER_VERSION + "</div>"
                + "<button onclick=\"send('appcontrol.destroy', {})\">Leave class</button>"
                + "<script>\n"
                + "var lastEventId = 0;\n"
                + "function send(event, data) {\n"
                + "  AndroidJsInterface.trigger(event, JSON.stringify({data: data, eventId: ++lastEventId}));\n"
                + "}\n"
                + "function param(name) {\n"
                + "  var found = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);\n"
                + "  return found ? decodeURIComponent(found[1]) : null;\n"
                + "}\n"
                + "function load(url, accessKey) {\n"
                + "  var request = new XMLHttpRequest();\n"
                + "  request.open('GET', url, false);\n"
                + "  request.setRequestHeader('X-AccessKey', accessKey);\n"
                + "  request.send();\n"
                + "  return request.status == 200 ? JSON.parse(request.responseText) : null;\n"
                + "}\n"
                + "window.onload = function () {\n"
                + "  send('jsReady', {});\n"
                + "  var accessKey = param('accesskey');\n"
                + "  var bootstrap = load(param('bootstrap_url'), accessKey);\n"
                + "  if (bootstrap == null) return;\n"
                + "  send('bootstrapped', {template: bootstrap.template, audioChannel: bootstrap.audioChannel});\n"
                + "  var state = load(bootstrap.loadStateUrl, accessKey);\n"
                + "  if (state == null) return;\n"
                + "  send('userJoined', {});\n"
                + "  send('setState', state.mediaServerOptions);\n"
                + "};\n"
                + "</script></body></html>";
        return zip(new String[][]{{"index.html", index}, {"version.txt", CONTAINER_VERSION}});
    }

    private static byte[] whiteboardZip() {
        String index = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Whiteboard</title></head>"
                + "<body><canvas id=\"board\" width=\"320\" height=\"180\"></canvas></body></html>";
        return zip(new String[][]{{"index.html", index}});
    }

    static byte[] zip(String[][] entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (String[] entry : entries) {
                    zip.putNextEntry(new ZipEntry(entry[0]));
                    zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
