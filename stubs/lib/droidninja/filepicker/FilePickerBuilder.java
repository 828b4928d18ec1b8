// Stand-in for the FilePicker library, compiled with the app; only what the app calls.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import droidninja.filepicker.models.sort.SortingTypes;

/** Collects the picker options and starts {@link FilePickerActivity}. */
public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    static final String EXTRA_THEME = "EXTRA_THEME";
    static final String EXTRA_SORT = "EXTRA_SORT";

    /** Kotlin-style companion object: {@code FilePickerBuilder.Companion.getInstance()}. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public FilePickerBuilder getInstance() {
            return new FilePickerBuilder();
        }
    }

    private int maxCount = 1;
    private int theme;
    private SortingTypes sort = SortingTypes.none;

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sort) {
        this.sort = sort;
        return this;
    }

    public void pickPhoto(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
                .putExtra(EXTRA_THEME, theme)
                .putExtra(EXTRA_SORT, sort.name());
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
