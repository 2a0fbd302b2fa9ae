/*
 * Overrides LoadedApk.getApplicationInfo under Robolectric so the info it returns has a native
 * library folder, creating dataDir/lib the first time.
 */
package com.torvovio.gp.online;

import android.content.pm.ApplicationInfo;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of installing an APK: a phone gives each installed app a folder for its native
 * libraries (ApplicationInfo.nativeLibraryDir), which SoLoader reads at the app's start;
 * Robolectric leaves it unset, so it is set beside the app's data folder.
 */
@Implements(className = "android.app.LoadedApk")
public class ShadowAppLoadedApk extends ShadowLoadedApk {
    @RealObject
    private Object realLoadedApk;

    @Implementation
    protected ApplicationInfo getApplicationInfo() {
        // Reads the real object's field directly instead of calling the original method.
        ApplicationInfo info = ReflectionHelpers.getField(realLoadedApk, "mApplicationInfo");
        // Fills only an unset value, so a folder already set is kept and later calls return the
        // same path; with no dataDir the info is returned unchanged.
        if (info != null && info.nativeLibraryDir == null && info.dataDir != null) {
            File dir = new File(info.dataDir, "lib");
            // Created so anything reading the path finds an existing directory.
            dir.mkdirs();
            info.nativeLibraryDir = dir.getPath();
        }
        return info;
    }
}
