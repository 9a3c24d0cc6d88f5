/*
 * Checks MultiFormatReader against codes drawn with ZXing's own writer. It decodes with no hints,
 * with POSSIBLE_FORMATS narrowing the formats, with TRY_HARDER, with ALSO_INVERTED for
 * light-on-dark codes, and through decodeAfterInit after reset and setHints. The image helper
 * renders a BitMatrix to ARGB pixels wrapped in a HybridBinarizer bitmap, and hints builds a
 * one-entry EnumMap. Each test makes its calls on one reader instance, so the setHints test relies
 * on state that stays between calls.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MultiFormatReaderTest {
    private final MultiFormatReader reader = new MultiFormatReader();

    @Test
    public void decodesQrAndCode128WithoutHints() throws Exception {
        assertDecoded(reader.decode(image(BarcodeFormat.QR_CODE, "qr text", false)), BarcodeFormat.QR_CODE, "qr text");
        assertDecoded(reader.decode(image(BarcodeFormat.CODE_128, "CODE128", false)), BarcodeFormat.CODE_128, "CODE128");
    }

    @Test
    public void possibleFormatsLimitTheReaders() throws Exception {
        Map<DecodeHintType, Object> hints = hints(DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.CODE_128));
        // With only CODE_128 allowed, a clear QR code must go unfound rather than decode, showing
        // that the hint limits which formats are tried.
        assertThrows(NotFoundException.class, () -> reader.decode(image(BarcodeFormat.QR_CODE, "qr", false), hints));
        assertDecoded(reader.decode(image(BarcodeFormat.CODE_128, "ONE", false), hints), BarcodeFormat.CODE_128, "ONE");
    }

    @Test
    public void tryHarderStillDecodesWithTheOneDimensionalReaderLast() throws Exception {
        Map<DecodeHintType, Object> hints = hints(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // TRY_HARDER alone must not lose either a two-dimensional or a one-dimensional code.
        assertDecoded(reader.decode(image(BarcodeFormat.QR_CODE, "qr", false), hints), BarcodeFormat.QR_CODE, "qr");
        assertDecoded(reader.decode(image(BarcodeFormat.CODE_128, "ONE", false), hints), BarcodeFormat.CODE_128, "ONE");
    }

    @Test
    public void alsoInvertedDecodesLightOnDarkCodes() throws Exception {
        // Without the hint the inverted QR code is expected to go unfound; the same image decodes
        // once ALSO_INVERTED is set.
        assertThrows(NotFoundException.class, () -> reader.decode(image(BarcodeFormat.QR_CODE, "inverted", true)));
        Map<DecodeHintType, Object> hints = hints(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        assertDecoded(reader.decode(image(BarcodeFormat.QR_CODE, "inverted", true), hints), BarcodeFormat.QR_CODE, "inverted");
    }

    @Test
    public void decodeAfterInitReusesTheHintsOrTakesTheDefaults() throws Exception {
        // After reset, decodeAfterInit is expected to decode a QR code with no hints given.
        reader.reset();
        assertDecoded(reader.decodeAfterInit(image(BarcodeFormat.QR_CODE, "first", false)), BarcodeFormat.QR_CODE, "first");
        // Hints set here stay with the reader for the following decodeAfterInit calls: QR is
        // refused while CODE_128 still decodes.
        reader.setHints(hints(DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.CODE_128)));
        assertThrows(NotFoundException.class, () -> reader.decodeAfterInit(image(BarcodeFormat.QR_CODE, "qr", false)));
        assertDecoded(reader.decodeAfterInit(image(BarcodeFormat.CODE_128, "TWO", false)), BarcodeFormat.CODE_128, "TWO");
    }

    @Test
    public void anImageWithoutACodeIsNotFound() {
        // Every pixel is the same, so there is no pattern at all to find.
        BinaryBitmap blank = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, new int[200 * 200])));
        assertThrows(NotFoundException.class, () -> reader.decode(blank));
    }

    private static Map<DecodeHintType, Object> hints(DecodeHintType hint, Object value) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(hint, value);
        return hints;
    }

    private static void assertDecoded(Result result, BarcodeFormat format, String text) {
        assertEquals(format, result.getBarcodeFormat());
        assertEquals(text, result.getText());
    }

    /** Draws the code with ZXing's writer, dark on light, or light on dark when inverted. */
    private static BinaryBitmap image(BarcodeFormat format, String text, boolean inverted) throws Exception {
        // QR codes are square, so they are drawn 300 by 300; CODE_128 gets a 300 by 120 strip.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // A set module is black unless inverted; the != flips it, so a set module in an
                // inverted image becomes white.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) != inverted ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels)));
    }
}
