package cz.norvaria.sudoku.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cz.norvaria.sudoku.R;

/**
 * Edits the default shared preferences that SudokuView reads on every draw.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
