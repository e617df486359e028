/*
 * Shows a rating dialog that sends the user to the app's store page. showRater builds a
 * RaterDialog. Tapping the dialog's content area calls openMarket with a URI from the static
 * UriProvider, which is a MarketUriProvider, and then dismisses the dialog. The close image, or a
 * tap outside the dialog, dismisses it without opening anything.
 */
package com.cyleto.rater;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.rateus.R;

public class AppRater {
    private static int initialDelay = 3;

    private static int reminderInterval = 5;

    private static boolean enabled = true;

    private static UriProvider uriProvider = new MarketUriProvider();

    public static void showRater(final Context context) {
        showRaterDialog(context, null);
    }

    /**
     * If no installed app can handle the store URI, startActivity throws
     * ActivityNotFoundException. That case is logged, nothing else happens and no dialog change
     * follows from it.
     */
    public static void openMarket(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uriProvider
                    .getMarketUri(context)));
        } catch (ActivityNotFoundException e) {
            Log.e(AppRater.class.getSimpleName(), "Market Intent not found");
        }
    }

    @SuppressLint("NewApi")
    private static void showRaterDialog(final Context context, final SharedPreferences.Editor editor) {
        Dialog dialog = new RaterDialog(context);
        dialog.show();
    }

    public static class RaterDialog extends Dialog {
        /**
         * Kept so the click handler can launch the store page and the content string can be loaded
         * from this context.
         */
        private Context context;

        public RaterDialog(Context context) {
            super(context, R.style.DialogRater);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_rater);

            RelativeLayout rl = findViewById(R.id.rater_rl);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarket(context);
                    dismiss();
                }
            });


            View closeImage = findViewById(R.id.apprater_close_img);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // A tap outside the dialog dismisses it, just as the close image does.
            setCanceledOnTouchOutside(true);

            TextView content = findViewById(R.id.rater_content);
            // The description is stored as an HTML string and rendered with Html.fromHtml, so
            // markup inside it shows as formatting.
            content.setText(Html.fromHtml(context.getString(R.string.result_like_us_desc)));
        }


    }
    
    
}
