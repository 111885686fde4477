package cz.norvaria.sudoku.engine;

import java.util.ArrayList;

/**
 * One Sudoku cell
 */
public class Cell {

    private boolean notToChangeValue;
    private int wantedValue = 0;
    private final ArrayList<Integer> values = new ArrayList<Integer>();

    public int getWantedValue()
    {
        return wantedValue;
    }

    public void setWantedValue(int wantedValue)
    {
        this.wantedValue = wantedValue;
    }

    public boolean isNotToChangeValue()
    {
        return notToChangeValue;
    }

    public void setNotToChangeValue(boolean notToChangeValue)
    {
        this.notToChangeValue = notToChangeValue;
    }

    /**
     * Add or remove number from cell
     *
     * @param a
     *            number
     */
    public void addOrRemoveInt(int a)
    {
        if (values.contains(a))
        {
            // Boxing picks remove(Object), so the number is removed by value and not used as an
            // index.
            values.remove(Integer.valueOf(a));
        }
        else
        {
            values.add(a);
        }

        // remove 0 number, which can appear as only value
        if (values.size() == 1 && values.get(0) == 0)
        {
            // Here 0 is an index; the list has one element, so it ends up empty. Adding 0 to an
            // empty cell therefore leaves it empty.
            values.remove(0);
        }
    }

    /**
     * Return current avaiable values for this cell.
     */
    public ArrayList<Integer> getValues()
    {
        return values;
    }

    /**
     * Remove all possible values from cell
     */
    public void removeAllValues()
    {
        // Given cells keep their values.
        if (notToChangeValue)
        {
            return;
        }

        values.clear();
    }

}
