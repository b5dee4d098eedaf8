/*
 * Shows a full-screen, non-looping pager of images whose sources arrive in the "list" string array
 * extra, opening at the "position" extra (0 if absent). Each page is a zoomable SketchImageView
 * bound through LocalImageHolderView, and tapping any image closes the activity.
 */
package android.qipeitong.com.qipeitong.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.qipeitong.com.qipeitong.R;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * viewpager大图打开界面
 */

public class ViewPagerActivity extends Activity{

    private ConvenientBanner convenientBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Full-screen flag hides the status bar so the images use the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        convenientBanner = findViewById(R.id.convenientBanner);
        // The "list" extra is required; if it is missing, src is null and the for-each loop throws
        // NullPointerException.
        String[] src = getIntent().getStringArrayExtra("list");
        List<String> list = new ArrayList<>();
        for (String str :src){
            list.add(str);
        }
        int position = getIntent().getIntExtra("position",0);
        // Looping is disabled so paging stops at the first and last image instead of wrapping
        // around.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, list).setCanLoop(false);
        convenientBanner.setcurrentitem(position);
    }

    /**
     * The creator makes one holder per page, and createView must run before UpdateUI because
     * UpdateUI uses the view stored in the field.
     */
    public class LocalImageHolderView implements Holder<String> {
        private SketchImageView sketchImageView;
        @Override
        public View createView(Context context) {
            sketchImageView = new SketchImageView(context);
            return sketchImageView;
        }

        /**
         * The data string is handed straight to displayImage as the image source, and zoom is
         * enabled for pinch gestures.
         */
        @Override
        public void UpdateUI(Context context, int position, String data) {
            sketchImageView.displayImage(data);
            sketchImageView.setZoomEnabled(true);
            sketchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }
}
