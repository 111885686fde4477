package cz.norvaria.sudoku;

/**
 * Single-method listener that receives an int on each timer tick.
 */
public interface ITimerTick {
	/*
	 * When tick event come, this function is invoked
	 */
	public void tick(int i);
}
