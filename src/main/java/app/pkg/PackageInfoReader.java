package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

/**
 * Provides access to package metadata.
 */
public class PackageInfoReader {

    /**
     * Every lookup goes through this context's package manager. Nothing is cached, so each call
     * reflects what is installed at that moment.
     */
    protected final Context context;

    public PackageInfoReader(Context context) {
        this.context = context;
    }

    /**
     * Returns the application information of the given package.
     *
     * @param packageName the package to provide information on.
     * @param flags additional information to be returned.
     * @throws PackageManager.NameNotFoundException if no such package is installed.
     */
    @ResultIgnorabilityUnspecified
    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Returns the label of the given package's application.
     *
     * @param packageName the package name.
     * @return the application's label.
     * @throws PackageManager.NameNotFoundException if no such package is installed.
     */
    public CharSequence getApplicationLabel(String packageName)
            throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is fetched with flags 0 only to resolve the label. An uninstalled
        // package throws NameNotFoundException before any label lookup.
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * Returns the package information of the given package.
     *
     * @param packageName the package to provide information on.
     * @param flags additional information to be returned.
     * @throws PackageManager.NameNotFoundException if no such package is installed.
     */
    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
