/*
 * Fixed groups of integer attribute identifiers, each a public static int array in an abstract
 * holder with no other members. The values in every array are in ascending order, so a position
 * inside an array always names the same identifier.
 */
package app.attrs;

public abstract class StyleableAttrs {
  public static final int[] COLOR_STATE_ITEM_ATTRS = {
      16843173, 16843551,
      16844359, 2130968632, 2130969334
  };

  public static final int[] FONT_FAMILY_ATTRS = {
      2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
      2130969200, 2130969201, 2130969202
  };

  public static final int[] FONT_ATTRS = {
      16844082, 16844083, 16844095, 16844143,
      16844144, 2130969193, 2130969203, 2130969204,
      2130969205, 2130970120
  };

  /**
   * 2130969201 and 2130969202 also appear in FONT_FAMILY_ATTRS, and 2130969204 appears in
   * FONT_ATTRS, so these arrays overlap.
   */
  public static final int[] FONT_EXTRA_ATTRS = {
      2130969201, 2130969202, 2130969204
  };

  public static final int[] GRADIENT_ATTRS = {
      16843165, 16843166, 16843169, 16843170, 16843171,
      16843172, 16843265, 16843275, 16844048, 16844049,
      16844050, 16844051
  };

  public static final int[] GRADIENT_ITEM_ATTRS = {
      16843173,
      16844052
  };
}
