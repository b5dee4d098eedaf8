package android.qipeitong.com.qipeitong.util
