package bundling;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.cyrolor.framework.nnbase.utilities.model.BundledFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.core.BaseApplication;
import app.core.BaseApplication.RunMode;

import telemetry.FileUtils;

import telemetry.Telemetry;

import prefs.PreferenceStore;

public enum AssetUnpacker {
    INSTANCE;

    /**
     * Evaluated when the enum class loads, so the application context must already exist before
     * INSTANCE is first touched.
     */
    public static final String homescreensDir = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "homescreens" +File.separator;
    public static final String logTag = AssetUnpacker.class.getSimpleName();

    public RunMode runMode;

    public void init() {
        runMode = BaseApplication.getInstance().getRunMode();
        ArrayList<BundledFile> bundledFiles = null;
        try {
            InputStream jsonData = BaseApplication.getContext().getAssets().open("assets.json");
            CollectionType javaType = TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, BundledFile.class);
            // On an IOException bundledFiles stays null and nothing is unpacked.
            bundledFiles = new ObjectMapper().readValue(jsonData, javaType);
        } catch (IOException e) {
            Telemetry.logException(e);
            e.printStackTrace();
        }
        if (bundledFiles != null)
        {
            //we have bundled files, unbundle them
            if (runMode == RunMode.FRESH_INSTALL) {
                //delete the contents of the internal files and cache directories
                deleteRecursive (BaseApplication.getContext().getCacheDir(), false);
                // Only the contents are removed and the directories themselves stay. Clearing
                // first matters because unbundleFile skips targets that already exist.
                deleteRecursive (BaseApplication.getContext().getFilesDir(),false);
            }
            for (BundledFile bundledFile : bundledFiles)
            {
                try {
                    // A failure here is logged and the remaining files are still unpacked.
                    unbundleFile(bundledFile, runMode);
                } catch (IOException e) {
                    e.printStackTrace();
                    Telemetry.logException(e);
                    Log.e(logTag, "Failed to unbundle file: " + bundledFile.getName());
                }
            }
        }
        else {
            Log.e(logTag, "Unpacking assets failed. Bundled file list was null");
        }
    }

    /**
     * deletes the contents of a directory, recursively
     * fun fact: File#delete fails for directories!
     * @param fileOrDirectory file or directory to clear
     * @param deleteTop whether the given file or directory itself is deleted too
     */
    public static void deleteRecursive(File fileOrDirectory, boolean deleteTop) {
        if (fileOrDirectory != null) {
            // listFiles returns null for plain files or when listing fails, so only directories
            // recurse. Children go first because a non-empty directory cannot be deleted.
            if (fileOrDirectory.listFiles() != null) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child, true);
            }
            if (deleteTop)
            {
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * Copies a bundled asset to its target directory and extracts it if it is a zip.
     *
     * @param bundledFile Bundled file instance
     * @param currentRunMode run mode of the current app launch
     */
    public static void unbundleFile(BundledFile bundledFile, RunMode currentRunMode) throws IOException {
        String rootPath;
        if (bundledFile.isInternal())
        {
            if (bundledFile.isCache())
            {
                rootPath = BaseApplication.getContext().getCacheDir().getAbsolutePath();
            }
            else
            {
                rootPath = BaseApplication.getContext().getFilesDir().getAbsolutePath();
            }
        }
        else {
            if (bundledFile.isCache()) {
                rootPath = BaseApplication.getContext().getExternalCacheDir().getAbsolutePath();
            }
            else {
                rootPath = BaseApplication.getContext().getExternalFilesDir(null).getAbsolutePath();
            }
        }
        rootPath = rootPath.concat(File.separator).concat(bundledFile.getSubdir());
        File rootDirectory = new File(rootPath);
        // The result is ignored; mkdirs also returns false when the directory already exists.
        rootDirectory.mkdirs();
        File targetFile =  new File(rootPath, bundledFile.getName());
        //if target file already exists, do nothing, unless this is an update run and the file is marked for update
        if (targetFile.exists())
        {
            // Existing files are kept, except on an UPDATE run for files marked for update, which
            // are deleted and copied again.
            if (currentRunMode != RunMode.UPDATE || !bundledFile.isUpdate())
            {
                return;
            }
            else
            {
                targetFile.delete();
            }
        }

        //copy file contents
        InputStream is = BaseApplication.getContext().getAssets().open(bundledFile.getLocation());
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream, and len can be less than 4096 on the last chunk.
            while ((len = is.read(buf)) != -1) {
                bufferedOutputStream.write(buf, 0, len);
            }

            bufferedOutputStream.flush();
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } finally {
                is.close();
            }
        }

        //if is of .zip type, also extract it
        if (bundledFile.getName().endsWith(".zip")) {
            // The folder is the name up to the first dot: "home.v2.zip" unpacks into
            // homescreensDir + "home/", whatever rootPath was.
            String fileFolder =  bundledFile.getName().split("\\.")[0] + File.separator;
            try {
                FileUtils.unzip(targetFile.getAbsolutePath(), homescreensDir + fileFolder, true);
            } catch (IOException e) {
                // A failed extraction removes the copied zip so a later run tries again, and the
                // caller sees the error.
                e.printStackTrace();
                targetFile.delete();
                throw e;
            }
        }

        //set the file's modification time to the stored timestamp
        PreferenceStore appState = new PreferenceStore(BaseApplication.getContext());
        // An empty stored "timestamp" sets the modification time to 0.
        targetFile.setLastModified(TextUtils.isEmpty(appState.get("timestamp")) ? 0L : Long.valueOf(appState.get("timestamp")).longValue());
    }
}
