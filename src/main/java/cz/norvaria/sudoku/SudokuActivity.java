/*
 * Hosts the sudoku board view with a toolbar menu and drives the game through dialogs. onCreate
 * wires the view's finish callback to the level picker and records the launch for the rating
 * prompt, while onResume and onPause restore the view and start or stop its timer. Menu items
 * route to undo, redo, new game, restart, hint, about and settings, and each dialog action looks
 * the board view up again by id to call into it.
 */
package cz.norvaria.sudoku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cz.norvaria.sudoku.engine.Cell;
import cz.norvaria.sudoku.engine.Sudoku;
import cz.norvaria.sudoku.gui.DialogAbout;
import cz.norvaria.sudoku.gui.IOnclick;
import cz.norvaria.sudoku.gui.SudokuView;
import cz.norvaria.sudoku.settings.SettingsActivity;

public class SudokuActivity extends AppCompatActivity {
    private SudokuView view;

    /*
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this call comes
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsudoku);
        view = findViewById(R.id.sudokuView1);
        // When the board view reports a finished game, the level picker opens so a new game can be
        // chosen.
        view.setOnFinishListener(new IOnclick() {
            public void click() {
                newGameDialog();
            }
        });

        Toolbar myToolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(myToolbar);
        // Counts this start for the rating prompt; onCreate runs again whenever the activity is
        // recreated, and each run is counted.
        AppRater.app_launched(this);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
     * Call when application is new launched or continue after pause
     */
    @Override
    protected void onResume() {
        // Restores the board before its timer is run and unpaused, pairing with stopTimer in
        // onPause.
        view.restoreState();
        view.runTimer(false);
        view.getTimer().unpause();
        super.onResume();
    }

    /*
     * Called when application is sent into background
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only calls super; nothing of the game is put into the bundle here.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_undo:
                undo();
                break;

            case R.id.action_redo:
                redo();
                break;

            case R.id.action_newgame:
                newGameDialog();
                break;

            case R.id.action_restartgame:
                restartGameDialog();
                break;

            case R.id.action_hint:
                showHint();
                break;

            case R.id.action_about:
                aboutDialog();
                break;

            case R.id.action_settings:
                showSettings();
                break;


            default:
                // Unknown items also report true, so they count as handled and are not passed on.
                return true;
        }
        return true;
    }

    private void redo() {
        // Fetches the board through findViewById each time instead of the view field; both refer
        // to sudokuView1.
        SudokuView mView = findViewById(R.id.sudokuView1);

        mView.redo();
    }

    private void undo() {
        SudokuView mView = findViewById(R.id.sudokuView1);

        mView.undo();
    }

    private void moreGames() {
        // Opens a store search through a market: URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
    }

    private void showSettings() {
        Intent i = new Intent();
        i.setClass(this, SettingsActivity.class);
        // Request code 0 identifies this launch of the settings screen.
        startActivityForResult(i, 0);
    }

    public void restartGameDialog() {
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setPositiveButton(getResources().getString(R.string.dialog_hint_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SudokuView mView = findViewById(R.id.sudokuView1);

                        // Runs only from the positive button; the negative button has no listener
                        // and just closes the dialog.
                        mView.restartGame();
                    }
                });

        popDialog.setNegativeButton(getResources().getString(R.string.dialog_hint_no), null);
        popDialog.setMessage(getResources().getString(R.string.dialog_restart_text));
        popDialog.setTitle(getResources().getString(R.string.dialog_restart_title));
        popDialog.show();
    }

    public void newGameDialog() {
        // Order matters: the position of the tapped entry selects the level in the switch below.
        final String[] levels = new String[]{
                getResources().getString(R.string.level_super_easy),
                getResources().getString(R.string.level_easy),
                getResources().getString(R.string.level_medium),
                getResources().getString(R.string.level_hard),
                getResources().getString(R.string.level_super_hard)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.choose_level_title))
                .setItems(levels, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SudokuView mView = findViewById(R.id.sudokuView1);

                        // which is the tapped list position, e.g. the second entry gives 1 and
                        // starts LEVEL_EASY.
                        switch (which) {
                            case 0:
                                mView.newGame(Sudoku.LEVEL_BEGINNER);
                                break;

                            case 1:
                                mView.newGame(Sudoku.LEVEL_EASY);
                                break;


                            case 2:
                                mView.newGame(Sudoku.LEVEL_MEDIUM);
                                break;

                            case 3:
                                mView.newGame(Sudoku.LEVEL_HARD);
                                break;

                            case 4:
                                mView.newGame(Sudoku.LEVEL_VERYHARD);
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    public void aboutDialog() {
        new DialogAbout(this).show();
    }

    public void showHint() {
        // A confirmation comes first; the hint itself opens only from the positive button.
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        popDialog.setPositiveButton(getResources().getString(R.string.dialog_hint_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SudokuView mView = findViewById(R.id.sudokuView1);

                        Cell selectedCell = mView.getSelectedCell();

                        // With no selected cell, nothing is shown after the user confirms.
                        if (selectedCell != null) {

                            // Shows the selected cell's wanted value as the message, turned into
                            // text by appending an empty string.
                            new AlertDialog.Builder(SudokuActivity.this)
                                    .setTitle(getResources().getString(R.string.show_hint_title))
                                    .setMessage(selectedCell.getWantedValue() + "")
                                    .show();
                        }

                    }
                });

        popDialog.setNegativeButton(getResources().getString(R.string.dialog_hint_no), null);
        popDialog.setMessage(getResources().getString(R.string.dialog_hint_text));
        popDialog.setTitle(getResources().getString(R.string.dialog_hint_title));
        popDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the board timer whenever the activity leaves the foreground; onResume starts it
        // again.
        view.stopTimer();
    }
}
