// Stand-in for PictureSelector (the served 2.x builds need AndroidX): it opens the system's picker for the
// chosen media type and reads the picked files back from the result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(new LocalMedia(pathOf(clip.getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(pathOf(data.getData())));
        }
        return result;
    }

    private static String pathOf(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
