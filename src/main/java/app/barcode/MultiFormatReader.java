package app.barcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import app.barcode.a_2;
import app.barcode.c_2;
import app.barcode.e_2;
import app.barcode.j_2;
import app.barcode.m_2;
import app.barcode.n_2;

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
  private Map<e_2,?> hints;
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
  public n_2 decode(c_2 image) throws j_2 {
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
  public n_2 decode(c_2 image, Map<e_2,?> hints) throws j_2 {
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
  public n_2 decodeAfterInit(c_2 image) throws j_2 {
    // Readers and hints that already exist are kept. Defaults are built only on first use.
    if (readers == null) {
      setHints(null);
    }
    return decodeInternal(image);
  }

  /**
   * Sets the hints and creates the readers that later calls to decodeAfterInit reuse.
   *
   * @param getHints The set of hints to use for subsequent calls to decodeAfterInit
   */
  public void setHints(Map<e_2,?> getHints) {
    this.hints = getHints;

    // TRY_HARDER only has to be present as a key. Its value is never read.
    boolean tryHarder = getHints != null && getHints.containsKey(e_2.TRY_HARDER);
    // POSSIBLE_FORMATS must map to a Collection. A value of any other type fails here with
    // ClassCastException.
    @SuppressWarnings("unchecked")
    Collection<a_2> formats =
        getHints == null ? null : (Collection<a_2>) getHints.get(e_2.POSSIBLE_FORMATS);
    Collection<Reader> readers = new ArrayList<Reader>();
    if (formats != null) {
      // One 1D reader covers every linear format listed, so it is added at most once.
      boolean addOneDReader =
          formats.contains(a_2.UPC_A) ||
          formats.contains(a_2.UPC_E) ||
          formats.contains(a_2.EAN_13) ||
          formats.contains(a_2.EAN_8) ||
          formats.contains(a_2.CODABAR) ||
          formats.contains(a_2.CODE_39) ||
          formats.contains(a_2.CODE_93) ||
          formats.contains(a_2.CODE_128) ||
          formats.contains(a_2.ITF) ||
          formats.contains(a_2.RSS_14) ||
          formats.contains(a_2.RSS_EXPANDED);
      // Put 1D readers upfront in "normal" mode
      if (addOneDReader && !tryHarder) {
        readers.add(new w6.i_2(getHints));
      }
      if (formats.contains(a_2.QR_CODE)) {
        readers.add(new e7.a_2());
      }
      if (formats.contains(a_2.DATA_MATRIX)) {
        readers.add(new r6.a_2());
      }
      if (formats.contains(a_2.AZTEC)) {
        readers.add(new j6.b_2());
      }
      if (formats.contains(a_2.PDF_417)) {
        readers.add(new a7.b_2());
      }
      if (formats.contains(a_2.MAXICODE)) {
        readers.add(new u6.a_2());
      }
      // At end in "try harder" mode
      if (addOneDReader && tryHarder) {
        readers.add(new w6.i_2(getHints));
      }
    }
    // This is reached with no hints, with no POSSIBLE_FORMATS, or with a format list that names
    // none of the formats above. Every reader is then used.
    if (readers.isEmpty()) {
      if (!tryHarder) {
        readers.add(new w6.i_2(getHints));
      }

      readers.add(new e7.a_2());
      readers.add(new r6.a_2());
      readers.add(new j6.b_2());
      readers.add(new a7.b_2());
      readers.add(new u6.a_2());

      if (tryHarder) {
        readers.add(new w6.i_2(getHints));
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
   * The first result that does not throw m_2 wins. Only m_2 is caught, so anything else a reader
   * throws ends the search at once.
   */
  private n_2 decodeInternal(c_2 image) throws j_2 {
    if (readers != null) {
      for (Reader reader : readers) {
        try {
          return reader.decode(image, hints);
        } catch (m_2 re) {
           // continue
        }
      }
      // Only the presence of ALSO_INVERTED matters. The second pass runs only after every reader
      // failed, and it uses the same readers and hints.
      if (hints != null && hints.containsKey(e_2.ALSO_INVERTED)) {
        // Calling all readers again with inverted image
        image.a().c();
        for (Reader reader : readers) {
          try {
            return reader.decode(image, hints);
          } catch (m_2 re) {
            // continue
          }
        }
      }
    }
    // This is thrown when no reader succeeds in either pass.
    throw j_2.a();
  }
  
  /**
   * Passing a zero-length array lets toArray allocate an array of the right size.
   */
  private static final Reader[] EMPTY_READERS = new Reader[0];
}
