package app.barcode;

import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

/**
 * Implementations signal failure by throwing. MultiFormatReader treats ReaderException as a cue to try the
 * next reader and lets the other exceptions propagate.
 */
public interface Reader {

  /**
   * Locates and decodes a barcode in the given image.
   */
  Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException;

  /**
   * Locates and decodes a barcode in the given image, using hints that might improve
   * chances of success.
   */
  Result decode(BinaryBitmap image,
                Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException;

  /**
   * Resets any internal state the implementation has after a decode, to prepare it
   * for reuse.
   */
  void reset();

}
