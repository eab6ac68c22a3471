package uz.nisd.osonsavdolight;

import android.content.Context;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Does the device's part for the code that builds the database path itself: links
 * <data>/data/<package> (data = $ANDROID_DATA, set by Surefire) to the app's data folder, and
 * mounts external storage.
 */
public class DeviceData {

    public static void prepare(Context context) throws IOException {
        File link = new File(Environment.getDataDirectory(), "data/" + context.getPackageName());
        link.getParentFile().mkdirs();
        Files.deleteIfExists(link.toPath());
        Files.createSymbolicLink(link.toPath(), new File(context.getApplicationInfo().dataDir).toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
