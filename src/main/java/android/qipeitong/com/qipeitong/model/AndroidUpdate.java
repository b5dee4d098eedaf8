/*
 * Update-check result fields, kept by @Keep so shrinking leaves their names intact.
 */
package android.qipeitong.com.qipeitong.model;

import android.support.annotation.Keep;

/**
 * Android更新
 */
@Keep
public class AndroidUpdate {
    @Keep
    public Boolean update;
    @Keep
    public String version;
    @Keep
    public String download;
    @Keep
    public String message;
}
