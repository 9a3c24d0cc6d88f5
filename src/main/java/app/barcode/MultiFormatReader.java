package app.barcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

/**
* <p>Attempts to decode a barcode from an image in a variety of formats and returns the
* first result found.</p>
*
* <p>To decode a series of images with the same hints, call setHints() once, then call
* decodeAfterInit() repeatedly; it does not re-create Readers or re-initialize hints on
* every call.</p>
*
* <p>If setHints() has not been called, decodeAfterInit() will call setHints(null)
* automatically.</p>
*/
public final class MultiFormatReader implements Reader {

  /**
   * These hints are passed to every reader on each decode. Null means no hints.
   */
  private Map<DecodeHintType,?> hints;
  /**
   * This stays null until setHints runs. decodeAfterInit relies on that to build the default
   * readers only once.
   */
  private Reader[] readers;

  /**
   * Decodes an image without hints, re-creating the readers on each call.
   *
   * @param image The pixel data to decode
   * @return The contents of the image
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException {
    // This rebuilds the readers and drops hints from any earlier setHints call, so later
    // decodeAfterInit calls also run without hints.
    setHints(null);
    return decodeInternal(image);
  }

  /**
   * Decode an image using the hints provided. Does not honor existing state.
   *
   * @param image The pixel data to decode
   * @param hints The hints to use, clearing the previous state.
   * @return The contents of the image
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
    setHints(hints);
    return decodeInternal(image);
  }

  /**
   * Decode an image using the state set up by calling setHints() previously, setting up
   * default readers if there are none yet.
   *
   * @param image The pixel data to decode
   * @return The contents of the image
   */
  public Result decodeAfterInit(BinaryBitmap image) throws NotFoundException {
    // Readers and hints that already exist are kept. Defaults are built only on first use.
    if (readers == null) {
      setHints(null);
    }
    return decodeInternal(image);
  }

  /**
   * Sets the hints and creates the readers that later calls to decodeAfterInit reuse.
   *
   * @param hints The set of hints to use for subsequent calls to decodeAfterInit
   */
  public void setHints(Map<DecodeHintType,?> hints) {
    this.hints = hints;

    // TRY_HARDER only has to be present as a key. Its value is never read.
    boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
    // POSSIBLE_FORMATS must map to a Collection. A value of any other type fails here with
    // ClassCastException.
    @SuppressWarnings("unchecked")
    Collection<BarcodeFormat> formats =
        hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
    Collection<Reader> readers = new ArrayList<Reader>();
    if (formats != null) {
      // One 1D reader covers every linear format listed, so it is added at most once.
      boolean addOneDReader =
          formats.contains(BarcodeFormat.UPC_A) ||
          formats.contains(BarcodeFormat.UPC_E) ||
          formats.contains(BarcodeFormat.EAN_13) ||
          formats.contains(BarcodeFormat.EAN_8) ||
          formats.contains(BarcodeFormat.CODABAR) ||
          formats.contains(BarcodeFormat.CODE_39) ||
          formats.contains(BarcodeFormat.CODE_93) ||
          formats.contains(BarcodeFormat.CODE_128) ||
          formats.contains(BarcodeFormat.ITF) ||
          formats.contains(BarcodeFormat.RSS_14) ||
          formats.contains(BarcodeFormat.RSS_EXPANDED);
      // Put 1D readers upfront in "normal" mode
      if (addOneDReader && !tryHarder) {
        readers.add(new MultiFormatOneDReader(hints));
      }
      if (formats.contains(BarcodeFormat.QR_CODE)) {
        readers.add(new QRCodeReader());
      }
      if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
        readers.add(new DataMatrixReader());
      }
      if (formats.contains(BarcodeFormat.AZTEC)) {
        readers.add(new AztecReader());
      }
      if (formats.contains(BarcodeFormat.PDF_417)) {
        readers.add(new PDF417Reader());
      }
      if (formats.contains(BarcodeFormat.MAXICODE)) {
        readers.add(new MaxiCodeReader());
      }
      // At end in "try harder" mode
      if (addOneDReader && tryHarder) {
        readers.add(new MultiFormatOneDReader(hints));
      }
    }
    // This is reached with no hints, with no POSSIBLE_FORMATS, or with a format list that names
    // none of the formats above. Every reader is then used.
    if (readers.isEmpty()) {
      if (!tryHarder) {
        readers.add(new MultiFormatOneDReader(hints));
      }

      readers.add(new QRCodeReader());
      readers.add(new DataMatrixReader());
      readers.add(new AztecReader());
      readers.add(new PDF417Reader());
      readers.add(new MaxiCodeReader());

      if (tryHarder) {
        readers.add(new MultiFormatOneDReader(hints));
      }
    }
    // This replaces any earlier reader array, so the state of earlier readers is dropped.
    this.readers = readers.toArray(EMPTY_READERS);
  }

  @Override
  public void reset() {
    // Before setHints has built readers, this does nothing.
    if (readers != null) {
      for (Reader reader : readers) {
        reader.reset();
      }
    }
  }

  /**
   * The first result that does not throw ReaderException wins. Only ReaderException is caught, so anything else a reader
   * throws ends the search at once.
   */
  private Result decodeInternal(BinaryBitmap image) throws NotFoundException {
    if (readers != null) {
      for (Reader reader : readers) {
        try {
          return reader.decode(image, hints);
        } catch (ReaderException re) {
           // continue
        }
      }
      // Only the presence of ALSO_INVERTED matters. The second pass runs only after every reader
      // failed, and it uses the same readers and hints.
      if (hints != null && hints.containsKey(DecodeHintType.ALSO_INVERTED)) {
        // Calling all readers again with inverted image
        image.getBlackMatrix().flip();
        for (Reader reader : readers) {
          try {
            return reader.decode(image, hints);
          } catch (ReaderException re) {
            // continue
          }
        }
      }
    }
    // This is thrown when no reader succeeds in either pass.
    throw NotFoundException.getNotFoundInstance();
  }
  
  /**
   * Passing a zero-length array lets toArray allocate an array of the right size.
   */
  private static final Reader[] EMPTY_READERS = new Reader[0];
}
