package android.qipeitong.com.qipeitong.util

import android.app.Activity
import android.content.Intent
import android.os.Environment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qiniu.android.storage.UpCompletionHandler
import java.io.File
import java.util.ArrayList

object VideoPicker {

    private var urlCallback: ((String) -> Unit)? = null
    private var selectList: List<LocalMedia>? = null
    private var name = ""


    private fun getPath(): String {
        var path = Environment.getExternalStorageDirectory().toString() + "/Luban/image/"
        var file = File(path)
        file.mkdirs()// 创建文件夹
        return path
    }

    /**
     * The chosen video is handed back later through onVideoPickerFinish. The callback is kept
     * until an upload answers.
     */
    fun callVideoSelect(activity: Activity, crop: Boolean = false, callback: (url: String) -> Unit) {
        urlCallback = callback
        selectList = ArrayList()
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)// 是否可预览视频 也可设置是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(crop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .compressSavePath(getPath())//压缩图片保存地址
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步或异步压缩 true or false
                .videoQuality(0)// 视频录制质量 0 or 1 int
                .videoMaxSecond(20)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(5)// 显示多少秒以上的视频or音频也可适用 int
                .recordVideoSecond(20)//视频秒数录制 int
                .forResult(189)//结果回调onActivityResult code
    }

    /**
     * Pass the result Intent for request code 189, which callVideoSelect sets.
     */
    fun onVideoPickerFinish(data: Intent) {
        selectList = PictureSelector.obtainMultipleResult(data)
        for (media in selectList!!) {
            val path = media.path
            val list = path.split("/")
            // Keeps the last path segment of the last selected item, for example "/a/b/clip.mp4"
            // gives "clip.mp4".
            name = list[list.size - 1]
        }
        uploadVideo()
    }

    private fun uploadVideo() {
        // Only the first selected item is uploaded. The picker allows one selection.
        val file = selectList!!.get(0).path
        QiniuToken.uploadFile(file, UpCompletionHandler { key, info, response ->
            if (info != null) {
                if (info.isOK) {
                    urlCallback?.let {
                        // The callback gets the uploaded URL and the file name joined by "|||".
                        it(QiniuToken.urlByKey(response.getString("key")) + "|||" + name)
                    }
                }
                // The callback is cleared after any answer, failed or not, so each upload needs a
                // new callVideoSelect.
                urlCallback = null
            }
        })
    }

}
