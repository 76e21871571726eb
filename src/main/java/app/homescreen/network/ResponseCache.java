/*
 * Keeps response data as files in a nn_post_cache folder under the app cache directory. There is
 * one file per request, named by the SHA-1 hex of the method name, parameters and module. Callers
 * check freshness with isFileCached or isCacheExpired, which compare the file's last-modified time
 * plus a caller-given lifetime against the clock. They then read with getCachedData or store with
 * cacheData. Every write is followed by trimCache, which deletes files until the folder's total
 * size falls below maxCacheSize. The key-taking methods log hashing and file errors to Telemetry
 * and return false, null or nothing instead of throwing.
 */
package app.homescreen.network;

import android.util.Log;

import com.cyrolor.framework.nnhomescreens.model.HomescreenModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.core.BaseApplication;
import app.net.JsonUtils;
import app.settings.SettingsManager;
import telemetry.Telemetry;

public final class ResponseCache {

    /**
     * Upper bound in bytes for the summed length of all cache files, read once from settings when
     * the class loads; the default 5 * 1024 * 1024 is 5,242,880 bytes, and zero or less turns
     * trimming off.
     */
    public static final long maxCacheSize = SettingsManager.getInstance().getInteger("MaxCacheSize", 5 * 1024 * 1024);

    /**
     * Returns true if the cachefile exists and has not expired.
     * Returns false otherwise.
     */
    public static boolean isFileCached(String method, Object newAsset, HomescreenModule moduleParent, long expirationTimeInMilliseconds) {
        try {
            String cacheFilename = computeCacheKey(method, newAsset, moduleParent);

            File cacheDir = BaseApplication.getContext().getCacheDir();
            File cache = new File(cacheDir, "nn_post_cache");
            // Each method creates the folder on demand, so none of them depends on another having
            // run first, and even a read-only check has this side effect.
            if (!cache.exists()) {
                cache.mkdirs();
            }
            File cacheFile = new File(cache, cacheFilename);
            if (cacheFile.exists()) {
                long expirationTime = expirationTimeInMilliseconds;
                long dateModified = cacheFile.lastModified();
                long currentTime = System.currentTimeMillis();
                // Fresh only while strictly before modified time plus lifetime: a file written at
                // 1,000 with lifetime 500 is fresh at 1,499 and not at 1,500. A missing file or a
                // key error also gives false, so false does not tell those cases apart from
                // expiry.
                if (currentTime < dateModified + expirationTime) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Telemetry.logException(e);
            Log.e("c", "Error generating cache key", e);
        }
        return false;
    }

    /**
     * Returns true if the cachefile exists and has expired.
     * Returns false if no cachefile exists.
     */
    public static boolean isCacheExpired(String method, Object newAsset, HomescreenModule moduleParent, long expirationTimeInMilliseconds) {
        try {
            String cacheFilename = computeCacheKey(method, newAsset, moduleParent);

            File cacheDir = BaseApplication.getContext().getCacheDir();
            File cache = new File(cacheDir, "nn_post_cache");
            if (!cache.exists()) {
                cache.mkdirs();
            }
            File cacheFile = new File(cache, cacheFilename);
            if (cacheFile.exists()) {
                long expirationTime = expirationTimeInMilliseconds;
                long dateModified = cacheFile.lastModified();
                long currentTime = System.currentTimeMillis();
                // Strict comparison, so at exactly modified time plus lifetime neither this method
                // nor isFileCached returns true; a missing file also gives false here, so false
                // does not mean fresh.
                if (currentTime > dateModified + expirationTime) {
                    return true;
                }
            }
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the method name with the JSON forms of parameters and module, then hashes the result
     * to 40 lowercase hex characters usable as a file name. Equal inputs always map to the same
     * file, and a change to any serialized field of the module gives a different one.
     */
    public static String computeCacheKey(String method, Object parameters, HomescreenModule moduleParent) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder b = new StringBuilder();
        b.append(method);
        b.append(JsonUtils.string(parameters));
        b.append(JsonUtils.string(moduleParent));
        String key = b.toString();
        String cacheKey = getSha1(key);
        return cacheKey;
    }

    /**
     * Returns whatever is in the cachefile if it exists.
     * Returns null if no cachefile exists.
     */
    public static <T> T getCachedData(String method, Object newAsset, HomescreenModule moduleParent, Class<T> cls) {
        try {
            String cacheFileName = computeCacheKey(method, newAsset, moduleParent);
            // The cast is unchecked and relies on readCacheFile parsing into cls; a missing or
            // unreadable file makes readCacheFile log the error and return null.
            return (T) readCacheFile(cls, cacheFileName);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes obj to the cache file named by the hashed key.
     */
    public static void cacheData(String method, Object newAsset, HomescreenModule moduleParent, Object obj) {
        try {
            String cacheFileName = computeCacheKey(method, newAsset, moduleParent);
            // writeCacheFile ends with trimCache, so storing one entry may delete others.
            writeCacheFile(obj, cacheFileName);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Deletes the cache file if it exists.
     */
    public static void clearCache(String method, Object newAsset, HomescreenModule moduleParent) {
        try {
            String cacheFileName = computeCacheKey(method, newAsset, moduleParent);

            File cacheDir = BaseApplication.getContext().getCacheDir();
            File cache = new File(cacheDir, "nn_post_cache");

            if (!cache.exists()) {
                cache.mkdirs();
            }

            File cacheFile = new File(cache, cacheFileName);
            // delete returns false when the file is absent; the result is ignored, so clearing an
            // absent entry does nothing.
            cacheFile.delete();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        } catch (Exception e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hashes the UTF-8 bytes of s with SHA-1 and renders the 20-byte digest as 40 lowercase hex
     * characters, high nibble first.
     */
    public static String getSha1(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = mDigest.digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // The loop body runs twice per byte, first for the high nibble and then, after high is
            // reassigned, for the low one; cnt stops it after the second pass. For byte 0xAF, 10
            // becomes 'a' and then 15 becomes 'f'.
            int high = (b >>> 4) & 0x0f;
            int cnt = 0;
            while (true) {
                int extra;
                // Values 0 to 9 map onto '0' (0x30) onward and 10 to 15 onto 'a' (0x61) onward;
                // for example, 12 gives 0x61 + 12 - 10, which is 'c'.
                if (0 <= high && high <= 9) {
                    extra = high + 0x30;
                } else {
                    extra = high + 0x61 - 10;
                }
                sb.append((char) extra);
                high = b & 0x0f;
                if (cnt++ < 1) {
                    continue;
                }
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Strings are stored as given and other objects as JSON; trimCache runs after every call, even
     * when the write failed.
     */
    public static void writeCacheFile(Object obj, String cacheFileName) {
        try {
            File cacheDir = BaseApplication.getContext().getCacheDir();
            File cache = new File(cacheDir, "nn_post_cache");

            if (!cache.exists()) {
                cache.mkdirs();
            }

            File cacheFile = new File(cache, cacheFileName);
            // FileWriter creates or empties the file before str is computed, so a null str leaves
            // an empty file in place of any earlier entry.
            FileWriter w = new FileWriter(cacheFile);

            String str;
            if (obj instanceof String) {
                str = (String) obj;
            } else {
                str = JsonUtils.string(obj);
            }

            try {
                if (str != null) {
                    w.write(str);
                }
            } finally {
                // Closing in finally releases the file handle even when write throws.
                w.close();
            }
        } catch (IOException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
        trimCache();
    }

    /**
     * Reads the whole file and parses it into cls with JsonUtils; any exception, including a
     * missing file, is logged and turns into null.
     */
    public static Object readCacheFile(Class cls, String cacheFileName) {
        try {
            File cacheDir = BaseApplication.getContext().getCacheDir();
            File cache = new File(cacheDir, "nn_post_cache");

            if (!cache.exists()) {
                cache.mkdirs();
            }

            File cacheFile = new File(cache, cacheFileName);
            FileInputStream stream = new FileInputStream(cacheFile);

            BufferedReader r = new BufferedReader(new InputStreamReader(stream), 1024 * 4);
            StringBuilder total = new StringBuilder();

            String line;
            try {
                // readLine drops line terminators, so multi-line content is joined without them
                // before parsing.
                while (null != (line = r.readLine())) {
                    total.append(line);
                }
            } finally {
                r.close();
            }
            String data = total.toString();

            return JsonUtils.object(data, cls);
        } catch (Exception e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes cache files until the cache is back under the size limit.
     */
    public static void trimCache() {
        if (maxCacheSize <= 0) {
            return;
        }
        long cacheSize = 0;


        File cacheDir = BaseApplication.getContext().getCacheDir();
        File cache = new File(cacheDir, "nn_post_cache");
        if (!cache.exists()) {
            cache.mkdirs();
        }
        // Sums the lengths of every file in the folder to get the current cache size.
        ArrayList<File> files = new ArrayList<>(Arrays.asList(cache.listFiles()));
        for (File f : files) {
            cacheSize += f.length();
        }

        if (cacheSize > maxCacheSize) {
            File cacheDir2 = BaseApplication.getContext().getCacheDir();
            File cache2 = new File(cacheDir2, "nn_post_cache");
            if (!cache2.exists()) {
                cache2.mkdirs();
            }
            ArrayList<File> files2 = new ArrayList<>(Arrays.asList(cache2.listFiles()));
            // Files are ordered by OldestFirstComparator and deleted in that order.
            Collections.sort(files2, new OldestFirstComparator());

            for (File f : files2) {
                long size = f.length();
                // Only successful deletions lower the running total, and the loop stops once the
                // total is strictly below the limit. With the default 5,242,880 and a total of
                // 6,000,000, removing a 500,000-byte file leaves 5,500,000, so the loop continues;
                // removing a further 400,000 leaves 5,100,000 and the loop ends.
                if (f.delete()) {
                    cacheSize -= size;
                    if (cacheSize < maxCacheSize) {
                        break;
                    }
                }
            }
        }
    }
}
