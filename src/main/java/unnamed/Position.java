/*
 * Mutable holder for a single int value, which is 0 until assigned.
 */
package unnamed;

public final class Position {
   public int value;

   public Position() {
   }
}
