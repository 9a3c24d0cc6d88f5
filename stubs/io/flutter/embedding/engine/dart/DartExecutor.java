// Stand-in for Flutter's DartExecutor, which is not served here: it runs no Dart, it only hands out
// the messenger that the Dart side's channel calls come through.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
