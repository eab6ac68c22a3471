// Replacement for Firebase Storage's StorageReference: a path under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        try {
            file.getParentFile().mkdirs();
            copy(new File(uri.getPath()), file);
            task.succeed(file);
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    public StorageTask<File> getFile(File destination) {
        StorageTask<File> task = new StorageTask<>();
        try {
            if (!file.isFile()) {
                // A missing object fails the task with a FileNotFoundException here, whereas
                // Firebase fails it with a StorageException.
                throw new FileNotFoundException("Object does not exist at location: " + file);
            }
            copy(file, destination);
            task.succeed(destination);
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
