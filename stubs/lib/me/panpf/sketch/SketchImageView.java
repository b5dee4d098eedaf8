// Stand-in for Sketch's SketchImageView (not served here): an ImageView that loads the image at a file
// path, or at an http(s) address on its own thread, and remembers whether zoom is on.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SketchImageView extends ImageView {

    private boolean zoomEnabled;

    public SketchImageView(Context context) {
        super(context);
    }

    public void displayImage(final String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(uri).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            setImageBitmap(BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri));
        }
    }

    /**
     * This stub only stores the flag, whereas Sketch's own view turns on pinch and double-tap zoom
     * when it is set.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }
}
