/*
 * Web chrome client that copies the page title into a TextView and drives a progress bar. It
 * answers file inputs with one image, taken either from the gallery or from the camera.
 * onShowFileChooser stores the WebView callback and asks for camera permission if needed. The host
 * activity then forwards onRequestPermissionsResult and onActivityResult here. deliver answers the
 * stored callback once and clears it.
 */
package com.cymevia.home.uniplugin_webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

//网页标题、进度及文件上传（相册或拍照）
public class UploadPhotoWebChromeClient extends WebChromeClient {
    /**
     * Marks the chooser launch, so onActivityResult ignores results from other requests.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 103;
    private final Activity activity;
    private final TextView title;
    private final ProgressBar progressBar;
    /**
     * Pending between onShowFileChooser and deliver. It is cleared after answering, so a later
     * result cannot answer twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Content URI created before launch for the camera to write into. It is the fallback result
     * when the returned intent carries no data.
     */
    private Uri cameraUri;

    public UploadPhotoWebChromeClient(Activity activity, TextView title, ProgressBar progressBar) {
        this.activity = activity;
        this.title = title;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String text) {
        title.setText(text);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Hidden exactly at 100. Any lower value, such as 40, shows the bar.
        progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A new request replaces any callback still pending.
        filePathCallback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, WebActivity.CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            openChooser();
        }
        // Returning true tells the WebView that this client will call the callback itself.
        return true;
    }

    /**
     * The request code is not checked, so the host must forward only the camera permission result
     * here. An empty or denied grant answers null, which ends the file input with nothing
     * selected.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser();
        } else {
            deliver(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its URI in data. A camera shot written to EXTRA_OUTPUT comes
            // back without data, so cameraUri is used.
            result = data != null && data.getData() != null ? data.getData() : cameraUri;
        }
        // A cancelled or empty result answers null rather than an empty array.
        deliver(result == null ? null : new Uri[]{result});
    }

    private void openChooser() {
        // A fresh row is inserted on every open, so each camera shot gets its own target URI.
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, "选择图片");
        // Adds the camera as an extra entry in the chooser, alongside the apps that can pick from
        // the gallery.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
    }

    private void deliver(Uri[] result) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }
}
