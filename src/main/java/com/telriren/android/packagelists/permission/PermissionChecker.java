package com.telriren.android.packagelists.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Process;

public class PermissionChecker {
    public final static String marker = parseHexStr2Byte("", 118);

    public static boolean hasRequiredPermission(Context context) {
        if (isSystemPermission(context)) {
            if (isPermissionGranted(context, parseHexStr2Byte("", 27))) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 判断权限是否由指定包声明且基础保护级别为 dangerous
     *
     * @param context 上下文
     * @return 满足条件返回 true，否则（含异常）返回 false
     */
    private static boolean isSystemPermission(Context context) {
        PermissionInfo permissionInfo;
        try {
            PackageManager pm = context.getPackageManager();
            permissionInfo = pm.getPermissionInfo(parseHexStr2Byte("", 126), 0);
            if (permissionInfo != null) {
                if (parseHexStr2Byte("", 70).equals(permissionInfo.packageName)) {
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断权限是否赋予
     *
     * @param context    上下文
     * @param permission 权限名
     * @return 当前进程已获得该权限时返回 true
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        int perm = context.checkPermission(permission, Process.myPid(), Process.myUid());
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    // Decodes a hex string: each byte is XOR-chained with its predecessor and a key derived from number.
    private static String parseHexStr2Byte(String hexStr, int number) {
        try {
            int len = hexStr.length() / 2;
            char[] hexChars = hexStr.toCharArray();
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                result[i] = (byte) ("".indexOf(hexChars[pos]) << 4 |
                        "".indexOf(hexChars[pos + 1]));
            }
            byte metaKey = (byte) (number ^ 0x5f);
            result[0] = (byte) (result[0] ^ 0x3c);
            byte metaByte = result[0];
            for (int i = 1; i < result.length; i++) {
                result[i] = (byte) (result[i] ^ metaByte ^ metaKey);
                metaByte = result[i];
            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
