// Stand-in for the device-security SDK's listener, which is not served here: what each check found.
package security;

public interface SecurityCheckListener {
    void onRootDetected(boolean isRooted);

    void onRootLevelDetected(int rootLevel);

    void onUsbDebuggingDetected(boolean isUsbDebuggingEnabled, boolean isAdbRunning);

    void onMultiWindowDetected(boolean isMultiWindowMode);

    void onEmulatorDetected(boolean isEmulator);

    void onDeveloperModeDetected(boolean devOpsEnabled);

    void onRootCheckResult(int rootCheckResult);

    void onTamperLevelDetected(int tamperLevel);

    void onSecureFlagApplied();

    void onInstalledAppsChecked();
}
