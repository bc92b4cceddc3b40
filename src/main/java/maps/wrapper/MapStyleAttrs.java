/*
 * Holds one shared int array, styleAttrs, whose values are listed in ascending order. The class
 * has no other members.
 */
package maps.wrapper;

public final class MapStyleAttrs {
    public static final int[] styleAttrs = new int[]{
            2130968627, 2130968647, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968717, 2130969234, 2130969235, 2130969236, 2130969237, 2130969339, 2130969342, 2130969343,
            2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969767,
            2130969798
    };

}
