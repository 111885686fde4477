package cz.norvaria.sudoku.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class History
{
	/**
	 * Maximum elements in history list
	 */
	final private static int LIMIT_HISTORY = 15;

	/**
	 * Name of preference var, where history is stored
	 */
	private static final String SUDOKU_HISTORY = "SUDOKU_HISTORY";
	/**
	 * Separates the pointer and the states in the saved string. Serialized boards hold only
	 * digits, "-", "/" and ";", so they never contain it.
	 */
	private static final String DELIMITER = "xxx";
	private final Context context;
	
	/**
	 * Actual state of all cells
	 */
	ArrayList<String> state = new ArrayList<String>();
	
	/**
	 * Always points on state.get(pointer) means actual position in undo and
	 * redo
	 */
	public int pointer;

	public History(Context context)
	{
		// The context must be an Activity, because save and load cast it.
		this.context = context;
		// -1 means no state yet. The first addState then calls removeFrom(-1), which clears the
		// whole list.
		pointer = -1;
	}

	/**
	 * Crop history if it is longer than passed amount
	 * 
	 * @param limit
	 *            History length
	 */
	public void limit(int limit)
	{
		// Drops the oldest states from the front. For example, with 16 states and a limit of 15,
		// only index 0 goes.
		if(state.size() > limit)
		{
			while (state.size() > limit)
			{
				state.remove(0);
			}
		}
	}

	/**
	 * Add new state into history list.
	 * 
	 * @param sudoku
	 *            Passed Sudoku, this state is stored
	 */
	public void addState(String sudoku)
	{
		// clear all items after this one
		removeFrom(pointer);

		// add new state
		state.add(sudoku);

		// limit history to maximum items to save memory
		limit(LIMIT_HISTORY);

		// to the end of list
		pointer = state.size() - 1;
	}
	
	/**
	 * Save history into SharedPreferences
	 */
	public void save()
	{
		// create StringBuilder with history content
		StringBuilder builder = new StringBuilder();

		// add pointer first to be able to restore it when loading
		builder.append(pointer + DELIMITER);

		// all values separated by xxx
		for (String value : state)
		{
			// Every entry ends with the delimiter. String.split drops the trailing empty piece, so
			// load gets no blank last state.
			builder.append(value + DELIMITER);
		}

		// WRITING ACTUAL HISTORY
		// create shared preferencies object
		SharedPreferences.Editor edit = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();
		// put/set history in edit
		edit.putString(SUDOKU_HISTORY, builder.toString());
		// commit edit which means that all preferencies are stored
		edit.commit();
	}

	/**
	 * Load history from SharedPreferences
	 */
	public void load()
	{
		state = new ArrayList<String>();

		// READING HISTORY
		// read history from preferencies
		String str = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).getString(SUDOKU_HISTORY, "");
		if (str == null)
		{
			return;
		}

		// separate states in history to this array
		String[] split = str.split(DELIMITER);
		// An empty stored string splits into one empty element. Parsing it fails, the history
		// stays empty and the pointer keeps its old value.
		if (split.length > 0)
		{
			try
			{
				// load current pointer
				pointer = Integer.parseInt(split[0]);
			}
			catch (Exception e)
			{
				// error while parsing pointer, leave history empty
				return;
			}
		}

		// add all states to list
		for (int i = 1; i < split.length; i++)
		{
			// Index 0 held the pointer, so states start at 1.
			state.add(split[i]);
		}
	}
	
	
	/**
	 * Reset history to starting position.
	 */
	public void reset()
	{
		this.pointer = -1;
		this.state.clear();
	}
	
	/**
	 * Remove all items after "item" to end of undo history
	 * 
	 * @param item
	 *            Item number
	 */
	public void removeFrom(int item)
	{
		// Runs from the end so that removals don't shift indexes still to be visited.
		for (int j = state.size() - 1; j >= 0; j--)
		{
			if (j > item)
			{
				state.remove(j);
			}
		}
	}
	
	/**
	 * Steps back and returns that state. At index 0 it returns null and the pointer stays 0, so
	 * undo never returns the first state.
	 */
	public String undo()
	{
		pointer--;
		
		// check too much undoing
		if (pointer < 0)
		{
			pointer = 0;
			return null;
		}

		// check undoing on empty history
		if (pointer >= state.size())
		{
			return null;
		}

		// everything ok

		return state.get(pointer);
	}

	
    public String redo()
    {
    	pointer++;
    	
    	// check too much redoing
    	if (pointer >= state.size())
    	{
    		// Clamps to the last state; on an empty list the pointer becomes -1.
    		pointer = state.size() - 1;
    		return null;
    	}

    	
    	return state.get(pointer);
    }
}
