package com.fennonix.dog.borunlibrary.camera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo, picks one from the album or crops one through the system apps. The pictures are
 * files in the app's cache ("images/"); from API 24 they leave the app as FileProvider content
 * Uris (authority: package name + ".fileprovider"). The results come back through
 * onActivityResult, which the calling activity forwards.
 */
public class CropImageUtils {
    public static final int REQUEST_CODE_TAKE_PHOTO = 5001;
    public static final int REQUEST_CODE_SELECT_PICTURE = 5002;
    public static final int REQUEST_CODE_CROP_PICTURE = 5003;

    private volatile static CropImageUtils instance;
    /** Where the camera was asked to write the photo. */
    private String takePhotoPath;
    /** Where the crop app was asked to write its result. */
    private String cropPath;

    private CropImageUtils() {
    }

    public static CropImageUtils getInstance() {
        if (instance == null) {
            synchronized (CropImageUtils.class) {
                if (instance == null) {
                    instance = new CropImageUtils();
                }
            }
        }
        return instance;
    }

    public void takePhoto(Activity activity) {
        File file = newImageFile(activity, "photo_");
        takePhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    public void cropPicture(Activity activity, String path) {
        File out = newImageFile(activity, "crop_");
        cropPath = out.getAbsolutePath();
        Uri outUri = uriForFile(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriForFile(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grant flags cover the data and the clip data, not extras: the output Uri rides
            // along as clip data so the crop app may write it.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
    }

    /**
     * Hands a finished step to the listener: the photo file, the album picture copied into the
     * cache, or the crop output. Cancelled steps and empty files report nothing.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (hasContent(takePhotoPath)) {
                    listener.takePhotoFinish(takePhotoPath);
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                if (data != null && data.getData() != null) {
                    String path = copyToCache(activity, data.getData());
                    if (hasContent(path)) {
                        listener.selectPictureFinish(path);
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                if (hasContent(cropPath)) {
                    listener.cropPictureFinish(cropPath);
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasContent(String path) {
        return path != null && new File(path).length() > 0;
    }

    private static String copyToCache(Context context, Uri uri) {
        File file = newImageFile(context, "album_");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static File newImageFile(Context context, String prefix) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, "images");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public interface OnResultListener {
        void takePhotoFinish(String outFilePath);

        void selectPictureFinish(String outFilePath);

        void cropPictureFinish(String outFilePath);
    }
}
