/*
 * Shows one alert that cannot be cancelled. The alert's message comes from the launching intent's
 * "msg" extra and the activity title from its "label" extra. Pressing OK finishes the activity, so
 * the activity exists only to host that alert.
 */
package com.ralvivel.app.walif.activities.handlers;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A custom dialogue created for alert messages.
 */


public class DialogMessageActivity extends AppCompatActivity {
    String msg = "";
    String label = "";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // getExtras() returns null when the intent carries no extras, so this line throws before
        // any alert appears. Callers must always supply both extras.
        msg = getIntent().getExtras().getString("msg");
        label = getIntent().getExtras().getString("label");
        setTitle(label);

        displayAlert(msg);

    }

    private void displayAlert(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogMessageActivity.this);

        // With setCancelable(false), back presses and outside taps do nothing, so the OK button is
        // the only way out and it finishes the activity.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DialogMessageActivity.this.finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }


}
