/*
 * Static helpers that turn picked images into JPEG data, send them to the server, and resolve
 * content URIs to file paths. Decoding goes through decodeSampledBitmap. It tries a full decode
 * first, falls back to a downsampled decode bounded near 2048 pixels per side, and then applies
 * the EXIF rotation through rotateImageIfRequired. The two startUpload overloads compress a bitmap
 * at quality 50 and post it as a multipart "file" part, with channel and authorization headers, on
 * a new OkHttp client with 60 second timeouts. They then parse the JSON reply, and a non-success
 * HTTP status yields null rather than an exception.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvivel.app.walif.aws.model.Attachment;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUtils {

    public static final String LOG_TAG = "WalifImageUtils";
    public static final String LOG_TAG_ERROR = "WalifImageUtilsError";
    /**
     * Bounds used only by the fallback decode; an image wider or taller than either is downsampled
     * before the second decode.
     */
    private static final int MAX_HEIGHT = 2048;
    private static final int MAX_WIDTH = 2048;

    /**
     * Upload targets for the bitmap overload of startUpload; each constant's short code is
     * formatted into the image upload endpoint.
     */
    public enum UploadType {
        REVIEW, THUMBNAIL, HERO, BIZ_THUMBAIL, BIZ_HERO, BIZ_MEDIA;

        /**
         * Maps by constant name; each of the six constants has its own code, so none of them
         * reaches the empty fallback. For example HERO yields "uh".
         */
        public String getRequestCode() {
            switch (this.name()) {
                case "REVIEW":
                    return "r";
                case "THUMBNAIL":
                    return "ut";
                case "HERO":
                    return "uh";
                case "BIZ_THUMBAIL":
                    return "bt";
                case "BIZ_HERO":
                    return "bh";
                case "BIZ_MEDIA":
                    return "bo";
            }

            return "";
        }
    }

    /**
     * Compresses at full JPEG quality and Base64-encodes without line breaks, so the result is a
     * single line. Any failure, including a null bitmap, is logged and returns an empty string
     * instead of throwing.
     */
    public static String encodeBase64Image(Bitmap img) {
        String imageStr = "";

        try {
            ByteArrayOutputStream bYtE = new ByteArrayOutputStream();
            img.compress(Bitmap.CompressFormat.JPEG, 100, bYtE);
            imageStr = Base64.encodeToString(bYtE.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(LOG_TAG_ERROR, "unable to encode founded image");
        }

        return imageStr;
    }

    /**
     * Queries the media DATA column for the URI and returns the first row's value, or null when
     * the resolver gives no cursor. The cursor is closed in finally after the string has been
     * read.
     */
    public static String getPath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) return null;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Same DATA-column lookup as getPath; the finally block closes the cursor only when the query
     * returned one.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the parsed ImageResource, or null when the server answers with a non-success status
     * or the call throws an IOException, which is printed rather than rethrown. execute() is
     * synchronous, so the calling thread blocks for up to the 60 second timeouts.
     */
    public static ImageResource startUpload(Bitmap bitmap, UploadType uploadType, boolean isB2B) {
        ImageResource imageResource = null;
        // The type's request code, for example "bt" for BIZ_THUMBAIL, is formatted into the
        // endpoint template.
        String endpoint = String.format(WalifEndpointUtils.getUploadImgEndPoint(), uploadType.getRequestCode());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 50 trades image detail for a smaller upload body; the bitmap passed in is not
        // changed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "filename", RequestBody.create(MediaType.parse("image/jpeg"), stream.toByteArray()))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", (isB2B ? WalifApiClient.getAuthorizationCodeBusiness() : WalifApiClient.getAuthorizationCode()))
                .header("WL-Channel", WalifApiClient.getWLChannel())
                .header("WL-DSToken", WalifApiClient.getWlDsToken())
                .url(endpoint)
                .post(requestBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // The body is read before the status check, so an error reply is consumed as well and
            // only logged.
            String jsonData = response.body().string();
            Log.d(LOG_TAG, "successiful:" + response.isSuccessful());
            Log.d(LOG_TAG, "successiful:" + response.toString());
            if (response.isSuccessful())
                imageResource = uploadResponseFromRaw(jsonData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageResource;
    }

    /**
     * Uploads a document image. isRaw true keeps the user authorization and the panic-document
     * endpoint, while false switches to the business authorization and the document endpoint. A
     * decode failure or a network failure surfaces as IOException, while a non-success status
     * returns null. Unlike the bitmap overload, no WL-DSToken header is sent.
     */
    public static Attachment startUpload(File file, boolean isRaw) throws IOException {
        String endpoint = WalifEndpointUtils.getUploadDocPanicEndpoint();
        String authToken = WalifApiClient.getAuthorizationCodeUser();
        Attachment uploadResponse = null;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Bitmap bitmap = null;

        try {
            // If decoding fails the error is logged and bitmap stays null, which is reported
            // below as an IOException.
            bitmap = decodeSampledBitmap(file.getPath());
        } catch (Exception e) {
            Log.e("ImageUtils", "cannot process image", e);
        }
        if (bitmap == null) {
            throw new IOException("Could not decode file " + file.getName());
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The file is re-encoded as JPEG at quality 50 rather than sent as its own bytes, so any
        // rotation applied while decoding is already in the pixels.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);

        if (!isRaw) {
            authToken = WalifApiClient.getAuthorizationCodeBusiness();
            endpoint = WalifEndpointUtils.getUploadDocumentEndPoint();
        }

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "filename", RequestBody.create(MediaType.parse("text/*"), stream.toByteArray()))
                .build();
        Request request = new Request.Builder()
                .header("Authorization", authToken)
                .header("WL-Channel", WalifApiClient.getWLChannel())
                .url(endpoint)
                .post(requestBody)
                .build();
        try {

            Response response = client.newCall(request).execute();
            String jsonData = response.body().string();

            Log.d(LOG_TAG, "successiful:" + response.isSuccessful());
            Log.d(LOG_TAG, "successiful:" + response.toString());

            // A non-success status returns null without parsing; only IOExceptions from the call
            // or the body read reach the catch below.
            if (!response.isSuccessful())
                return uploadResponse;

            return DocumentUtils.uploadResponseFromRaw(jsonData);

        } catch (IOException e) {
            e.printStackTrace();
            // The caught IOException is replaced by one naming the file, so the network cause
            // appears only in the printed stack trace.
            throw new IOException("Could not completely read file " + file.getName());
        }
    }

    /**
     * Parses the upload reply with a new Gson instance; malformed JSON or any other parse
     * exception is printed and gives null.
     */
    public static ImageResource uploadResponseFromRaw(String jsonData) {
        ImageResource imageResource;
        Gson gson = new Gson();
        try {
            imageResource = gson.fromJson(jsonData, ImageResource.class);
        } catch (Exception e) {
            imageResource = null;
            e.printStackTrace();
        }
        return imageResource;
    }

    /**
     * Reads the EXIF orientation from the URI's path and returns a rotated copy for 90, 180 or 270
     * degrees. Any other value, including a missing tag read as normal, returns the input
     * unchanged. When it does rotate, the input bitmap is recycled, so callers must keep only the
     * returned one. An unreadable file makes the ExifInterface constructor throw IOException.
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImageURI) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImageURI.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * For a plain file path, Uri.parse followed by getPath in the Uri overload gives the same path
     * back for EXIF reading.
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, String path) throws IOException {
        return rotateImageIfRequired(img, Uri.parse(path));
    }

    public static Bitmap decodeSampledBitmap(final String uri) throws IOException {
        return decodeSampledBitmap(Uri.parse(uri));
    }

    /**
     * The URI's string form is used as a file path for every decode. A full-size decode is tried
     * first. If that runs out of memory or yields null, the bounds are read, the image is decoded
     * again with a sample size, and the result is rotated per EXIF.
     */
    public static Bitmap decodeSampledBitmap(final Uri selectedImageURI) throws IOException {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(selectedImageURI.toString());
            bitmap = rotateImageIfRequired(bitmap, selectedImageURI);
        } catch (OutOfMemoryError e) {
            Log.d("ImageUtils", "Out of memory - trying to resample the image");
            bitmap = null;
        }

        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated, which keeps this pass cheap after an out-of-memory error.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImageURI.toString(), options);

            // Example: a 4000x3000 image exceeds the 2048 width, so calculateInSampleSize gives 2
            // and the decode is about 2000x1500. An image within both bounds decodes at full size.
            if (options.outWidth > MAX_WIDTH || options.outHeight > MAX_HEIGHT) {
                options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
            } else {
                options.inSampleSize = 1;
            }

            // Must be cleared, or the next decodeFile would again fill only the bounds and return
            // no bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(selectedImageURI.toString(), options);
            Log.d("ImageUtils", "new width : " + Math.round(options.outWidth / options.inSampleSize) + " new height : " + Math.round(options.outHeight / options.inSampleSize));

            bitmap = rotateImageIfRequired(bitmap, selectedImageURI);
        }

        return bitmap;
    }

    /**
     * Builds a filtered, rotated copy through a rotation matrix and then recycles the source, so
     * the bitmap passed in is unusable after this returns.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Starts from the smaller of the rounded width and height ratios, then raises the sample size
     * until the decoded pixel count is at most twice the requested area. For 4000x3000 against
     * 2048x2048, the ratios round to 2 and 1, so it starts at 1. There 12,000,000 pixels exceed
     * the 8,388,608 cap, so it steps to 2, where 3,000,000 fits.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            final float totalPixels = width * height;

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
