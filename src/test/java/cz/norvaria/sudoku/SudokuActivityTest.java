/*
 * Drives SudokuActivity under Robolectric through its board, digit buttons, menu and dialogs, and
 * checks the results in three places: the board's selected cell, the activity's private
 * preferences, and pixels of freshly drawn bitmaps. Most tests first write a known puzzle with
 * savedGame so that launch loads it. The helpers tap, press and menu each act and then idle the
 * main looper, and tap and press also redraw, so queued work has run before any assertion. end
 * tears the activity down after each test, and the static level and waitFor helpers are also used
 * by the other test classes.
 */
package cz.norvaria.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import cz.norvaria.sudoku.engine.Cell;
import cz.norvaria.sudoku.gui.DialogAbout;
import cz.norvaria.sudoku.gui.DialogCongrats;
import cz.norvaria.sudoku.gui.SudokuView;
import cz.norvaria.sudoku.settings.SettingsActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The board screen's jobs, through SudokuActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SudokuActivityTest {
    /**
     * Colour that cellShows looks for inside a cell when its entry clashes with a digit already
     * placed.
     */
    static final int CONFLICT = 0xFFA7222C;

    ActivityController<SudokuActivity> controller;
    SudokuActivity activity;
    SudokuView board;

    /** The first puzzle of level 0: row 0 is 9 5 _ _ 7 2 8 1 4, (2,0) wants 3. */
    static int[] puzzle() throws Exception {
        // Row-major, 81 values: a positive value is a given and a negative one is a blank whose
        // wanted digit is its absolute value.
        return level(0).get(0);
    }

    /**
     * Resolved against the working directory, so tests must run from the module root; each line of
     * the file holds one puzzle as 81 integers joined by ";".
     */
    public static List<int[]> level(int n) throws Exception {
        return Files.readAllLines(Paths.get("src/main/res/raw/level" + n + ".txt")).stream()
                .map(l -> Arrays.stream(l.split(";")).mapToInt(Integer::parseInt).toArray())
                .toList();
    }

    /**
     * Writes the puzzle in the format the activity reads back: a given 9 becomes "-9" and a blank
     * wanting 3, stored as -3, becomes "3".
     */
    void savedGame(int[] puzzle) {
        StringBuilder state = new StringBuilder();
        for (int v : puzzle) {
            state.append(v > 0 ? "-" + v : "" + -v).append(';');
        }
        // commit writes synchronously, so the state is in place before launch builds the activity.
        prefs().edit().putString("sudoku_state", state.toString()).commit();
    }

    /**
     * The activity keeps "sudoku_state" and "TIMER" in this private file; tests both seed it and
     * read it.
     */
    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("SudokuActivity", Activity.MODE_PRIVATE);
    }

    void launch() {
        // setup takes the activity through create, start and resume, so the board can be found and
        // measured right after.
        controller = Robolectric.buildActivity(SudokuActivity.class).setup();
        activity = controller.get();
        board = activity.findViewById(R.id.sudokuView1);
        idle();
        draw(); // the first frame, as the screen draws it; it wires the buttons
    }

    @After
    public void end() {
        // Pausing, stopping and destroying lets the activity store its board and history, which
        // boardAndHistoryOutliveTheScreen reads after relaunching.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or ten seconds pass, as threads are slow. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Returns quietly on timeout, so callers must assert the condition again afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Sleeping lets background threads advance real time, and idling then runs whatever
            // they posted to the main looper.
            idle();
        }
    }

    /**
     * x is the column and y the row; with a board 720 px wide a cell is 80 px, so tap(3, 2) lands
     * at (280, 200), the cell's centre.
     */
    void tap(int x, int y) {
        float size = board.getWidth() / 9f;
        // Only ACTION_DOWN is sent; these tests rely on the board selecting a cell from the down
        // event alone.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (x + 0.5f) * size, (y + 0.5f) * size, 0));
        idle();
        draw();
    }

    /**
     * Redraws after the click so the pixel checks see the new state and anything the board does
     * while drawing has run.
     */
    void press(int id) {
        activity.findViewById(id).performClick();
        idle();
        draw();
    }

    /**
     * Does not redraw: callers check preferences or dialogs afterwards, or call draw themselves.
     */
    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Values come in the order they were entered; after Mark a 0 follows the entry.
     */
    List<Integer> selected() {
        return board.getSelectedCell().getValues();
    }

    /** Whether the saved board is one of the puzzles of level n. */
    boolean savedFrom(int n) throws Exception {
        String[] cells = prefs().getString("sudoku_state", "").split(";");
        return level(n).stream().anyMatch(line -> {
            for (int i = 0; i < 81; i++) {
                if (cells[i].startsWith("-") != line[i] > 0
                        || Math.abs(Integer.parseInt(cells[i].split("/")[0])) != Math.abs(line[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The board must already be laid out, because Bitmap.createBitmap throws on a width or height
     * of zero.
     */
    Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(),
                Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The background of cell x, y, near its top left corner. */
    int background(Bitmap bitmap, int x, int y) {
        float size = board.getWidth() / 9f;
        return bitmap.getPixel((int) ((x + 0.2f) * size), (int) ((y + 0.2f) * size));
    }

    /**
     * Each RGB channel may differ by up to 19 and alpha is ignored, which absorbs anti-aliasing
     * and scaling; 0xFFF0B05A passes for 0xFFF1B25C.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 20
                && Math.abs(Color.green(color) - Color.green(expected)) < 20
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 20;
    }

    boolean cellShows(Bitmap bitmap, int x, int y, int color) {
        // Integer division truncates, so with a width of 721 the cell size is 80 and the last
        // pixel column is never scanned.
        int size = board.getWidth() / 9;
        for (int i = x * size; i < (x + 1) * size; i++) {
            for (int j = y * size; j < (y + 1) * size; j++) {
                if (near(bitmap.getPixel(i, j), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void firstStartShowsAnEasyGameUnderTheToolbar() throws Exception {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_undo));
        assertEquals("Sudoku", toolbar.getTitle().toString());
        assertEquals("7", ((Button) activity.findViewById(R.id.button7)).getText().toString());
        assertEquals(board.getWidth(), board.getHeight());
        // Measuring with an exact width of 700 and at most 1000 in height must still give 700 by
        // 700: the board stays square however much height it is allowed.
        board.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(700, board.getMeasuredWidthAndState());
        assertEquals(700, board.getMeasuredHeightAndState());
        assertTrue(board.getBottom() <= ((View) activity.findViewById(R.id.button1).getParent()).getTop());

        // Mark only leads to a save here; with no saved game the first start loads a puzzle from
        // level 1.
        press(R.id.buttonMark); // saves the board as it stands
        assertTrue(savedFrom(1));
    }

    @Test
    public void tapSelectsTheCellAndHighlightsRowColumnAndBlock() throws Exception {
        savedGame(puzzle());
        launch();
        // Column 3, row 2 lies in the block of columns 3 to 5 and rows 0 to 2, so (4,0) is a given
        // inside that block, while (2,0) shares neither row, column nor block and is not a given.
        tap(3, 2);
        Bitmap bitmap = draw();
        assertTrue(near(background(bitmap, 3, 2), 0xFFF1B25C));
        assertTrue(near(background(bitmap, 2, 2), 0xFFFDFDD6)); // same row
        assertTrue(near(background(bitmap, 3, 5), 0xFFFDFDD6)); // same column
        assertTrue(near(background(bitmap, 4, 0), 0xFFE1E1D3)); // a given in the block
        assertTrue(near(background(bitmap, 2, 0), Color.WHITE));
        assertTrue(near(background(bitmap, 0, 0), 0xFFE5E5E5)); // a given elsewhere
    }

    @Test
    public void digitButtonsToggleValuesAndGivensStay() throws Exception {
        savedGame(puzzle());
        launch();
        // (2,0) is the blank in row 0 that wants 3.
        tap(2, 0);
        press(R.id.button9);
        assertEquals(Arrays.asList(9), selected());
        Button nine = activity.findViewById(R.id.button9);
        // A digit button whose value is in the selected cell switches to this text colour and a
        // bold typeface; once 9 is removed the text turns white again.
        assertEquals(0xFF00000A, nine.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, nine.getTypeface());
        assertTrue(cellShows(draw(), 2, 0, CONFLICT)); // 9 is given in this row

        press(R.id.button3);
        assertEquals(Arrays.asList(9, 3), selected());
        press(R.id.button9);
        assertEquals(Arrays.asList(3), selected());
        assertFalse(cellShows(draw(), 2, 0, CONFLICT));
        assertEquals(Color.WHITE, nine.getCurrentTextColor());

        // (0,0) is the given 9: pressing 1 adds nothing, its value list stays empty and its wanted
        // value stays 9.
        tap(0, 0);
        press(R.id.button1);
        assertTrue(selected().isEmpty());
        assertEquals(9, board.getSelectedCell().getWantedValue());
    }

    @Test
    public void markTurnsAnEntryIntoAPencilMarkAndBack() throws Exception {
        savedGame(puzzle());
        launch();
        tap(2, 0);
        press(R.id.button3);
        press(R.id.buttonMark);
        // Mark appends a 0 after the entry and a second Mark removes it, matching Cell's handling
        // of 0.
        assertEquals(Arrays.asList(3, 0), selected());
        press(R.id.buttonMark);
        assertEquals(Arrays.asList(3), selected());
    }

    @Test
    public void removeClearsTheCell() throws Exception {
        savedGame(puzzle());
        launch();
        tap(2, 0);
        press(R.id.button3);
        press(R.id.button4);
        press(R.id.buttonRemove);
        assertTrue(selected().isEmpty());
    }

    @Test
    public void undoAndRedoStepThroughTheMoves() throws Exception {
        savedGame(puzzle());
        launch();
        tap(2, 0);
        press(R.id.button3);
        press(R.id.button4);
        // Each digit press is one history step, so one undo removes only the 4.
        menu(R.id.action_undo);
        assertEquals(Arrays.asList(3), selected());
        menu(R.id.action_redo);
        assertEquals(Arrays.asList(3, 4), selected());
    }

    @Test
    public void timerCountsInTheTitleAndPausesInTheBackground() throws Exception {
        prefs().edit().putInt("TIMER", 124).commit();
        launch();
        // 124 stored seconds plus one tick gives 125 s, shown as 02:05.
        waitFor(() -> activity.getTitle().toString().equals("Sudoku 02:05"));
        assertEquals("Sudoku 02:05", activity.getTitle().toString());

        controller.pause();
        // Waiting 2 s lets a tick that was already scheduled land before the baseline is read; the
        // next reads, 1.3 s apart, would catch any further tick.
        Thread.sleep(2000); // the stopped timer may count once more
        int paused = prefs().getInt("TIMER", 0);
        Thread.sleep(1300);
        assertEquals(paused, prefs().getInt("TIMER", 0));
        controller.resume();
        // After resume the timer counts on from the paused value, exactly one second per tick.
        waitFor(() -> prefs().getInt("TIMER", 0) != paused);
        assertEquals(paused + 1, prefs().getInt("TIMER", 0));
    }

    @Test
    public void boardAndHistoryOutliveTheScreen() throws Exception {
        savedGame(puzzle());
        launch();
        tap(2, 0);
        press(R.id.button3);
        press(R.id.button4);
        end();

        launch();
        tap(2, 0);
        // Board, entries and undo history all come back from preferences after the activity is
        // destroyed and rebuilt.
        assertEquals(Arrays.asList(3, 4), selected());
        menu(R.id.action_undo);
        assertEquals(Arrays.asList(3), selected());
    }

    @Test
    public void newGameLoadsAPuzzleOfThePickedLevel() throws Exception {
        savedGame(puzzle());
        prefs().edit().putInt("TIMER", 300).commit();
        launch();
        tap(2, 0);
        press(R.id.button3);
        menu(R.id.action_newgame);
        AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose level", shadowOf(levels).getTitle().toString());
        // Five levels, 0 to 4; item 4 picks the puzzle from level4.txt.
        assertEquals(5, levels.getListView().getAdapter().getCount());
        shadowOf(levels).clickOnItem(4);
        idle();
        assertTrue(savedFrom(4));
        // A new game resets the stored timer to 0.
        assertEquals(0, prefs().getInt("TIMER", -1));
        String fresh = prefs().getString("sudoku_state", "");
        // Undo straight after a new game leaves the saved state equal to the fresh puzzle, so the
        // old game's moves cannot be undone into it.
        menu(R.id.action_undo);
        assertEquals(fresh, prefs().getString("sudoku_state", ""));
    }

    @Test
    public void restartAsksThenClearsEntriesAndTimer() throws Exception {
        savedGame(puzzle());
        prefs().edit().putInt("TIMER", 300).commit();
        launch();
        tap(2, 0);
        press(R.id.button3);
        menu(R.id.action_restartgame);
        // The negative button keeps the entries and the positive one clears them and the timer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(3), selected());

        menu(R.id.action_restartgame);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(selected().isEmpty());
        assertEquals(0, prefs().getInt("TIMER", -1));
    }

    @Test
    public void hintShowsTheSelectedCellsValue() throws Exception {
        savedGame(puzzle());
        launch();
        tap(2, 0);
        menu(R.id.action_hint);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The hint is asked for first; only the positive button opens a second dialog whose
        // message is the cell's wanted value.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint != ask && hint.isShowing());
        assertEquals("3", shadowOf(hint).getMessage().toString());
    }

    @Test
    public void aboutRatesOrCloses() throws Exception {
        launch();
        menu(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof DialogAbout);
        // Rate starts an activity for the store page and closes the dialog; OK only closes it and
        // starts nothing.
        about.findViewById(R.id.buttonRate).performClick();
        assertEquals(Uri.parse("market://details?id=cz.norvaria.sudoku"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(about.isShowing());

        menu(R.id.action_about);
        about = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.buttonOk).performClick();
        assertFalse(about.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastRightEntryLocksTheBoardAndCongratulates() throws Exception {
        int[] puzzle = puzzle();
        savedGame(puzzle);
        launch();
        int[] digits = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        // Row-major over the puzzle, so the last cell filled is the last blank in reading order;
        // the timer must still run before every entry.
        for (int i = 0; i < 81; i++) {
            if (puzzle[i] < 0) {
                assertFalse(board.getTimer().isStop());
                tap(i % 9, i / 9);
                // A blank stored as -3 wants 3, giving index 2, which is button3.
                press(digits[-puzzle[i] - 1]);
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCongrats);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(board.getTimer().isStop());

        // After the solve, tapping (2,0) and pressing Remove leave the selection on this last cell
        // with its value, and the level chooser is the latest alert.
        List<Integer> last = new ArrayList<>(selected());
        tap(2, 0);
        press(R.id.buttonRemove);
        assertEquals(last, selected());
        assertEquals("Choose level",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void settingsChangeHowTheBoardDraws() throws Exception {
        savedGame(puzzle());
        launch();
        tap(3, 2);
        menu(R.id.action_settings);
        // Robolectric records the start instead of running it, so the settings activity is built
        // separately from the captured intent while the board is paused.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
        ListView list = settings.get().getListView();
        // Rows 0, 2 and 3 switch off row and column highlighting and the timer, and open the
        // scheme list, whose item 2 is Blue.
        for (int position : new int[] {0, 2, 3}) { // rows and columns, timer, scheme
            list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
            idle();
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Blue
        idle();
        settings.pause().stop().destroy();

        controller.resume();
        idle();
        Bitmap bitmap = draw();
        assertTrue(near(background(bitmap, 3, 2), 0xFFF1B25C));
        // With highlighting off, the row neighbour (2,2) and the unrelated (2,0) share one
        // background.
        assertTrue(near(background(bitmap, 2, 2), 0xFFAFAFAF));
        assertTrue(near(background(bitmap, 2, 0), 0xFFAFAFAF));
        // Gives a running timer more than one second to tick; the title stays bare because the
        // timer is off.
        Thread.sleep(1300);
        idle();
        assertEquals("Sudoku", activity.getTitle().toString());
    }

    @Test
    public void ratingPromptFromTheThirdLaunchAfterThreeDays() throws Exception {
        SharedPreferences rater = RuntimeEnvironment.getApplication()
                .getSharedPreferences("apprater", Activity.MODE_PRIVATE);
        // Five launches but only two days since the first, so no prompt appears; at four days one
        // does.
        rater.edit().putLong("launch_count", 5)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        end();

        // Each later launch shows the prompt again until Rate or "No thanks" is chosen; after "No
        // thanks" the relaunch adds no new dialog, so the latest dialog stays the same object.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        launch();
        rateButton(1).performClick(); // Rate
        assertEquals(Uri.parse("market://details?id=cz.norvaria.sudoku"),
                shadowOf(activity).getNextStartedActivity().getData());
        end();

        launch();
        rateButton(2).performClick(); // Remind me later
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        end();

        launch();
        rateButton(3).performClick(); // No thanks
        end();
        Dialog last = ShadowDialog.getLatestDialog();
        launch();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    /**
     * 86,400,000 ms in one day.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Child 1, 2 or 3 of the first child in the prompt's content view; the test uses these for
     * Rate, Remind me later and No thanks.
     */
    View rateButton(int index) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ViewGroup content = prompt.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }
}
