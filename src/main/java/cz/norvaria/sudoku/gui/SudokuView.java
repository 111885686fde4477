/*
 * Draws a 9x9 Sudoku board into an off-screen bitmap, tracks the selected cell from touches, and
 * turns the nine number buttons and the remove and mark buttons into edits on the Sudoku model.
 * Each draw reloads the preferences and colour scheme, then paints every cell's background, its
 * big or pencil-mark digits with highlight and conflict colours, and the grid lines. Each edit
 * pushes a serialized board into History so that undo and redo can restore it, and most edits are
 * persisted through saveState. A Timer on a background thread reports seconds, which are shown in
 * the activity title. Once the puzzle is solved the view locks, and later touches call the finish
 * listener instead.
 */
package cz.norvaria.sudoku.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cz.norvaria.sudoku.ITimerTick;
import cz.norvaria.sudoku.R;
import cz.norvaria.sudoku.engine.Cell;
import cz.norvaria.sudoku.engine.Const;
import cz.norvaria.sudoku.engine.History;
import cz.norvaria.sudoku.engine.Sudoku;
import cz.norvaria.sudoku.gui.schemes.BlueScheme;
import cz.norvaria.sudoku.gui.schemes.ClassicScheme;
import cz.norvaria.sudoku.gui.schemes.RetroScheme;

public class SudokuView extends View implements View.OnTouchListener {

	// schemes
	ClassicScheme scheme = new ClassicScheme();

	// state
	double bigRectSize = 0;
	/**
	 * Pixel side of one cell (width / 9) and of one pencil-mark slot (width / 27), for example 90
	 * and 30 on an 810 px board; both stay 0 until the first draw runs init.
	 */
	double smallRectSize = 0;
	/**
	 * Column and row of the selected cell, starting at the top-left cell.
	 */
	int selectedX = 0;
	int selectedY = 0;

	// preferences
	boolean settingHighlightRowsCols = true;
	/**
	 * Both highlight flags are overwritten from preferences by loadSettings on every draw.
	 */
	boolean settingHighlightNumbers = true;

	private boolean settingShowTimer;
	private String settingSchemePreference;
	private boolean settingVibrationPreference;
	private boolean settingAudioPreference;

	// cache
	private int fontSizeBig = 0;
	private int fontBigMargin = 0;
	private int fontSizeSmall = 0;
	private int fontSmallMargin = 0;
	/**
	 * Guards the one-time init and bitmap creation, so the bitmap keeps the size the view had at
	 * its first draw.
	 */
	private boolean initialized = false;

	/**
	 * Off-screen buffer that each frame is painted into before it is copied onto the view's
	 * canvas.
	 */
	private Bitmap bmp;

	private Timer mTimer;

	/**
	 * Set by checkSolved when the puzzle is solved; it blocks number and remove edits and turns
	 * touches into finish-listener calls until newGame clears it.
	 */
	private boolean mLock;

	private IOnclick mOnfinish;

	/**
	 * Serialized board snapshots for undo and redo; each edit adds one.
	 */
	private final History history = new History(getContext());
	private final Sudoku sudoku;
	/**
	 * Fraction of the largest fitting text size that is actually used, which leaves padding inside
	 * the cell.
	 */
	public static final double TEXT_MARGIN = 0.72;
	private Button[] buttons;

	public SudokuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// create sudoku
		sudoku = new Sudoku(context);
		mLock = false;

		// set listener
		setOnTouchListener(this);

