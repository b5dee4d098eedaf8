/*
 * Exposes the package's custom JPUSH_MESSAGE permission name as a constant.
 */
package android.qipeitong.com.qipeitong;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "android.qipeitong.com.qipeitong.permission.JPUSH_MESSAGE";
  }
}
