// Stand-in for a translation model of the model manager (see FirebaseModelManager): it names one
// language by the manager's int code, and two models of the same language are equal.
package com.google.firebase.ml.naturallanguage.translate;

public class FirebaseTranslateRemoteModel {
    private final int language;

    private FirebaseTranslateRemoteModel(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseTranslateRemoteModel && ((FirebaseTranslateRemoteModel) o).language == language;
    }

    @Override
    public int hashCode() {
        return language;
    }

    public static class Builder {
        private final int language;

        public Builder(int language) {
            this.language = language;
        }

        public FirebaseTranslateRemoteModel build() {
            return new FirebaseTranslateRemoteModel(language);
        }
    }
}
