/*
 * Robolectric tests for PermissionChecker and for the entry points of PackageListsHelper, which
 * are reached reflectively by name. Each test sets up shadows for grants, declared permissions,
 * running processes, installed packages or Build fields, then checks the strings or objects
 * returned.
 */
package com.telriren.android.packagelists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.telriren.android.packagelists.permission.PermissionChecker;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PackageListsTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Calls an entry point as the native caller reaches it. */
  private static Object call(String name, Object... args) throws Exception {
    // Matches on name only, so overloads are not told apart and the first declared one wins; the
    // args must fit its parameters.
    for (Method method : PackageListsHelper.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        // The receiver is null, so only static methods can be called this way.
        return method.invoke(null, args);
      }
    }
    // An unknown name fails the test instead of passing silently.
    throw new NoSuchMethodException(name);
  }

  /** Declares the permission looked up, whose hidden name is empty here. */
  private void declare(int level) {
    PermissionInfo info = new PermissionInfo();
    info.name = info.packageName = "";
    info.protectionLevel = level;
    // A later call for the same name replaces the earlier level, which is why the dangerous
    // declaration below changes the result.
    shadowOf(app.getPackageManager()).addPermissionInfo(info);
  }

  @Test
  public void isPermissionGrantedFollowsGrant() {
    assertFalse(PermissionChecker.isPermissionGranted(app, "p"));
    shadowOf(app).grantPermissions("p");
    assertTrue(PermissionChecker.isPermissionGranted(app, "p"));
  }

  @Test
  public void hasRequiredPermissionAsksOnlyForDangerousOne() {
    // With nothing declared, the check passes; a normal level still passes, and only a dangerous
    // level needs a grant.
    assertTrue(PermissionChecker.hasRequiredPermission(app));
    declare(PermissionInfo.PROTECTION_NORMAL);
    assertTrue(PermissionChecker.hasRequiredPermission(app));
    declare(PermissionInfo.PROTECTION_DANGEROUS);
    assertFalse(PermissionChecker.hasRequiredPermission(app));
    // Granting the same name the checker looks up turns the result back to true.
    shadowOf(app).grantPermissions("");
    assertTrue(PermissionChecker.hasRequiredPermission(app));
  }

  @Test
  public void securityStatusIsFalseWhenNotGranted() throws Exception {
    declare(PermissionInfo.PROTECTION_DANGEROUS);
    // The entry point returns the string "false", not a Boolean.
    assertEquals("false", call("getSecurityStatus", app));
  }

  @Test
  public void runningProcessStatusIsOwnImportance() throws Exception {
    ActivityManager am = app.getSystemService(ActivityManager.class);
    // The other process comes first, so the loop must skip a non-matching entry.
    RunningAppProcessInfo other = new RunningAppProcessInfo("other", 1, null);
    RunningAppProcessInfo own = new RunningAppProcessInfo(app.getPackageName(), 2, null);
    own.importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    shadowOf(am).setProcesses(Arrays.asList(other, own));
    // IMPORTANCE_VISIBLE is 200.
    assertEquals("200", call("getRunningProcessStatus", app, am));
    shadowOf(am).setProcesses(Arrays.asList(other));
    assertNull(call("getRunningProcessStatus", app, am));
  }

  @Test
  public void packageInfoOnlyForInstalledPackages() throws Exception {
    PackageManager pm = app.getPackageManager();
    // Two packages show that the lookup returns the one with the matching name, not simply the
    // first installed.
    for (String name : new String[] {"com.a", "com.b"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = name;
      shadowOf(pm).installPackage(info);
      assertEquals(name, ((PackageInfo) call("getPackageInfo", pm, name)).packageName);
    }
    // An uninstalled name yields null instead of throwing.
    assertNull(call("getPackageInfo", pm, "com.c"));
  }

  @Test
  public void deviceStatusKeepsWhatInitChecksCollected() throws Exception {
    ShadowBuild.setManufacturer("Acme");
    ShadowBuild.setModel("One");
    call("initChecks");
    ShadowBuild.setModel("Two");
    // The model changed after initChecks, yet the cached "One" is still returned.
    assertEquals("Acme/One/35", call("getDeviceStatus"));
    call("initChecks");
    // A second initChecks call picks up the new model.
    assertEquals("Acme/Two/35", call("getDeviceStatus"));
  }
}
