package com.ralvivel.app.walif.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Attachment;
import com.ralvivel.app.walif.exceptions.FileNotSelectableException;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Documents attached to a business or to a panic-button report: the file behind a picked URI, its
 * upload, and its size as text.
 */
public class DocumentUtils {

    public static final String LOG_TAG = "WalifDocumentUtils";

    /**
     * Uploads the file as it is. With isRaw the user token and the panic endpoint are used;
     * otherwise the business token and the document endpoint. Returns null on a non-2xx answer.
     */
    public static Attachment startUpload(File file, boolean isRaw) throws IOException {
        String endpoint = isRaw ? WalifEndpointUtils.getUploadDocPanicEndpoint() : WalifEndpointUtils.getUploadDocumentEndPoint();
        String authToken = isRaw ? WalifApiClient.getAuthorizationCodeUser() : WalifApiClient.getAuthorizationCodeBusiness();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", authToken)
                .header("WL-Channel", WalifApiClient.getWLChannel())
                .url(endpoint)
                .post(requestBody)
                .build();

        Response response = client.newCall(request).execute();
        String jsonData = response.body().string();
        Log.d(LOG_TAG, "upload " + file.getName() + ": " + response.code());
        if (!response.isSuccessful()) {
            return null;
        }
        return uploadResponseFromRaw(jsonData);
    }

    /**
     * Returns null instead of throwing when Gson cannot map the body to an Attachment.
     */
    public static Attachment uploadResponseFromRaw(String jsonData) {
        try {
            return new Gson().fromJson(jsonData, Attachment.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file behind a picked document. A content URI is copied into the app's cache under its
     * display name, since a document provider gives no path of its own.
     */
    public static String getRealPath(Context context, Uri uri) throws FileNotSelectableException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "attachment";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !".".equals(displayName) && !"..".equals(displayName)) {
                    name = displayName;
                }
            }
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new FileNotSelectableException(context.getString(R.string.failed_to_pick_attachment));
        }
        return file.getPath();
    }

    /**
     * A size in bytes as the largest unit that keeps it at or above one, with up to two
     * decimals: 512 gives "512 B", 1536 gives "1.5 KB", 2621440 gives "2.5 MB".
     */
    public static String getStringSizeLengthFile(long size) {
        DecimalFormat format = new DecimalFormat("0.##");
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + " " + units[unit];
    }
}
