package cz.norvaria.sudoku.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Sudoku Matrix
 */
public class Sudoku {
    public static final int LEVEL_VERYHARD = 4;
    public static final int LEVEL_HARD = 3;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_EASY = 1;
    public static final int LEVEL_BEGINNER = 0;

    /**
     * Row first: cells[y][x].
     */
    private Cell[][] cells; // [y][x]
    private Context context;
    private final static String SUDOKU_STATE = "sudoku_state";

    /**
     * Init
     *
     * @param context
     */
    public Sudoku(Context context) {
        this.context = context;

        // empty cells at the beginning
        initCells();
    }

    /**
     * Init array of cells to just created blank cells
     */
    private void initCells() {
        cells = new Cell[Const.FIELDS][Const.FIELDS];
        for (int y = 0; y < Const.FIELDS; y++) {
            for (int x = 0; x < Const.FIELDS; x++) {
                cells[y][x] = new Cell();
            }
        }
    }

    /**
     * Load from random level
     *
     * @param level
     */
    public int[] loadRandomFromLevel(int level) throws IOException {
        // Each line is one board of up to 81 numbers separated by ";". Missing numbers stay 0, and
        // more than 81 overflow the array.
        InputStream is = getSudokuStream(level);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        String line;
        // load lines separated by strednik
        ArrayList<int[]> lines = new ArrayList<int[]>();
        while ((line = reader.readLine()) != null) {
            String[] split = line.split(";");
            int[] num = new int[Const.FIELDS * Const.FIELDS];
            for (int i = 0; i < split.length; i++) {
                num[i] = Integer.parseInt(split[i]);
            }
            lines.add(num);
        }

        reader.close();
        // nextInt needs a positive bound, so the level file must hold at least one line.
        int random = new Random().nextInt(lines.size());
        return lines.get(random);
    }

    /**
     * Show that level in array
     *
     * @param sudoku
     */
    private void showLevel(int[] sudoku) {
        initCells();

        for (int i = 0; i < sudoku.length; i++) {
            // Row-major order; for example, i = 10 gives x = 1, y = 1.
            int x = i % Const.FIELDS;
            int y = i / Const.FIELDS;

            // The sign marks a given cell: 5 is given with value 5, and -5 or 0 is a cell to solve
            // with wanted value 5 or 0.
            cells[y][x].setWantedValue(Math.abs(sudoku[i]));

            if (sudoku[i] > 0) {
                cells[y][x].setNotToChangeValue(true);
            }
        }
    }

