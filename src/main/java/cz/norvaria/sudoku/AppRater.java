/*
 * Counts app launches in the private "apprater" preferences and, once enough launches and days
 * since the first launch have passed, shows a rating dialog built in code. app_launched runs on
 * each launch and hands its open editor to showRateDialog, whose don't-show button sets the flag
 * that makes app_launched return at once on later launches.
 */
package cz.norvaria.sudoku;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
 
    private final static String APP_TITLE = "Sudoku";// App Name
    public final static String APP_PNAME = "cz.norvaria.sudoku";// Package Name
    
    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
 
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the user has opted out, nothing is counted or stored any more.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }
        
        // Increment launch counter
        SharedPreferences.Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
    
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 is the default for a missing key, so it means no first-launch time has been stored
        // yet.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
    
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days, which still fits in int
            // arithmetic before it is added to the long timestamp.
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        
        // Runs right after the dialog is shown, because show does not wait for the user, so the
        // new launch count and first-launch time are saved whichever button is chosen.
        editor.commit();
    }   
    
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(String.format(mContext.getResources().getString(R.string.rate_header), APP_TITLE));
 
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(mContext);
        tv.setText(String.format(mContext.getResources().getString(R.string.rate_text), APP_TITLE));
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
 
        Button b1 = new Button(mContext);
        b1.setText(String.format(mContext.getResources().getString(R.string.rate_button), APP_TITLE));
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rating button opens the store page but does not set the opt-out flag.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);
 
        Button b2 = new Button(mContext);
        b2.setText(mContext.getResources().getString(R.string.rate_remind_me_later_button));
        b2.setOnClickListener(new View.OnClickListener() {
            // Later only closes the dialog; the count stays at or above the limit, so the dialog
            // appears again on the next launch.
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);
 
        Button b3 = new Button(mContext);
        b3.setText(mContext.getResources().getString(R.string.rate_dont_show_button));
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);
 
        dialog.setContentView(ll);        
        dialog.show();        
    }
}
