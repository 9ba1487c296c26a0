// Stand-in for the model manager's download conditions (see FirebaseModelManager): the stand-in
// downloads nothing, so there is no condition to keep.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {
    public static class Builder {
        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions();
        }
    }
}
