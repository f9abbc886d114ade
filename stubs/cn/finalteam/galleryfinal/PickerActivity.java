/*
 * Part of the GalleryFinal stand-in (the library is not served by any registry): a screen without
 * a view that starts Android's image picker or camera and hands the chosen file to the callback.
 * A picked image is copied into the app's cache so the app gets a file path.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PickerActivity extends Activity {
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_MAX_SIZE = "maxSize";
    static final String MODE_GALLERY = "gallery";
    static final String MODE_CAMERA = "camera";

    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        output = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (MODE_CAMERA.equals(getIntent().getStringExtra(EXTRA_MODE))) {
            // The camera app writes the photo through a content uri of the manifest's FileProvider.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".galleryfinal", output);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_SIZE, 1) > 1);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int appRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        finish();
        if (callback == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            callback.onHanlderFailure(appRequestCode, "取消");
            return;
        }
        try {
            // The camera writes to output itself; the album answers with one uri or, for several
            // choices, a ClipData of them, each copied to a file of its own.
            List<Uri> uris = new ArrayList<>();
            if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            }
            List<PhotoInfo> list = new ArrayList<>();
            if (uris.isEmpty()) {
                list.add(photo(output));
            }
            int max = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
            for (int i = 0; i < uris.size() && i < max; i++) {
                File file = i == 0 ? output : new File(output.getParentFile(), i + "_" + output.getName());
                copy(uris.get(i), file);
                list.add(photo(file));
            }
            callback.onHanlderSuccess(appRequestCode, list);
        } catch (IOException e) {
            callback.onHanlderFailure(appRequestCode, String.valueOf(e.getMessage()));
        }
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(file.getAbsolutePath());
        return photo;
    }

    private void copy(Uri uri, File file) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
