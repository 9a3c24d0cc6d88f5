// Stand-in for Flutter's FlutterActivity, which is not served here: no Flutter UI, no Dart VM.
package z7;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.a_2;

public class d_2 extends Activity {
    private a_2 flutterEngine;

    /** Creates the engine and lets the activity configure it, as Flutter's activity does on creation. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new a_2();
        F(flutterEngine);
    }

    /** configureFlutterEngine: Flutter registers the app's plugins here; there are none to register. */
    public void F(a_2 flutterEngine) {
    }

    /** getFlutterEngine: the engine that the Dart side's calls come through. */
    public a_2 getFlutterEngine() {
        return flutterEngine;
    }
}
