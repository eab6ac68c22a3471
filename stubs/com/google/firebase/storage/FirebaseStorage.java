// Replacement for Firebase Storage (a cloud server that can't be had here): stores files in a local
// folder, set by the system property "firebase.storage.dir" (default: <tmpdir>/firebase-storage).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final File root = new File(System.getProperty("firebase.storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