    /**
     * If all cells has only ONE values and this is the same as wantedValue, then
     * sudoku is solved
     */
    public boolean isSolved() {
        for (int y = 0; y < Const.FIELDS; y++) {
            for (int x = 0; x < Const.FIELDS; x++) {
                Cell c = cells[y][x];

                // all cells with possible value > 1 which can be changed
                if (!c.isNotToChangeValue() && c.getValues().size() != 1) {
                    return false;
                }

                // check wanted value
                if (!c.isNotToChangeValue() && c.getValues().get(0) != c.getWantedValue()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Get stream for loading levelXX.txt
     *
     * @param level
     */
    private InputStream getSudokuStream(int level) {
        // The level number must match a raw resource named level<N>.
        return context.getResources().openRawResource(
                context.getResources().getIdentifier("raw/level" + level, "txt",
                        context.getPackageName()));
    }

    /**
     * Return cell at x:y
     *
     * @param x
     * @param y
     */
    public Cell getCellAt(int x, int y) {

        // Returns null for coordinates outside 0 to 8.
        if (x < 0 || x >= Const.FIELDS || y < 0 || y >= Const.FIELDS) {
            return null;
        } else {
            return cells[y][x];
        }

    }

    /**
     * Restart this sudoku
     */
    public void restart() {
        for (int y = 0; y < Const.FIELDS; y++) {
            for (int x = 0; x < Const.FIELDS; x++) {
                Cell c = cells[y][x];

                if (c.isNotToChangeValue()) {
                    continue;
                }

                c.removeAllValues();
            }
        }
    }

    /**
     * Start new game of choosen level
     *
     * @param level
     */
    public void newGame(int level) {
        // init cells
        initCells();

        try {
            // On IOException the board stays blank from initCells.
            showLevel(loadRandomFromLevel(level));
        } catch (IOException e) {
            Log.e(Const.LOG_TAG, "Unable to show level.", e);
        }
    }

    /**
     * Simply convert whole Sudoku to one String
     */
    public String serializeToString() {
        // Format per cell: "-" for a given cell, the wanted value, then "/v" for each value, then
        // ";". For example, given 5 gives "-5;" and wanted 3 with values 1 and 3 gives "3/1/3;".
        StringBuilder builder = new StringBuilder();

        for (int y = 0; y < Const.FIELDS; y++) {
            for (int x = 0; x < Const.FIELDS; x++) {
                Cell c = cells[y][x];

                // wrap by - if notToChange
                if (c.isNotToChangeValue()) {
                    builder.append("-");
                }

                // wanted Value
                builder.append(c.getWantedValue());


                // all possible values
                for (int i = 0; i < c.getValues().size(); i++) {

                    // add / to first number
                    if (i == 0) {
                        builder.append("/");
                    }

                    builder.append(c.getValues().get(i));

                    // add / to next number
                    if (i < c.getValues().size() - 1) {
                        builder.append("/");
                    }
                }

                builder.append(";");
            }
        }

        return builder.toString();
    }

    /**
     * Set sudoku
     *
     * @param str
     */
    public void deserialize(String str) {
        // splt by ;
        String split[] = str.split(";");

        // check length
        if (split.length != Const.FIELDS * Const.FIELDS) {
            // Needs exactly 81 cells; split drops the trailing ";" written by serializeToString.
            throw new IllegalStateException("Error during deserializing.");
        }

        // cycle all cells
        for (int i = 0; i < split.length; i++) {
            // split cell by /
            String cellSplit[] = split[i].split("/");

            // cell must have at least one value
            if (cellSplit.length < 1) {
                throw new IllegalStateException("Error during deserializing.");
            }

            // get wanted/notToChange
            int value = Integer.parseInt(cellSplit[0]);

            // next values
            int x = i % Const.FIELDS;
            // "-5" parses to -5, which marks a given cell with wanted value 5.
            int y = i / Const.FIELDS;

            // create cell in sudoku array
            this.cells[y][x] = new Cell();

            // check initial values
            if (value < 0) {
                cells[y][x].setNotToChangeValue(true);
            }

            cells[y][x].setWantedValue(Math.abs(value));

            // get others
            for (int j = 1; j < cellSplit.length; j++) {
                // Values are replayed through addOrRemoveInt, so a repeated number switches itself
                // off and a lone 0 is dropped.
                int num = Integer.parseInt(cellSplit[j]);
                cells[y][x].addOrRemoveInt(num);
            }
        }
    }

    /**
     * Save serialized sudoku to preferencies
     */
    public void saveState() {
        // The context must be an Activity for the preferences cast below.
        String numbers = this.serializeToString();

        // WRITING ACTUAL SUDOKU STATE
        // create shared preferencies object
        SharedPreferences.Editor edit = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();

        // put/set sudoku state in edit
        edit.putString(SUDOKU_STATE, numbers);

        // commit edit which means that all preferencies are stored
        edit.commit();
    }

    /**
     * Load last state saved in preferencies
     */
    public void restoreState() {
        // read state from preferencies
        String str = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).getString(
                SUDOKU_STATE, "");

        // check empty
        if (str.length() == 0) {
            // With no saved state, an easy game starts instead.
            this.newGame(Sudoku.LEVEL_EASY);
            return;
        }

        // set sudoku state reprezented by str
        this.deserialize(str);
    }
}