		// The timer starts paused and keeps the stored count, so it refreshes the title without
		// counting until restartTimer unpauses it.
		runTimer(false);
		postInvalidate();
	}

	@Override
	public void draw(Canvas cv) {
		super.draw(cv);
		if (isInEditMode()) {
			return;
		}

		// Settings are read on every frame, so a changed preference or scheme shows up on the next
		// repaint.
		loadSettings();

		if (!initialized) {
			init();
			initialized = true;
			// init must run after layout because every metric comes from getWidth.
			bmp = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_4444);
		}

		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setColor(scheme.getBgColor());
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

		for (int j = 0; j < Const.FIELDS; j++) {
			for (int i = 0; i < Const.FIELDS; i++) {
				drawToCell(canvas, i, j);
			}
		}

		drawLines(canvas);
		// The finished frame is copied to the real canvas, then the button text is synced with the
		// selected cell.
		cv.drawBitmap(bmp, 0, 0, new Paint());
		highlightButtons();
	}

	/**
	 * Paints a 2 px border, thin lines every ninth of the width and thick black lines every third;
	 * index 0 falls on the border and the far edges are covered by the border rect.
	 */
	private void drawLines(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(scheme.lineColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

		paint.setColor(scheme.lineColor());
		paint.setStrokeWidth(1);
		// The same step serves both axes, which relies on onMeasure keeping the view square.
		double step = getWidth() / 9.0;
		for (int i = 0; i < Const.FIELDS; i++) {
			float where = (float) step * i;
			canvas.drawLine(0, where, getWidth(), where, paint);
			canvas.drawLine(where, 0, where, getHeight(), paint);
		}

		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(6);
		step = getWidth() / 3.0;
		for (int i = 0; i < Const.SUB_FIELDS; i++) {
			float where = (float) step * i;
			canvas.drawLine(0, where, getWidth(), where, paint);
			canvas.drawLine(where, 0, where, getHeight(), paint);
		}

	}

	/**
	 * Runs its body once, because fontSizeBig is non-zero afterwards; it casts the context to
	 * Activity to find the number buttons, with index 0 holding digit 1.
	 */
	private void init() {
		if (fontSizeBig != 0) {
			return;
		}
		bigRectSize = getWidth() / 9.0;
		smallRectSize = getWidth() / 27.0;
		initMetricsBig();
		initMetricsSmall();
		Activity activity = (Activity) getContext();
		buttons = new Button[] {
				activity.findViewById(R.id.button1),
				activity.findViewById(R.id.button2),
				activity.findViewById(R.id.button3),
				activity.findViewById(R.id.button4),
				activity.findViewById(R.id.button5),
				activity.findViewById(R.id.button6),
				activity.findViewById(R.id.button7),
				activity.findViewById(R.id.button8),
				activity.findViewById(R.id.button9) };
		setActions();
	}

	/**
	 * Scales the largest size at which "0" fits a cell by TEXT_MARGIN (for example 50 gives 36),
	 * then keeps half the glyph height as a baseline offset so text drawn at the centre plus that
	 * offset sits vertically centred.
	 */
	private void initMetricsBig() {
		fontSizeBig = (int) (determineMaxTextSize(
				"0",
				new Rect(0, 0, (int) Math.round(bigRectSize), (int) Math
						.round(bigRectSize))) * TEXT_MARGIN);

		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(fontSizeBig);
		textPaint.getTextBounds("0", 0, 1, bounds);
		fontBigMargin = bounds.height() / 2;
	}

	/**
	 * Same calculation as initMetricsBig, but for one pencil-mark slot, a third of a cell.
	 */
	private void initMetricsSmall() {
		fontSizeSmall = (int) (determineMaxTextSize(
				"0",
				new Rect(0, 0, (int) Math.round(smallRectSize), (int) Math
						.round(smallRectSize))) * TEXT_MARGIN);

		Rect bounds = new Rect();
		Paint textPaint = new Paint();
		textPaint.setTextSize(fontSizeSmall);
		textPaint.getTextBounds("0", 0, 1, bounds);
		fontSmallMargin = bounds.height() / 2;
	}

	/**
	 * Skips a null cell, otherwise picks the given-cell or editable-cell painting path.
	 */
	private void drawToCell(Canvas canvas, int x, int y) {
		Cell cell = sudoku.getCellAt(x, y);

		if (cell == null) {
			return;
		}
		Paint paintBg = new Paint();
		// Edges are rounded from the fractional cell size, for example width 100 gives 11.11 px
		// cells, so x = 2 spans 22 to 33.
		Rect rect = new Rect((int) Math.round(x * bigRectSize),
				(int) Math.round(y * bigRectSize),
				(int) Math.round((x + 1) * bigRectSize),
				(int) Math.round((y + 1) * bigRectSize));

		if (cell.isNotToChangeValue()) {
			drawUnchangeableCell(canvas, x, y, cell, paintBg, rect);
		} else {
			drawChangeableCell(canvas, x, y, cell, paintBg, rect);
		}

	}

	private void drawChangeableCell(Canvas canvas, int x, int y, Cell cell,
			Paint paintBg, Rect rect) {
		paintBg.setColor(scheme.getBgColor());
		// Highlights the selection's column, row or 3x3 box; integer division gives the box index,
		// so columns 3 to 5 all map to 1. The selected cell's own colour is applied afterwards and
		// wins.
		if ((x == selectedX
				|| y == selectedY
				|| (selectedX / Const.SUB_FIELDS == x / Const.SUB_FIELDS && selectedY / Const.SUB_FIELDS == y / Const.SUB_FIELDS))
				&& settingHighlightRowsCols) {
			paintBg.setColor(scheme.rowBgSelected());
		}
		if (x == selectedX && y == selectedY) {
			paintBg.setColor(scheme.bgSelectedCell());
		}
		canvas.drawRect(rect, paintBg);

		// A single value is drawn big unless it is 0; several values are drawn small, digit d in
		// slot d - 1 of a 3x3 grid inside the cell.
		if (cell.getValues().size() == 1) {
			if (cell.getValues().get(0) != 0) {
				drawTextIntoRectBig(canvas, cell.getValues().get(0), x, y, false);
			}
		} else {
			for (Integer value : cell.getValues()) {
				if (value != 0) {
					drawTextIntoRectSmall(canvas, value, x, y, value - 1);
				}
			}
		}
	}

	private void drawUnchangeableCell(Canvas canvas, int x, int y, Cell cell,
			Paint paintBg, Rect rect) {
		paintBg.setColor(scheme.unchangeableCellBg());
		if ((x == selectedX
				|| y == selectedY
				|| (selectedX / Const.SUB_FIELDS == x / Const.SUB_FIELDS && selectedY / Const.SUB_FIELDS == y / Const.SUB_FIELDS))
				&& settingHighlightRowsCols) {
			paintBg.setColor(scheme.unchangeableCellBgSelected());
		}
		canvas.drawRect(rect, paintBg);
		// A given always shows its wanted value in big text.
		drawTextIntoRectBig(canvas, cell.getWantedValue(), x, y, true);
	}

	/**
	 * True when the selected cell holds the value as a given or in its list; used to recolour
	 * every matching digit on the board.
	 */
	private boolean isValuePresent(int value) {
		Cell cell = getSelectedCell();
		if (cell != null) {
			if (cell.isNotToChangeValue() && cell.getWantedValue() == value) {
				return true;
			}
			for (Integer cellValue : cell.getValues()) {
				if (cellValue == value) {
					return true;
				}
			}
		}
		return false;
	}

	private void drawTextIntoRectBig(Canvas canvas, int value, int x, int y,
			boolean bold) {
		Paint paint = new Paint();
		paint.setTextSize(fontSizeBig);
		paint.setColor(scheme.colorPressed());
		if (isValuePresent(value) && settingHighlightNumbers) {
			paint.setColor(scheme.selectedNumber());
		}
		// The conflict colour is set after the matching colour, so a conflicting digit shows as
		// conflicting.
		if (isColliding(value, x, y) && settingHighlightNumbers) {
			paint.setColor(scheme.numberNotUnique());
		}

		// Horizontal centre of the cell; the baseline is pushed down by half the glyph height.
		int centerx = (int) Math.round(x * bigRectSize + bigRectSize / 2.0);
		int centery = (int) Math.round(y * bigRectSize + bigRectSize / 2.0
				+ fontBigMargin);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(value), centerx, centery, paint);
	}

	private void drawTextIntoRectSmall(Canvas canvas, int value, int x, int y,
			int slot) {

		Paint paint = new Paint();
		paint.setTextSize(fontSizeSmall);
		paint.setColor(scheme.colorPressed());
		if (isValuePresent(value) && settingHighlightNumbers) {
			paint.setColor(scheme.selectedNumber());
		}
		if (isColliding(value, x, y) && settingHighlightNumbers) {
			paint.setColor(scheme.numberNotUnique());
		}

		// Slot to column and row, e.g. slot 7 gives column 1, row 2.
		int i = slot % 3;
		int j = slot / 3;

		int centerx = (int) Math.round(x * bigRectSize + i * smallRectSize
				+ smallRectSize / 2.0);
		int centery = (int) Math.round(y * bigRectSize + j * smallRectSize
				+ smallRectSize / 2.0 + fontSmallMargin);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(value), centerx, centery, paint);
	}

	/**
	 * Grows the text size by 1 from 1 and returns the first size whose bounds exceed the rect in
	 * width or height, so the result is one above the last size that fits.
	 */
	private int determineMaxTextSize(String str, Rect bounds) {

		Paint paint = new Paint();

		int required_width = bounds.width();
		int required_height = bounds.height();

		Rect actual_bounds;
		int text_size = 0;
		do {
			// increase the text size by 1
			text_size++;

			// update the paint object
			paint.setTextSize(text_size);

			// get the bounding rectangle
			actual_bounds = new Rect();
			paint.getTextBounds(str, 0, str.length(), actual_bounds);

		} while ((actual_bounds.width() <= required_width)
				&& (actual_bounds.height() <= required_height));

		// return text size
		return text_size;
	}

	/**
	 * Forces a square the size of the smaller dimension, whatever the spec modes are.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int max = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		this.setMeasuredDimension(max, max);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only presses act; every other action is consumed without effect.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}

		// While the view is locked, each tap goes to the finish listener instead of selecting a
		// cell.
		if (mLock) {
			if (mOnfinish != null) {
				mOnfinish.click();
			}
			this.invalidate();
			return true;
		}

		// Pixel to cell index, for example x = 250 with 90 px cells gives column 2.
		int x = (int) (event.getX() / bigRectSize);
		int y = (int) (event.getY() / bigRectSize);
		// Tapping the cell that is already selected changes nothing and skips the redraw.
		if (x == selectedX && y == selectedY) {
			return true;
		}
		selectedX = x;
		selectedY = y;
		highlightButtons();
		this.invalidate();
		checkSolved();

		return true;
	}

	/**
	 * Stops the timer, locks the view and shows the congratulations dialog; callers return early
	 * while locked, so the dialog appears once per solve.
	 */
	private void checkSolved() {
		if (sudoku.isSolved()) {
			mTimer.stop();
			mLock = true;

			Dialog dialog = new DialogCongrats(getContext());
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			dialog.show();
		}
	}

	/**
	 * Does nothing until init has found the buttons; otherwise it resets every button and then
	 * bolds the one for each digit in the selected cell.
	 */
	private void highlightButtons() {
		if (buttons == null) {
			return;
		}
		unhighlightAll();

		if (getSelectedCell() != null) {
			for (Integer i : getSelectedCell().getValues()) {
				// Value 0 has no button; digit d maps to buttons[d - 1].
				if (i > 0) {
					highlightButton(buttons[i - 1]);
				}
			}
		}
	}

	private void unhighlightAll() {
		for (Button button : buttons) {
			button.setTextColor(scheme.buttonUnhighlightedColor());
			button.setTypeface(Typeface.DEFAULT);
		}
	}

	private void highlightButton(Button button) {
		if (button != null) {
			button.setTextColor(scheme.buttonHighlightedColor());
			button.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	/**
	 * Each number button edits the selected cell with digits 1 to 9 and then persists the state;
	 * the remove button clears the cell, and the mark button passes 0 to buttonClick.
	 */
	private void setActions() {
		for (int i = 0; i < buttons.length; i++) {
			// Copied into a final local so that each listener captures its own digit.
			final int a = i + 1;
			buttons[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					buttonClick(a);
					saveState();
				}
			});
		}
		Activity activity = (Activity) getContext();
		ImageButton rmButton = activity.findViewById(R.id.buttonRemove);
		rmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unlike the number buttons, remove only records history and saves when there is a
				// cell to clear.
				if (mLock)
					return;
				if (getSelectedCell() != null) {
					getSelectedCell().removeAllValues();
					history.addState(sudoku.serializeToString());
					saveState();
					invalidate();
				}
			}
		});

		ImageButton markButton = activity.findViewById(R.id.buttonMark);
		markButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buttonClick(0);
				saveState();
			}
		});
	}

	/**
	 * A null state means there is nothing to redo; the view is still redrawn and saved.
	 */
	public void redo() {
		String state = history.redo();
		if (state != null) {
			sudoku.deserialize(state);
		}
		this.invalidate();
		saveState();
	}

	public void undo() {
		String state = history.undo();
		if (state != null) {
			sudoku.deserialize(state);
		}
		this.invalidate();
		saveState();
	}

	/**
	 * Ignored while locked or without a selected cell; a given is never changed, but the view is
	 * redrawn either way.
	 */
	public void buttonClick(int number) {
		Cell cell = getSelectedCell();

		if (mLock || cell == null)
			return;

		// The snapshot is taken after the edit, then solving is checked.
		if (!cell.isNotToChangeValue()) {
			cell.addOrRemoveInt(number);
			history.addState(sudoku.serializeToString());
			checkSolved();
		}

		invalidate();
	}

	public Cell getSelectedCell() {
		return sudoku.getCellAt(selectedX, selectedY);
	}

	/**
	 * Builds the board, restarts the timer from zero, unlocks, and resets history seeded with the
	 * starting board before persisting it.
	 */
	public void newGame(int difficulty) {
		sudoku.newGame(difficulty);
		restartTimer();
		mLock = false;
		history.reset();
		history.addState(sudoku.serializeToString());
		saveState();
		invalidate();
	}

	/**
	 * runTimer(true) replaces any existing timer with one reset to 0; reset and unpause both clear
	 * the pause flag, so counting starts.
	 */
	private void restartTimer() {
		if (mTimer != null && mTimer.isStop()) {
			mTimer.stop();
			mTimer = null;
		}

		runTimer(true);
		mTimer.unpause();
	}

	/**
	 * Keeps the current puzzle but restarts it, with a fresh timer and history.
	 */
	public void restartGame() {
		restartTimer();
		sudoku.restart();
		history.reset();
		history.addState(sudoku.serializeToString());
		saveState();
		invalidate();
	}

	/**
	 * Persists the board and its history together.
	 */
	public void saveState() {
		sudoku.saveState();
		history.save();
	}

	public void restoreState() {
		sudoku.restoreState();
		history.load();
		invalidate();
	}

	public Timer getTimer() {
		return mTimer;
	}

	/**
	 * @param value
	 *            Test this value if it cannot be at coord x,y
	 * @param x
	 *            column of the cell
	 * @param y
	 *            row of the cell
	 * @return true if value will collide with any other value in the line, in
	 *         the row or in square 3x3
	 */
	private boolean isColliding(int value, int x, int y) {
		// check column
		for (int a = 0; a < Const.FIELDS; a++) {
			if (a != y && notUniqueValue(sudoku.getCellAt(x, a), value)) {
				return true;
			}
		}
		// check row
		for (int a = 0; a < Const.FIELDS; a++) {
			if (a != x && notUniqueValue(sudoku.getCellAt(a, y), value)) {
				return true;
			}
		}

		// check 3x3 square
		for (int i = 0; i < Const.SUB_FIELDS; i++) {
			for (int j = 0; j < Const.SUB_FIELDS; j++) {
				// Top-left corner of the box by integer division and multiplication, for example x
				// = 7 gives 6, so _x runs from 6 to 8.
				int _x = x / Const.SUB_FIELDS * Const.SUB_FIELDS + i;
				int _y = y / Const.SUB_FIELDS * Const.SUB_FIELDS + j;
				if (_x == x && _y == y) {
					continue;
				}
				if (notUniqueValue(sudoku.getCellAt(_x, _y), value)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A cell matches when it is a given with that wanted value or when any of its entries, pencil
	 * marks included, equals it.
	 */
	private boolean notUniqueValue(Cell cell, int value) {
		if (cell.isNotToChangeValue() && cell.getWantedValue() == value) {
			return true;
		}

		for (Integer value2 : cell.getValues()) {
			if (value2 == value) {
				return true;
			}
		}
		// free
		return false;
	}

	/**
	 * Stops any previous timer and starts a new one on its own thread, counting from the persisted
	 * value unless reset.
	 */
	public void runTimer(boolean reset) {
		if (mTimer != null) {
			mTimer.stop();
			mTimer = null;
		}
		mTimer = new Timer(getContext());
		if (reset) {
			mTimer.reset();
		}
		// The new timer always starts paused; only restartTimer unpauses it.
		mTimer.pause();
		mTimer.setTimerTick(new ITimerTick() {
			public void tick(final int value) {
				((Activity) getContext()).runOnUiThread(new Runnable() {
					public void run() {
						// Ticks arrive on the timer thread, so the title is set on the UI thread:
						// the app name, plus the formatted time when the setting is on.
						String title = getResources().getString(
								R.string.app_name);
						String showTitle = title;
						if (settingShowTimer) {
							showTitle = title + ' ' + formatTimer(value);
						}
						((Activity) getContext()).setTitle(showTitle);
					}
				});
			}
		});
		new Thread(mTimer).start();
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.stop();
			mTimer = null;
		}
	}

	/**
	 * For example 3725 gives "1:02:05" and 125 gives "02:05".
	 */
	private String formatTimer(int value) {
		int hours = value / 3600;
		int mins = (value / 60) % 60;
		int s = value % 60;
		if (hours == 0) {
			return twoPos(mins) + ":" + twoPos(s);
		} else {
			return hours + ":" + twoPos(mins) + ":" + twoPos(s);
		}
	}

	private String twoPos(int s) {
		return (s < 10 ? "0" : "") + s;
	}

	/**
	 * Every key defaults to true or "Classic", and a new scheme object is created on each call.
	 */
	private void loadSettings() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		settingHighlightRowsCols = sharedPref.getBoolean("highlight_rows_cols_preference", true);
		settingHighlightNumbers = sharedPref.getBoolean(
				"highlight_conflicted_numbers_preference", true);
		settingShowTimer = sharedPref.getBoolean("show_timer_preference", true);
		settingSchemePreference = sharedPref.getString("scheme_preference", "Classic");
		settingVibrationPreference = sharedPref.getBoolean("vibration_preference", true);
		settingAudioPreference = sharedPref.getBoolean("audio_preference", true);
		// Any scheme name other than Retro or Blue falls back to the classic scheme.
		if (settingSchemePreference.equals("Retro")) {
			scheme = new RetroScheme();
		} else if (settingSchemePreference.equals("Blue")) {
			scheme = new BlueScheme();
		} else  {
			scheme = new ClassicScheme();
		}
	}

	/**
	 * The listener is called on each tap after the puzzle is solved.
	 */
	public void setOnFinishListener(IOnclick onFinish) {
		this.mOnfinish = onFinish;
	}

}
