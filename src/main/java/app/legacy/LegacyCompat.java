/*
 * A deprecated final subclass of CompatBase that adds no members.
 */
package app.legacy;

import compat.CompatBase;

@Deprecated
public final class LegacyCompat extends CompatBase {
}
