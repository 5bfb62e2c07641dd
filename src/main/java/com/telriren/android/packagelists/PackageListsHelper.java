package com.telriren.android.packagelists;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telriren.android.packagelists.collector.DeviceInfoCollector;

/**
 * Private static entry points that delegate to {@link DeviceInfoCollector}.
 */
public class PackageListsHelper {

  /**
   * Delegates to {@link DeviceInfoCollector#getSecurityStatus(Context)}.
   *
   * @param context app context
   * @return collected value
   */
  private static String getSecurityStatus(Context context) {
    return DeviceInfoCollector.getSecurityStatus(context);
  }

  /**
   * Delegates to {@link DeviceInfoCollector#getRunningProcessStatus(Context, ActivityManager)}.
   *
   * @param context app context
   * @param am      activity manager
   * @return collected value
   */
  private static String getRunningProcessStatus(Context context, ActivityManager am) {
    return DeviceInfoCollector.getRunningProcessStatus(context, am);
  }

  /**
   * Delegates to {@link DeviceInfoCollector#getDeviceStatus()}.
   *
   * @return collected value
   */
  private static String getDeviceStatus() {
    return DeviceInfoCollector.getDeviceStatus();
  }

  /**
   * Delegates to {@link DeviceInfoCollector#getPackageInfo(PackageManager, String)}.
   *
   * @param pm    package manager
   * @param pname package to query
   * @return package info
   */
  private static PackageInfo getPackageInfo(PackageManager pm, String pname) {
    return DeviceInfoCollector.getPackageInfo(pm, pname);
  }

  /**
   * Delegates to {@link DeviceInfoCollector#initChecks()}.
   */
  private static void initChecks() {
    DeviceInfoCollector.initChecks();
  }
}
