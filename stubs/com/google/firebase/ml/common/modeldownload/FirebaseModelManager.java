// Stand-in for the on-device translation model manager, which no registry here serves: it keeps
// the set of downloaded models in the process and downloads nothing. Only the members the app calls.
package com.google.firebase.ml.common.modeldownload;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseModelManager {
    private static final FirebaseModelManager INSTANCE = new FirebaseModelManager();
    private final Set<FirebaseTranslateRemoteModel> downloaded = new LinkedHashSet<>();

    public static FirebaseModelManager getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> download(FirebaseTranslateRemoteModel model, FirebaseModelDownloadConditions conditions) {
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Task<Set<T>> getDownloadedModels(Class<T> type) {
        return Tasks.forResult((Set<T>) new LinkedHashSet<>(downloaded));
    }

    public synchronized Task<Void> deleteDownloadedModel(FirebaseTranslateRemoteModel model) {
        downloaded.remove(model);
        return Tasks.forResult(null);
    }
}
