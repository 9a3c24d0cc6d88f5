/*
 * Drives the app the way a Dart client would over a method channel. launch finds and starts the
 * launcher activity under Robolectric, and call turns one text line into a MethodCall on CHANNEL
 * and collects the replies. main runs the test through JUnit so the class works as a program, and
 * run feeds standard input line by line to call, printing replies on the real standard output.
 * MainActivityTest reuses launch and call.
 */
package com.melberel.idbi_bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric, as Android starts it,
 * then plays the Dart side. Each line of standard input is a call on the channel, {@code METHOD}
 * or {@code METHOD ARGNAME=VALUE}; each reply is printed on a line of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Every call is sent under this name; only a handler listening on the same name can reply.
     */
    static final String CHANNEL = "com.merchantapp.bank";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the activity that the manifest names as the app's launcher. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry instead of naming a class; with none declared the
        // intent is null and the next line throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, as
        // Android does before showing it.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Sends one input line as a call over the channel and gives back the replies that it brings. */
    static List<String> call(Activity activity, String line) {
        // Splits at the first space only, and the argument at its first "=", so a value may hold
        // spaces or "=", as a Base64 payload does.
        String[] words = line.split(" ", 2);
        Map<String, String> arguments = null;
        if (words.length > 1) {
            String[] argument = words[1].split("=", 2);
            // A word without "=" becomes a key with an empty value; with no second word, arguments
            // stay null.
            arguments = Collections.singletonMap(argument[0], argument.length > 1 ? argument[1] : "");
        }
        // The list is returned right after send, so it holds only replies delivered before send
        // returns.
        List<String> replies = new ArrayList<>();
        ((FlutterActivity) activity).getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send(CHANNEL, new MethodCall(words[0], arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // String.valueOf turns a null success into "null", which the tests compare
                // against.
                replies.add(String.valueOf(result));
            }

            @Override
            public void notImplemented() {
                replies.add("not implemented");
            }

            @Override
            public void error(String code, String message, Object details) {
                // Errors read as "code: message", for example "error: No value for ct".
                replies.add(code + ": " + message);
            }
        });
        return replies;
    }

    @Test
    public void run() throws Exception {
        // Replies go to standard output; what the app prints itself goes to standard error.
        PrintStream out = System.out;
        // The saved stream is restored in finally, even if launch or a call throws.
        System.setOut(System.err);
        try {
            Activity activity = launch();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // Reads until end of input; blank lines are skipped rather than sent as an empty
                // method name.
                if (!line.isBlank()) {
                    call(activity, line).forEach(out::println);
                }
            }
        } finally {
            System.setOut(out);
        }
    }
}
