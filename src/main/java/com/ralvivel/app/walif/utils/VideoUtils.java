/*
 * Video helpers. startUpload posts a local file with server-supplied form fields as a multipart
 * request and turns the JSON reply into a VideoResource through uploadResponseFromRaw. Several
 * methods translate between MediaStore content URIs and file paths through the content resolver,
 * and one inserts a row when no match exists. The rest build YouTube and Vimeo playback intents
 * and URLs, extract Vimeo ids by pattern and map enum constants to string codes.
 */
package com.ralvivel.app.walif.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.gson.Gson;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.thefinestartist.ytpa.YouTubePlayerActivity;
import com.thefinestartist.ytpa.enums.Orientation;
import com.thefinestartist.ytpa.utils.YouTubeUrlParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class VideoUtils {

    public static final String LOG_TAG = "WalifVideoUtils";

    /** Video upload type, used to define types of video uploads for uploadVideoAndGo method */
    public enum UploadType {
        REVIEW, // r - review
        NORMAL, // n - normal
        BUSINESS_OTHER; // bo

        /**
         * Maps each constant by name to its short code: REVIEW gives "r", NORMAL "n",
         * BUSINESS_OTHER "bo". An empty string comes back only for a constant with no case here.
         * startUpload puts this code into the upload URL.
         */
        public String getRequestCode()
        {
            String typeName = this.name();
            switch (typeName)
            {
                case "REVIEW":
                    return "r";
                case "NORMAL":
                    return "n";
                case "BUSINESS_OTHER":
                    return "bo";

            }
            return "";
        }
    }

    public enum InternalVideoStatusType
    {
        UPLOADING,
        ENCODING_SUCCEEDED,
        ENCODING_FAILED;

        /**
         * Each constant returns its own name. A constant added without a case yields an empty
         * string.
         */
        public String getType()
        {
            String typeName = this.name();
            switch (typeName)
            {
                case "UPLOADING":
                    return "UPLOADING";
                case "ENCODING_SUCCEEDED":
                    return "ENCODING_SUCCEEDED";
                case "ENCODING_FAILED":
                    return "ENCODING_FAILED";

            }
            return "";
        }
    }


    public enum ReviewVideoTypes
    {
        INTERNAL,
        VIMEO,
        YOUTUBE;

        /**
         * VideoPreviewStrategy compares incoming type strings against these values, so renaming a
         * constant changes which preview is chosen.
         */
        public String getType()
        {
            String typeName = this.name();
            switch (typeName)
            {
                case "INTERNAL":
                    return "INTERNAL";
                case "VIMEO":
                    return "VIMEO";
                case "YOUTUBE":
                    return "YOUTUBE";

            }
            return "";
        }
    }

    public static VideoResource startUpload(Context context, VideoUtils.UploadType uploadType, UploadRequestResponse uploadRequestResponse, String videoPath) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();

        File videoTempFile = new File(videoPath);
        MultipartBody.Builder multipartBuilder

                = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Copies the server's form inputs in order. An input whose value is null is left out of
        // the form but still logged.
        for (int i = 0; i < uploadRequestResponse.getUploadFormData().getInputs().size(); i++) {
            String inputsName = uploadRequestResponse.getUploadFormData().getInputs().get(i).getName();
            String inputsValue = uploadRequestResponse.getUploadFormData().getInputs().get(i).getValue();

            if (inputsValue != null)
                multipartBuilder.addFormDataPart(inputsName, inputsValue);
            Log.d(LOG_TAG, "uploadVideoAndGo: uploadRequestResponse - inputs " + i + " - NAME = " + inputsName
                    + " - VALUE = " + inputsValue);
        }

        MultipartBody requestBody = multipartBuilder.addFormDataPart("file", "filename",
                RequestBody.create(MediaType.parse("video/*"), videoTempFile))
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(String.format(uploadRequestResponse.getUploadFormData().getAction(),uploadType.getRequestCode()))
                .post(requestBody)
                .build();

        VideoResource videoResource = null;

        try {
            // execute() blocks until the reply arrives or a 60 second timeout hits, so this must
            // run off the main thread.
            okhttp3.Response response = client.newCall(request).execute();


            // The body is read before the status check so failures are logged too. A non-2xx
            // status, an IOException or an unparsable body leaves the result null.
            String resBody = response.body().string();
            Log.d(LOG_TAG, resBody);
            if (response.isSuccessful())
                videoResource = uploadResponseFromRaw(resBody);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoResource;
    }

    /** Create file with new path */
    public static File getVideoFile(Context context, String contentURI) {
        String videoPath;
        // The content URI is resolved to a path through the MediaStore DATA column, and that path
        // then names the File.
        videoPath = getPath(context, Uri.parse(contentURI));
        Uri updatedVideoURI = Uri.parse(videoPath);
        return new File(updatedVideoURI.toString());
    }

    /** Returns file path from content uri  */
    public static String getPath(Context context, Uri uri) {
        // The DATA column holds the file path. When the cursor holds no row, null is returned.
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            // Throws if the cursor lacks the DATA column; the finally block still closes the
            // cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }


    /** Get content URI from file path */
    public static Uri getUriFromPath(Context context, String path) {
        long photoId;
        Uri photoUri = MediaStore.Video.Media.getContentUri("external");
        String[] projection = {MediaStore.Video.VideoColumns._ID};
        // TODO This will break if we have no matching item in the MediaStore.
        Cursor cursor = null;
        try {
            Uri.fromFile(new File(path));
            // The path is bound as a LIKE pattern, so % and _ inside it act as wildcards. A null
            // cursor makes moveToFirst throw a NullPointerException, which is caught below, and
            // null is returned.
            cursor = context.getContentResolver().query(photoUri, projection, MediaStore.Video.VideoColumns.DATA + " LIKE ?",
                    new String[]{path}, null);
            // With no matching row the id stays 0, so the result still ends in "/0" instead of
            // being null.
            photoId = 0;
            if (cursor.moveToFirst()) {
                photoId = cursor.getLong(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
            return Uri.parse(photoUri.toString() + "/" + photoId);
        } catch (NullPointerException | ParseException e) {
            e.printStackTrace();
            WalifUtils.logExceptionWithString(path, e);
        }
        return null;
    }

    public static Uri getVideoContentUri(Context context, String videoPath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{videoPath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Exact DATA match, unlike the LIKE query above. The id is read as an int and appended
            // to the collection URI.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) cursor.close();
            // No match: the path is registered as a new MediaStore video row and the URI returned
            // by insert is passed back, so this call writes to the media database.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, videoPath);
            return context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public static boolean checkURI(String uriString) {
        Log.d(LOG_TAG, "uriString = " + uriString);
        String[] array;
        // Only the last slash-separated segment is checked: ".../video/media" gives false and
        // ".../video/media/42" gives true. An empty string yields an empty array, and the index
        // below then throws.
        array = TextUtils.split(uriString, "/");
        String lastStr = array[array.length - 1];
        Log.d(LOG_TAG, "lastToken = " + lastStr);

        // check if the last string is media
        return !lastStr.equals("media");
    }

    public static VideoResource uploadResponseFromRaw(String resBody) {
        // Parse the JSON response body to the object
        Gson gson = new Gson();
        VideoResource uploadResponse = null;
        try {
            uploadResponse = gson.fromJson(resBody, VideoResource.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadResponse;
    }



    /**
     * @param url
     * @return true if valid
     */
    public static boolean checkIfUrlIsValid(String url) {
        if (url == null)
            return false;

        if(URLUtil.isValidUrl(url)){
            return true;
        }else{
            return false;
        }
    }

    /**
     *
     * @param filePath
     * @param extension
     * @return Intent to play video
     */
    public static Intent getActionViewPlayVideoIntent(String filePath, String extension) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The second argument becomes the intent's MIME type, e.g. video/mp4.
        intent.setDataAndType(Uri.parse(filePath), extension);
        return intent;
    }

    public static String extractYoutubeVideoID(String linkYotube){
        return YouTubeUrlParser.getVideoId(linkYotube);
    }

    public static Intent getYoutubeIntent(Context context, String youtubeVideoId) {
        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        intent.putExtra("video_id", youtubeVideoId);
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", Orientation.AUTO);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        intent.putExtra("anim_enter", R.anim.fade_in);
        intent.putExtra("anim_exit", R.anim.fade_out);
        // FLAG_ACTIVITY_NEW_TASK lets this intent start from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String convertUrlToHttps(String url) {
        String urlHttps = url;
        if (url.startsWith("http://")) {
            urlHttps = url.replace("http://", "https://");
        }
        return urlHttps;
    }


    /* Vimeo utils */

    private static final String VIMEO_PLAYER_URL_PREFIX = "https://player.vimeo.com/video/";
    private static final String VIMEO_API_THUMB_URL_PREFIX = WalifEndpointUtils.getSetting("vimeo.api.url", "https://vimeo.com/api/v2/video/");
    private static final String VIMEO_API_THUMB_RESPONSE_FORMAT = ".xml";

    /** Returns the vimeo API url (xml format) holding the video thumbnail info
     *
     * @param vimeoVideoId : get vimeo video id using extractVimeoVideoID method
     */
    public static String getVimeoThumbnailUrl (String vimeoVideoId){
       // For example, id 12345 gives the API prefix, then 12345, then .xml.
       return  VIMEO_API_THUMB_URL_PREFIX  + vimeoVideoId + VIMEO_API_THUMB_RESPONSE_FORMAT;
    }

    public static String getVimeoPlayerUrl (String vimeoVideoId) {
        // The id is appended as is, so a null id from extractVimeoVideoID yields a URL ending in
        // "null".
        return VIMEO_PLAYER_URL_PREFIX + vimeoVideoId;
    }

    public static String extractVimeoVideoID(String linkVimeo) {

        //Vimeo video id regex matching pattern
        String patternBack = "vimeo.com.*/(\\d+)";
        String patternFront = "vimeo.com.*=(\\d+)";

        // linkVimeo must not be null, since calling toString on it would throw.
        Matcher vimeoMatchBack = Pattern.compile(patternBack).matcher(linkVimeo.toString());
        if (vimeoMatchBack.find()) {
            return vimeoMatchBack.group(1);
        } else {
            Matcher vimeoMatchFront = Pattern.compile(patternFront).matcher(linkVimeo.toString());
            if (vimeoMatchFront.find()) {
                return vimeoMatchFront.group(1);
            }
        }
        // Reached when neither pattern matches, e.g. for a link without vimeo.com.
        return null;
    }

}
