// Stand-in for the FilePicker library, compiled with the app; only what the app calls.
package droidninja.filepicker.models.sort;

/** How the picker orders its files. */
public enum SortingTypes {
    name,
    none
}
