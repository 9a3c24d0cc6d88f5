/*
 * Immutable, serializable holder of one boolean; DEFAULT_VALUE and FALSE_VALUE are the same false
 * instance.
 */
package app.flags;

import java.io.Serializable;

public class BoolFlag implements Serializable {
   public static final BoolFlag DEFAULT_VALUE = new BoolFlag(false);
   private static final BoolFlag FALSE_VALUE = DEFAULT_VALUE;
   private static final BoolFlag TRUE_VALUE = new BoolFlag(true);
   private final boolean value;

   public BoolFlag(boolean val) {
      this.value = val;
   }
}
