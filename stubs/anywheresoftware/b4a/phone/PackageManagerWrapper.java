// Stand-in for the B4A Phone library: the PackageManager of installed apps.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
    private final PackageManager manager = BA.applicationContext.getPackageManager();

    public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)).toString();
    }

    public String GetVersionName(String packageName) throws PackageManager.NameNotFoundException {
        return manager.getPackageInfo(packageName, 0).versionName;
    }
}
