/*
 * Builds short string reports about the app and the device: whether the package-list permission is
 * held, the importance of the app's own process, package lookups and a device string. All methods
 * are static. The only shared state is deviceStatus, which getDeviceStatus fills on first use by
 * calling initChecks; a later initChecks call overwrites it.
 */
package com.telriren.android.packagelists.collector;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telriren.android.packagelists.permission.PermissionChecker;

import java.util.List;

/** Collects what the entry points of {@code PackageListsHelper} hand back. */
public class DeviceInfoCollector {

  /** Device status that {@link #initChecks()} last collected. */
  private static String deviceStatus;

  /**
   * Tells whether the app may read the installed package list.
   *
   * @param context app context
   * @return "true" or "false"
   */
  public static String getSecurityStatus(Context context) {
    // Permission logic lives in PermissionChecker; String.valueOf turns its boolean into the text
    // form.
    return String.valueOf(PermissionChecker.hasRequiredPermission(context));
  }

  /**
   * Reads the importance of this app's own running process.
   *
   * @param context app context
   * @param am      activity manager
   * @return importance, or null when not listed
   */
  public static String getRunningProcessStatus(Context context, ActivityManager am) {
    List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    // getRunningAppProcesses can return null, so the loop is guarded.
    if (processes != null) {
      for (RunningAppProcessInfo process : processes) {
        // Exact equality with the package name means only the app's main process matches; the
        // first match wins.
        if (context.getPackageName().equals(process.processName)) {
          // For example, IMPORTANCE_VISIBLE gives "200".
          return String.valueOf(process.importance);
        }
      }
    }
    // Reached both when the list is null and when the app's process is not in it.
    return null;
  }

  /**
   * Returns the device status, running {@link #initChecks()} first if it has not run.
   *
   * @return device status
   */
  public static String getDeviceStatus() {
    // Once set, the value is not refreshed, so later Build changes are only seen after an explicit
    // initChecks call.
    if (deviceStatus == null) {
      initChecks();
    }
    return deviceStatus;
  }

  /**
   * Looks up an installed package.
   *
   * @param pm    package manager
   * @param pname package to query
   * @return package info, or null when not installed
   */
  public static PackageInfo getPackageInfo(PackageManager pm, String pname) {
    try {
      // Flags of 0 request only the basic package fields.
      return pm.getPackageInfo(pname, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // A missing package becomes null instead of an exception.
      return null;
    }
  }

  /**
   * Collects the device status: manufacturer, model and SDK level.
   */
  public static void initChecks() {
    // For example, manufacturer "Acme", model "One" and SDK 35 give "Acme/One/35".
    deviceStatus = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
  }
}
