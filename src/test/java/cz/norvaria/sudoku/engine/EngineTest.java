/*
 * Checks the engine's rules directly, without the board screen: Cell value toggling and givens,
 * History's undo and redo bounds, limit and persistence, Sudoku's serializing, restart and solved
 * test, and the shape of every level file. Robolectric is needed because History and Sudoku are
 * built from an Activity, which is only created with get() and never set up. The level files are
 * read through SudokuActivityTest.level, so both test classes parse them the same way.
 */
package cz.norvaria.sudoku.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cz.norvaria.sudoku.SudokuActivityTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the board's jobs rest on, and the level files. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * A lone 0 is ignored, a 0 after 4 is appended, and removing the 4 drops the trailing 0 too; a
     * cell marked as not to change keeps its values through removeAllValues.
     */
    @Test
    public void cellTogglesDropsALoneZeroAndKeepsGivens() {
        Cell cell = new Cell();
        cell.addOrRemoveInt(0);
        assertTrue(cell.getValues().isEmpty());
        cell.addOrRemoveInt(4);
        cell.addOrRemoveInt(0);
        assertEquals(Arrays.asList(4, 0), cell.getValues());
        cell.addOrRemoveInt(4);
        assertTrue(cell.getValues().isEmpty());
        cell.addOrRemoveInt(7);
        cell.removeAllValues();
        assertTrue(cell.getValues().isEmpty());

        Cell given = new Cell();
        given.addOrRemoveInt(5);
        given.setNotToChangeValue(true);
        given.removeAllValues();
        assertEquals(Arrays.asList(5), given.getValues());
    }

    @Test
    public void historyStepsWithinItsEndsAndLimitAndIsSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        History history = new History(activity);
        // With no states both ends return null; after a, b and c the current state is c, so the
        // first undo returns b.
        assertNull(history.undo());
        assertNull(history.redo());
        for (String s : new String[] {"a", "b", "c"}) {
            history.addState(s);
        }
        assertNull(history.redo());
        assertEquals("b", history.undo());
        assertEquals("a", history.undo());
        assertNull(history.undo());
        assertEquals("b", history.redo());
        // Adding after an undo drops the states ahead of the current one, so redo has nothing
        // left.
        history.addState("n"); // drops "c"
        assertNull(history.redo());
        assertEquals("b", history.undo());

        history.save();
        // A new History on the same activity loads the saved list and position: it sits at b with
        // n ahead.
        History loaded = new History(activity);
        loaded.load();
        assertEquals("n", loaded.redo());
        assertEquals("b", loaded.undo());

        // After twenty more states it keeps 15: the current 19 and 14 earlier ones, 18 down to 5,
        // before undo returns null.
        for (int i = 0; i < 20; i++) {
            history.addState("" + i);
        }
        for (int i = 18; i >= 5; i--) {
            assertEquals("" + i, history.undo());
        }
        assertNull(history.undo());
    }

    @Test
    public void sudokuSerializesRestartsAndKnowsWhenSolved() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Sudoku sudoku = new Sudoku(activity);
        // Fills every cell that is not a given with its wanted value, which makes the board
        // solved.
        sudoku.newGame(Sudoku.LEVEL_MEDIUM);
        assertFalse(sudoku.isSolved());
        Cell free = null;
        for (int i = 0; i < 81; i++) {
            Cell cell = sudoku.getCellAt(i % 9, i / 9);
            if (!cell.isNotToChangeValue()) {
                cell.addOrRemoveInt(cell.getWantedValue());
                free = cell;
            }
        }
        assertTrue(sudoku.isSolved());
        // w % 9 + 1 is never w: 9 becomes 1 and any other w becomes w + 1.
        free.addOrRemoveInt(free.getWantedValue() % 9 + 1);
        assertFalse(sudoku.isSolved());

        String saved = sudoku.serializeToString();
        Sudoku copy = new Sudoku(activity);
        copy.deserialize(saved);
        assertEquals(saved, copy.serializeToString());
        // A state with too few cells is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> copy.deserialize("1;2;3;"));

        copy.restart();
        for (int i = 0; i < 81; i++) {
            Cell cell = copy.getCellAt(i % 9, i / 9);
            assertTrue(cell.isNotToChangeValue() || cell.getValues().isEmpty());
        }
        // Coordinates outside 0 to 8 give null, not an exception.
        assertNull(copy.getCellAt(9, 0));
    }

    /**
     * Each line must be 81 values whose absolute values form a solved grid, and levels must thin
     * out: the most givens in any puzzle of a level must be below the fewest of the level before,
     * starting from 81.
     */
    @Test
    public void levelFilesHoldSolvedGridsWithFewerGivensEachLevel() throws Exception {
        int fewest = 81;
        for (int level = 0; level <= 4; level++) {
            List<int[]> lines = SudokuActivityTest.level(level);
            int most = 0;
            for (int[] line : lines) {
                assertEquals(81, line.length);
                for (int i = 0; i < 9; i++) {
                    Set<Integer> row = new HashSet<>(), column = new HashSet<>(),
                            block = new HashSet<>();
                    for (int j = 0; j < 9; j++) {
                        row.add(Math.abs(line[i * 9 + j]));
                        column.add(Math.abs(line[j * 9 + i]));
                        // Block i, position j: row i/3*3 + j/3 and column i%3*3 + j%3, so i = 4, j
                        // = 5 gives row 4, column 5 in the middle block.
                        block.add(Math.abs(line[(i / 3 * 3 + j / 3) * 9 + i % 3 * 3 + j % 3]));
                    }
                    Set<Integer> digits = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9));
                    assertEquals(digits, row);
                    assertEquals(digits, column);
                    assertEquals(digits, block);
                }
                most = Math.max(most, (int) Arrays.stream(line).filter(v -> v > 0).count());
            }
            assertTrue(most < fewest);
            fewest = (int) lines.stream()
                    .mapToLong(l -> Arrays.stream(l).filter(v -> v > 0).count()).min().getAsLong();
        }
    }
}
