/*
 * Four quadrant constants, then QUADRANT_MAX with ordinal 4, equal to their count.
 */
package unnamed;

enum Quadrant {
    QUADRANT_1,
    QUADRANT_2,
    QUADRANT_3,
    QUADRANT_4,
    QUADRANT_MAX
}
