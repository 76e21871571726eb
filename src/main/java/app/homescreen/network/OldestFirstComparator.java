package app.homescreen.network;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files by last modification time, oldest first, so trimming drops the stalest
 * responses before the fresh ones.
 */
public final class OldestFirstComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
