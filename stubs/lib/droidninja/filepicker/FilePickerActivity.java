// Stand-in for the FilePicker library, compiled with the app; only what the app calls.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import droidninja.filepicker.models.sort.SortingTypes;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the pictures (jpg, jpeg, png) in the public Pictures folder by name. Each tap selects one;
 * once max count are selected it returns their paths. Back returns RESULT_CANCELED.
 */
public class FilePickerActivity extends Activity {
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        int maxCount = getIntent().getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 1);
        String sort = getIntent().getStringExtra(FilePickerBuilder.EXTRA_SORT);

        // Only .jpg, .jpeg and .png files directly in the public Pictures folder are listed, while
        // the library shows the device's images from MediaStore; a missing folder gives an empty
        // list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] found = dir.listFiles(f -> f.isFile() && isPicture(f.getName()));
        File[] files = found == null ? new File[0] : found;
        if (SortingTypes.name.name().equals(sort)) {
            Arrays.sort(files, Comparator.comparing(File::getName));
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files[position].getAbsolutePath();
            if (!selected.contains(path)) selected.add(path);
            if (selected.size() >= maxCount) {
                setResult(RESULT_OK, new Intent()
                        .putStringArrayListExtra(FilePickerBuilder.KEY_SELECTED_PHOTOS, selected));
                finish();
            }
        });
        setContentView(list);
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
