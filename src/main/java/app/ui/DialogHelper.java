/*
 * Builds and shows one custom dialog whose layout and OK action depend on a type string: "Share",
 * "Policy", "MoreApps", "Setting" or "Rating". Setting and Rating keep their views in fields of
 * this helper so the OK and rating listeners can reach them later. Intents and preferences go
 * through the stored context, while the dialog itself is built on the passed activity. Settings
 * are read from and written back to SplashActivity statics and the "SETTINGS" preferences.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.dexcoding.asinsong.R;
import com.evneno.singer.SplashActivity;
import com.evneno.singer.WebViewerActivity;

import java.util.Objects;

import app.util.StringHelper;
import b.i.b.AppHelper;

/**
 * A single instance holds the views of the dialog shown most recently. Calling showDialog again
 * replaces them, and an earlier dialog's OK then reads the new views.
 */
public class DialogHelper {
    public Context context;
    public RatingBar ratingBar;
    /**
     * Filled only for the "Setting" type, and read by that dialog's OK handler.
     */
    public SwitchCompat vibrateSwitch, awakeSwitch, shakeSwitch, noAdsSwitch;
    public TextView titleView;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The type must be one of the five strings above. With any other value no content view is set,
     * and the view lookups below return null. A null type throws at the first equals call.
     */
    public void showDialog(final Activity activity, final String type, String message, String cancel_text, String ok_text) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        // Back and outside touches do not close the dialog, so only its buttons dismiss it.
        dialog.setCancelable(false);

        if(type.equals("Share")) {
            dialog.setContentView(R.layout.dialog_text_image);
        }
        else if(type.equals("Policy") || type.equals("MoreApps")) {
            // Policy and MoreApps use the same text-only layout, and their OK actions differ.
            dialog.setContentView(R.layout.dialog_text_only);
        }
        else if(type.equals("Setting")) {
            dialog.setContentView(R.layout.dialog_settings);

            vibrateSwitch = dialog.findViewById(R.id.switchVibrate);
            awakeSwitch = dialog.findViewById(R.id.switchAwake);
            shakeSwitch = dialog.findViewById(R.id.switchShake);
            noAdsSwitch = dialog.findViewById(R.id.switchNoAds);

            // The switches start from the current static values, not from preferences.
            vibrateSwitch.setChecked(SplashActivity.vibrateEnabled);
            awakeSwitch.setChecked(SplashActivity.keepAwake);
            shakeSwitch.setChecked(SplashActivity.shakeEnabled);
            noAdsSwitch.setChecked(SplashActivity.noAds);

        }
        else if (type.equals("Rating")) {
            dialog.setContentView(R.layout.dialog_rating);

            ratingBar = dialog.findViewById(R.id.ratingBar);
            // The bar is fixed at five stars, which matches the five cases in the listener below.
            ratingBar.setNumStars(5);
            titleView = dialog.findViewById(R.id.text_title);

            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

            // Only the third layer of the bar's drawable is tinted yellow.
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // The rating is truncated, so 3.5 gives case 3. A rating of 0 matches no case,
                    // and the title stays as it was.
                    switch ((int) v) {
                        case 1:
                            titleView.setText(R.string.very_bad);
                            break;
                        case 2:
                            titleView.setText(R.string.not_good);
                            break;
                        case 3:
                            titleView.setText(R.string.quiet_ok);
                            break;
                        case 4:
                            titleView.setText(R.string.very_good);
                            break;
                        case 5:
                            titleView.setText(R.string.excellent);
                            break;
                    }
                }
            });
        }

        // Each of the four layouts set above must contain text_dialog and btn_ok.
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);

        // The settings dialog wires no cancel button, so it closes only through OK, which also
        // saves.
        if(!type.equals("Setting")) {
            Button cancel_btn = dialog.findViewById(R.id.btn_cancel);
            cancel_btn.setText(cancel_text);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss(); }
            });
        }

        Button ok_btn = dialog.findViewById(R.id.btn_ok);
        ok_btn.setText(ok_text);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action, so it closes even if the action shows
                // a toast.
                dialog.dismiss();
                if(type.equals("Policy")) {
                    String url = context.getString(R.string.app_url_policy);
                    // The viewer opens only when AppHelper.isReachable returns true for the policy
                    // URL; otherwise a toast is shown.
                    if(AppHelper.isReachable(context, url)) {
                        Intent i = new Intent(context, WebViewerActivity.class);
                        i.putExtra("pUrl", url);
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Slow or no internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
                else if (type.equals("Share")) {
                    // The shared text is the Play Store details link for this app's package, sent
                    // as text/plain through a system chooser with no title.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, StringHelper.newBuilderWith("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString());
                    shareIntent.setType("text/plain");
                    Intent intent = Intent.createChooser(shareIntent, null);
                    context.startActivity(intent);
                }
                else if (type.equals("Setting")) {
                    //Storing the Boolean valueS
                    context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("vibrate", vibrateSwitch.isChecked()).apply();
                    // Each flag is written with its own edit and apply.
                    context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("awake", awakeSwitch.isChecked()).apply();
                    context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("shake", shakeSwitch.isChecked()).apply();
                    context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("noadmob", noAdsSwitch.isChecked()).apply();

                    // The statics are reloaded from the preferences just written, using false as
                    // the default when a key is missing.
                    SplashActivity.vibrateEnabled = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("vibrate", false);
                    SplashActivity.keepAwake = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("awake", false);
                    SplashActivity.shakeEnabled = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("shake", false);
                    SplashActivity.noAds = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("noadmob", false);
                }
                else if (type.equals("Rating")) {
                    // Opens the same store details link as Share, with a VIEW intent.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringHelper.newBuilderWith("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString())));
                }
                else if (type.equals("MoreApps")) {
                    // R.string.app_url_store is the page that opens, and R.string.app_url_policy
                    // is only used for the reachability test.
                    String url = context.getString(R.string.app_url_store);
                    String policy = context.getString(R.string.app_url_policy);
                    // The store URL opens only when AppHelper.isReachable returns true for the
                    // policy URL.
                    if(AppHelper.isReachable(context, policy)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Slow or no internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialog.show();
    }
}
