/*
 * Bridges a Flutter UI to native code over one method channel. configureFlutterEngine marks the
 * window secure, builds and configures the RSA cipher from a string resource, and only then
 * registers handleMethodCall, so every channel call finds rsaCipher already set. Calls named
 * encrypt and decrypt go through that one shared cipher and return strings. A srvtShieldSdk call
 * runs device security checks through startShieldSdk, whose listener turns a positive finding into
 * a user-facing message sent back as the call's reply. Any other method name gets notImplemented.
 */
package com.melberel.idbi_bank;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import com.srvtshieldsdk.SrvtShieldManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.crypto.BaseSecurityUtil;
import app.crypto.EncryptedPayload;
import app.crypto.RsaCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import security.SecurityCheckListener;

public final class MainActivity extends FlutterActivity   {
    /**
     * The Dart side must open a channel with this same name, or none of its calls reach the
     * handler.
     */
    private final String channelName = "com.merchantapp.bank";
    /**
     * Assigned only in configureFlutterEngine, before the handler that reads it is registered.
     */
    private RsaCipher rsaCipher;
    /**
     * Replaced by a new manager on every srvtShieldSdk call.
     */
    private SrvtShieldManager shieldManager;


    // Handle the PlatformChannel call
    private static final void handleMethodCall(
            MainActivity mainActivity,
            MethodCall call,
            MethodChannel.Result result
    ) throws IOException, GeneralSecurityException, JSONException {
        Intrinsics.checkNotNullParameter(mainActivity, "");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");

        String method = call.method;
        if (method != null) {
            // The hash code only picks a candidate case; the equals check inside each case rejects
            // a different string with the same hash, which falls through to break and then
            // notImplemented.
            switch (method.hashCode()) {
                case -1891903692:
                    if (method.equals("srvtShieldSdk")) {
                        // Start SrvtShieldManager
                        // The call takes one reply: the first finding, or null when there is none
                        boolean[] replied = {false};
                        // The one-element array lets the lambda set the flag, since captured
                        // locals must be effectively final; Flutter rejects a second reply on the
                        // same Result, so later findings are dropped.
                        mainActivity.startShieldSdk(mainActivity, (msg) -> {
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            if (!replied[0]) {
                                replied[0] = true;
                                result.success(msg);
                            }
                            return Unit.INSTANCE;
                        });
                        // Runs once startShieldSdk returns; if no listener callback has replied by
                        // then, null is sent, and any finding reported afterwards is ignored.
                        if (!replied[0]) {
                            replied[0] = true;
                            result.success(null);
                        }

                        return;
                    }
                    break;
                case -1607257499:
                    if (method.equals("encrypt")) {
                        String plainText = (String) call.argument("text_encrypt");
                        // Applied to the shared cipher right before each encrypt, so every encrypt
                        // call carries this path.
                        mainActivity.rsaCipher.setExtraData("/api/psp/v2/generate-token");
                        EncryptedPayload encryptedPayload = mainActivity.rsaCipher.encrypt(plainText, "");
                        Intrinsics.checkNotNullExpressionValue(encryptedPayload, "securityUtil.encrypt(text_encrypt, \"232323\")");
                        // The payload goes back to Dart as a JSON string, not as a map.
                        JSONObject encryptedData = encryptedPayload.toJsonObject();
                        String jsonData = encryptedData.toString();
                        result.success(jsonData);
                        return;
                    }
                    break;
                case 1542543757:
                    if (method.equals("decrypt")) {
                        String cipherText = (String) call.argument("text_decrypt");
                        // The plain text comes back as a string; failures surface as the checked
                        // exceptions this method declares.
                        String decryptedData = mainActivity.rsaCipher.decrypt(cipherText);
                        result.success(decryptedData);
                        return;
                    }
                    break;
            }
        }

        result.notImplemented();
    }

    private final void startShieldSdk(Activity activity, Function1<? super String, Unit> callback) throws IOException, GeneralSecurityException {

        // Every call builds a fresh manager with the "My_PREFS" argument and overwrites the field.
        shieldManager = new SrvtShieldManager(activity, "My_PREFS");

        // Each listener callback reports through callback only when its finding is positive; the
        // four root and tamper callbacks share one message.
        shieldManager.startSecurityChecks(new SecurityCheckListener() {
            @Override
            public void onRootDetected(boolean isRooted) {
                if(isRooted){
                    String message = "Your device is rooted, App is restricted to run on rooted device.";
                    callback.invoke(message);
                }
            }

            @Override
            public void onRootLevelDetected(int rootLevel) {
                // Any level from 1 up counts: 0 reports nothing, while 2 sends the rooted message.
                if(rootLevel >= 1){
                    String message = "Your device is rooted, App is restricted to run on rooted device.";
                    callback.invoke(message);
                }
            }

            @Override
            public void onUsbDebuggingDetected(boolean isUsbDebuggingEnabled,  boolean isAdbRunning) {
                // Either flag alone is enough, so debugging switched off with adb still running is
                // reported.
                if(isUsbDebuggingEnabled || isAdbRunning){
                    String message = "Please turn off USB debugging for smooth operation of the application.";
                    callback.invoke(message);
                }
            }

            @Override
            public void onMultiWindowDetected(boolean isMultiWindowMode) {
                if(isMultiWindowMode){
                    String message = "Split screen mode ON";
                    callback.invoke(message);
                }
            }
            @Override
            public void onEmulatorDetected(boolean isEmulator) {
                if(isEmulator){
                    String message = "App is restricted to run on emulators.";
                    callback.invoke(message);
                }
            }
            @Override
            public void onDeveloperModeDetected(boolean devOpsEnabled) {
                if(devOpsEnabled){
                    String message = "Developer mode ON";
                    callback.invoke(message);
                }
            }
            @Override
            public void onRootCheckResult(int rootCheckResult) {
                // Only the exact value 1 reports; 2 or -1 send nothing, unlike the level checks
                // that accept 1 and above.
                if(rootCheckResult == 1){
                    String message = "Your device is rooted, App is restricted to run on rooted device.";
                    callback.invoke(message);
                }
            }

            @Override
            public void onTamperLevelDetected(int tamperLevel) {
                if(tamperLevel >= 1){
                    String message = "Your device is rooted, App is restricted to run on rooted device.";
                    callback.invoke(message);
                }
            }

            // Neither this callback nor the next sends anything to the caller.
            @Override
            public void onSecureFlagApplied() {
            }

            @Override
            public void onInstalledAppsChecked() {
            }
        });
    }

    // Override configureFlutterEngine method
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");

        // FLAG_SECURE blocks screenshots and screen recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        super.configureFlutterEngine(flutterEngine);

        // Initialize SecurityUtil object
        rsaCipher = new RsaCipher(getString(R.string.rsa_public_key));

        // Padding and IV encoding are set right after construction and before the channel exists,
        // so no call can encrypt with the defaults.
        rsaCipher.setRsaPadding("SHA256");

        rsaCipher.setIvEncoding(BaseSecurityUtil.KeyEncoding.RsaBase64);


        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName);

        // Registration comes last, after rsaCipher is configured; the lambda passes this activity
        // to the static handler.
        methodChannel.setMethodCallHandler((call, result) -> {
            MainActivity.handleMethodCall(this, call, result);
        });
    }

    @Override
    public void onCreate(Bundle bundle, PersistableBundle persistentState) {
        super.onCreate(bundle, persistentState);
    }
}
