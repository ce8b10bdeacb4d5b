/*
 * Static helpers for the app. They build directory paths under the app's files dir, read and
 * recursively delete files, decrypt AES in CBC and GCM modes, format expected/actual messages,
 * turn maps into JSON, check connectivity, ping a list of servers in parallel and interleave two
 * strings. getInProgressDir and getCompletedDir nest inside getStreamingDir, so all three need
 * App.appContext set first. decryptGcm relies on hexToBytes for its nonce, and format uses
 * describe when two values print the same. Failures in readFile and both decrypt methods are
 * caught and returned as null.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.internal.Util;

import log.AppLog;

public abstract class AppUtils {

    public static int retryCount = 0;

    public static ArrayList pending;

    public static void checkMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper looper = Looper.myLooper();
        if (mainLooper != looper) {
            // Builds the warning text without logging it
            "Code run not in main thread!".concat(" ");
            Objects.toString(mainLooper);
            Objects.toString(looper);
        }
    }

    public static String getCompletedDir() {
        return getStreamingDir() + File.separator + "fCompleted";
    }

    /**
     * Returns null for a null or missing file; otherwise it returns the whole contents, decoded by
     * ByteArrayOutputStream.toString with the platform default charset.
     */
    public static String readFile(File file) {
        if (file != null && file.exists()) {
            FileInputStream stream = null;
            ByteArrayOutputStream builder;
            try {
                stream = new FileInputStream(file);
                builder = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = stream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    builder.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                // Discarding the partial buffer makes any failure return null rather than
                // truncated text.
                builder = null;
            } finally {
                if (stream != null) Util.closeQuietly(stream); // null when the open failed
            }
            if (builder != null) {
                return builder.toString();
            }
            return null;
        }
        return null;
    }

    public static String getInProgressDir() {
        return getStreamingDir() + File.separator + "fInProgress";
    }

    // AES/CBC decryption of encoded data with the given key; returns null on failure
    public static String decrypt(String key, String data) {
        String result;
        try {
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Charset charset = StandardCharsets.UTF_8;
            // The key's UTF-8 bytes are used directly, so it must encode to 16, 24 or 32 bytes or
            // init throws and null is returned.
            byte[] bytes = key.getBytes(charset);
            SecretKeySpec spec = new SecretKeySpec(bytes, "AES");
            // The IV is a fixed 16-byte constant, which matches the AES block size that CBC
            // requires.
            byte[] iv = "2186233334194619".getBytes(charset);
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encrypted);
            result = new String(decrypted, charset);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Exception decrypt " + e;
            if (message != null) {
                AppLog.log(message);
            }
            result = null;
        }
        return result;
    }

    // Expects "base64 cipher text,hex nonce,hex value" and decrypts with AES/GCM
    public static String decryptGcm(String data, byte[] key) {
        try {
            // The -1 limit keeps trailing empty fields, so "a,b," still splits into three parts
            // and passes the size check.
            List list = Arrays.asList(data.split(",", -1));
            if (list.size() != 3) {
                return null;
            }
            String cipherText = (String) list.get(0);
            String nonceHex = (String) list.get(1);
            String extraHex = (String) list.get(2);
            byte[] nonce = hexToBytes(nonceHex);
            byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
            hexToBytes(extraHex);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit authentication tag is expected at the end of the cipher text; if it does
            // not verify, doFinal throws and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] decrypted = cipher.doFinal(encrypted);
            Charset charset = StandardCharsets.UTF_8;
            return new String(decrypted, charset);
        } catch (Exception e) {
            String message = "error " + e;
            if (message != null) {
                AppLog.log(message);
            }
            return null;
        }
    }

    /**
     * Builds a hidden directory path, filesDir/.fstreaming, inside the app's internal storage;
     * App.appContext must already be set.
     */
    public static String getStreamingDir() {
        File filesDir = App.appContext.getFilesDir();
        return filesDir + File.separator + ".fstreaming";
    }

    /**
     * A null or empty message adds no prefix. Values 1 and 2 give "expected:<1> but was:<2>". An
     * Integer 1 against a Long 1 prints the same, so the class names are added: "expected:
     * java.lang.Integer<1> but was: java.lang.Long<1>".
     */
    public static String format(String message, Object expected, Object actual) {
        String prefix = "";
        if (message != null && !message.equals("")) {
            prefix = message.concat(" ");
        }
        String expectedText = String.valueOf(expected);
        String actualText = String.valueOf(actual);
        if (expectedText.equals(actualText)) {
            // Same text, so the class names tell the values apart
            return new StringBuilder(prefix).append("expected: ").append(describe(expected, expectedText))
                    .append(" but was: ").append(describe(actual, actualText)).toString();
        }
        return prefix + "expected:<" + expectedText + "> but was:<" + actualText + ">";
    }

    /**
     * A null map gives an empty object; each key is cast to String, so a non-String key throws
     * ClassCastException.
     */
    public static JSONObject mapToJson(Map map) throws JSONException {
        JSONObject jsonData = new JSONObject();
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                jsonData.put((String) entry.getKey(), entry.getValue());
            }
            return jsonData;
        } else {
            return jsonData;
        }
    }

    public static boolean ensureParentDir(File file) {
        if (file == null) {
            return false;
        }
        if (file.getAbsoluteFile() == null) {
            return false;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return true;
        }
        // mkdirs returns false when the directory already exists, so isDirectory decides; a file
        // with no parent counts as success.
        if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * Children are deleted first because File.delete only removes empty directories; it stops at
     * the first failure and leaves whatever it has not reached.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String name : file.list()) {
                if (!deleteRecursively(new File(file, name))) {
                    return false;
                }
            }
            return file.delete();
        }
        return file.delete();
    }

    public static boolean fileExists(String name) {
        boolean success = false;
        // A null or empty name gives false without touching the file system.
        if (!TextUtils.isEmpty(name)) {
            File file = new File(name);
            if (file.exists()) {
                success = true;
            }
        }
        return success;
    }

    // Runs one check per server in parallel and waits for all of them
    public static List checkServers(Context context, int port, List servers) {
        // A null list gives null and an empty list is returned as it is, which also avoids
        // newFixedThreadPool, since that rejects a size of 0.
        if (servers == null) {
            return null;
        }
        if (servers.size() == 0) {
            return servers;
        }
        int size = servers.size();
        // There is one thread per server, so all pings run at once; the same list object is
        // returned.
        ExecutorService service = Executors.newFixedThreadPool(size);
        ArrayList futures = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            futures.add(service.submit(new com.airbnb.lottie.ServerPingTask(context, (ServerEntity) servers.get(index), port)));
        }
        // Waits on each future in turn; a failed or interrupted ping is printed and skipped, so
        // the rest are still awaited.
        for (Future future : (ArrayList<Future>) futures) {
            try {
                future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Calling shutdown after every task has finished lets the pool's threads end.
        service.shutdown();
        return servers;
    }

    /**
     * describe(5, "5") gives "java.lang.Integer<5>"; a null value is labelled "null".
     */
    public static String describe(Object value, String text) {
        return (value == null ? "null" : value.getClass().getName()) + "<" + text + ">";
    }

    /**
     * Reads two hex digits per byte, high nibble first, so "0aff" gives {0x0a, (byte) 0xff}.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.trim().length();
        byte[] bytes = new byte[length / 2];
        for (int index = 0; index < length; index += 2) {
            int position = index / 2;
            int high = Character.digit(hex.charAt(index), 16) << 4;
            bytes[position] = (byte) (Character.digit(hex.charAt(index + 1), 16) + high);
        }
        return bytes;
    }

    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Alternates the characters of both strings; the first may be at most one character longer
    public static String interleave(String first, String second) {
        // "ace" and "bd" give "abcde", while "ab" and "abc" throw because the second string is
        // longer.
        int difference = first.length() - second.length();
        if (difference < 0 || difference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        int length = first.length();
        int capacity = second.length() + length;
        StringBuilder builder = new StringBuilder(capacity);
        for (int index = 0; index < first.length(); index++) {
            builder.append(first.charAt(index));
            if (second.length() > index) {
                builder.append(second.charAt(index));
            }
        }
        return builder.toString();
    }

}
