/*
 * Shows the congratulation dialog from the dialog_congrats layout, themed with CustomDialog and
 * titled from string resources; its OK button only dismisses it.
 */
package cz.norvaria.sudoku.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import cz.norvaria.sudoku.R;

/**
 * Congrats dialog
 */
public class DialogCongrats extends Dialog {

    public DialogCongrats(Context context) {
        super(new ContextThemeWrapper(context, R.style.CustomDialog));
        this.setContentView(R.layout.dialog_congrats);
        this.setTitle(context.getString(R.string.dialog_congrats_title));

        // This lookup must follow setContentView, or the button would not be found.
        Button buttonOk = this.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCongrats.this.dismiss();
            }
        });
    }
}
