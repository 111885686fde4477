package cz.norvaria.sudoku.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import cz.norvaria.sudoku.AppRater;
import cz.norvaria.sudoku.R;

/**
 * About dialog
 */
public class DialogAbout extends Dialog {

    public DialogAbout(Context context) {
        super(new ContextThemeWrapper(context, R.style.CustomDialog));

        this.setContentView(R.layout.dialog_about);
        this.setTitle(this.getContext().getString(R.string.about_title));

        // The buttons are looked up after setContentView, because findViewById searches only the
        // content view that is already set.
        Button buttonOk = this.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogAbout.this.dismiss();
            }
        });

        Button rateButton = this.findViewById(R.id.buttonRate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogAbout.this.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + AppRater.APP_PNAME)));
                DialogAbout.this.dismiss();
            }
        });

    }

}
