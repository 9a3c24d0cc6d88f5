// Stand-in for Flutter's FlutterActivity, which is not served here: no Flutter UI, no Dart VM.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    /** Creates the engine and lets the activity configure it, as Flutter's activity does on creation. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    /** Flutter registers the app's plugins here; there are none to register. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine that the Dart side's calls come through. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
