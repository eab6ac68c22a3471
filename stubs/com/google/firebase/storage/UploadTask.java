// Replacement for Firebase Storage's UploadTask; its result is the stored file.
package com.google.firebase.storage;

import java.io.File;

public class UploadTask extends StorageTask<File> {
}
