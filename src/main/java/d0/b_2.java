/*
 * Holds one integer constant exposed as a public static field.
 */
package d0;

public final class b_2 {

        public static final int a = 2131887219;

}
