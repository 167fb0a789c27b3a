package com.ralvivel.app.walif.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Codes of the contact actions a business page reports to the server's analytics. A view that
 * sees the action broadcasts it; the open business page receives it and pushes the code.
 */
public class AnalyticsUtils {

    public static final String ACTION_SEND_ANALYTICS = "com.walif.action.send.analytics";
    public static final String ANALYTICS_CODE_EXTRA = "AnalyticsCode";

    public enum CodeType {
        NO_CODE(null),
        CODE_PHONE_ACTION("PHONE_ACTION"),
        CODE_EMAIL_ACTION("EMAIL_ACTION"),
        CODE_OPEN_BIZ_ACTION("OPEN_BIZ_ACTION");

        private final String code;

        CodeType(String code) {
            this.code = code;
        }
    }

    public static String getAnalyticsCode(CodeType codeType) {
        return codeType.code;
    }

    public static void sendAnalyticsIntent(Context context, CodeType codeType) {
        Intent intent = new Intent(ACTION_SEND_ANALYTICS);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ANALYTICS_CODE_EXTRA, codeType);
        context.sendBroadcast(intent);
    }
}
