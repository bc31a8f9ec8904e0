/*
 * Holds two fixed tables of WashingView.Sparkle objects, each built from a pair of int arguments
 * written out as literals, one table for socks and one for shirts. The class has no methods or
 * instance state: both arrays are created once, when the JVM initializes SparkleData on the first
 * access to either field, and every reader then shares the same two array objects. No call order
 * is needed beyond that first access, and nothing in the class changes the arrays after it is
 * initialized.
 */
package wash.simulation.view.autogen;

import wash.simulation.view.WashingView;

/**
 * Only static fields, so callers read SparkleData.SOCKS_SPARKLE or SparkleData.SHIRT_SPARKLE
 * directly and never need an instance. The default constructor is still public, but an instance
 * adds nothing, because both tables belong to the class.
 */
public class SparkleData {

    /**
     * Table of 100 Sparkle objects, listed three to a source row, with a single entry on the last
     * row. The first argument of each pair runs from 16, as in (16, 178), to 211, as in (211, 64).
     * The second runs from 24, as in (171, 24), to 199, as in (141, 199). Some pairs occur more
     * than once: (77, 157), (120, 193), (203, 138) and (208, 131) each appear twice. Code that
     * reads this table must not assume the pairs are distinct or sorted. The final modifier fixes
     * only the array reference, so any class can still replace an element, and every other reader
     * would see the change.
     */
    public final static WashingView.Sparkle[] SOCKS_SPARKLE = {
            new WashingView.Sparkle(101, 126), new WashingView.Sparkle(97, 80), new WashingView.Sparkle(120, 193),
            new WashingView.Sparkle(202, 84), new WashingView.Sparkle(42, 95), new WashingView.Sparkle(37, 126),
            new WashingView.Sparkle(206, 98), new WashingView.Sparkle(147, 108), new WashingView.Sparkle(197, 25),
            new WashingView.Sparkle(205, 96), new WashingView.Sparkle(208, 131), new WashingView.Sparkle(33, 137),
            new WashingView.Sparkle(21, 188), new WashingView.Sparkle(203, 138), new WashingView.Sparkle(210, 37),
            new WashingView.Sparkle(209, 54), new WashingView.Sparkle(203, 89), new WashingView.Sparkle(17, 169),
            new WashingView.Sparkle(205, 135), new WashingView.Sparkle(149, 197), new WashingView.Sparkle(145, 113),
            new WashingView.Sparkle(102, 64), new WashingView.Sparkle(97, 135), new WashingView.Sparkle(207, 101),
            new WashingView.Sparkle(124, 154), new WashingView.Sparkle(203, 138), new WashingView.Sparkle(207, 133),
            new WashingView.Sparkle(116, 188), new WashingView.Sparkle(210, 47), new WashingView.Sparkle(16, 178),
            new WashingView.Sparkle(137, 37), new WashingView.Sparkle(204, 26), new WashingView.Sparkle(48, 34),
            new WashingView.Sparkle(69, 171), new WashingView.Sparkle(90, 142), new WashingView.Sparkle(171, 24),
            new WashingView.Sparkle(126, 151), new WashingView.Sparkle(136, 47), new WashingView.Sparkle(141, 199),
            new WashingView.Sparkle(208, 30), new WashingView.Sparkle(177, 24), new WashingView.Sparkle(17, 172),
            new WashingView.Sparkle(33, 85), new WashingView.Sparkle(120, 161), new WashingView.Sparkle(21, 158),
            new WashingView.Sparkle(39, 113), new WashingView.Sparkle(95, 90), new WashingView.Sparkle(169, 180),
            new WashingView.Sparkle(146, 110), new WashingView.Sparkle(165, 186), new WashingView.Sparkle(41, 107),
            new WashingView.Sparkle(169, 181), new WashingView.Sparkle(40, 109), new WashingView.Sparkle(99, 100),
            new WashingView.Sparkle(51, 192), new WashingView.Sparkle(143, 78), new WashingView.Sparkle(120, 193),
            new WashingView.Sparkle(88, 31), new WashingView.Sparkle(146, 113), new WashingView.Sparkle(197, 145),
            new WashingView.Sparkle(90, 31), new WashingView.Sparkle(143, 31), new WashingView.Sparkle(31, 82),
            new WashingView.Sparkle(207, 28), new WashingView.Sparkle(166, 185), new WashingView.Sparkle(81, 152),
            new WashingView.Sparkle(210, 44), new WashingView.Sparkle(206, 71), new WashingView.Sparkle(40, 111),
            new WashingView.Sparkle(204, 72), new WashingView.Sparkle(75, 160), new WashingView.Sparkle(142, 124),
            new WashingView.Sparkle(100, 105), new WashingView.Sparkle(32, 48), new WashingView.Sparkle(146, 79),
            new WashingView.Sparkle(139, 75), new WashingView.Sparkle(211, 64), new WashingView.Sparkle(147, 95),
            new WashingView.Sparkle(210, 68), new WashingView.Sparkle(204, 94), new WashingView.Sparkle(101, 116),
            new WashingView.Sparkle(147, 198), new WashingView.Sparkle(77, 157), new WashingView.Sparkle(123, 195),
            new WashingView.Sparkle(45, 195), new WashingView.Sparkle(101, 124), new WashingView.Sparkle(182, 162),
            new WashingView.Sparkle(121, 157), new WashingView.Sparkle(102, 75), new WashingView.Sparkle(207, 102),
            new WashingView.Sparkle(77, 157), new WashingView.Sparkle(172, 177), new WashingView.Sparkle(167, 184),
            new WashingView.Sparkle(146, 198), new WashingView.Sparkle(30, 142), new WashingView.Sparkle(147, 105),
            new WashingView.Sparkle(208, 131), new WashingView.Sparkle(126, 150), new WashingView.Sparkle(170, 24),
            new WashingView.Sparkle(196, 146)
    };

    /**
     * Table of 52 Sparkle objects, laid out like the socks table, with a single entry (158, 16) on
     * the last row. Its ranges are wider: the first argument runs from 3, as in (3, 40), to 228,
     * as in (228, 47), and the second from 0, as in (132, 0), to 223, as in (96, 223). Any code
     * that sizes or bounds a drawing area from these values must allow for that wider range and
     * for a zero second value. Here too some pairs repeat: (52, 103) and (222, 40) each appear
     * twice. Code that adds entries should keep every pair to two int arguments, since each is
     * passed straight to the Sparkle constructor.
     */
    public final static WashingView.Sparkle[] SHIRT_SPARKLE = {
            new WashingView.Sparkle(157, 16), new WashingView.Sparkle(209, 92), new WashingView.Sparkle(177, 88),
            new WashingView.Sparkle(52, 86), new WashingView.Sparkle(82, 221), new WashingView.Sparkle(160, 17),
            new WashingView.Sparkle(222, 69), new WashingView.Sparkle(91, 2), new WashingView.Sparkle(8, 38),
            new WashingView.Sparkle(37, 27), new WashingView.Sparkle(52, 83), new WashingView.Sparkle(173, 21),
            new WashingView.Sparkle(52, 103), new WashingView.Sparkle(227, 48), new WashingView.Sparkle(77, 14),
            new WashingView.Sparkle(226, 55), new WashingView.Sparkle(222, 40), new WashingView.Sparkle(196, 28),
            new WashingView.Sparkle(132, 0), new WashingView.Sparkle(209, 34), new WashingView.Sparkle(177, 131),
            new WashingView.Sparkle(115, 1), new WashingView.Sparkle(21, 91), new WashingView.Sparkle(210, 91),
            new WashingView.Sparkle(177, 98), new WashingView.Sparkle(52, 141), new WashingView.Sparkle(136, 1),
            new WashingView.Sparkle(52, 124), new WashingView.Sparkle(223, 41), new WashingView.Sparkle(3, 40),
            new WashingView.Sparkle(206, 32), new WashingView.Sparkle(181, 84), new WashingView.Sparkle(70, 16),
            new WashingView.Sparkle(52, 215), new WashingView.Sparkle(177, 202), new WashingView.Sparkle(174, 216),
            new WashingView.Sparkle(226, 52), new WashingView.Sparkle(177, 180), new WashingView.Sparkle(211, 89),
            new WashingView.Sparkle(177, 102), new WashingView.Sparkle(29, 29), new WashingView.Sparkle(96, 223),
            new WashingView.Sparkle(9, 77), new WashingView.Sparkle(211, 34), new WashingView.Sparkle(177, 103),
            new WashingView.Sparkle(71, 220), new WashingView.Sparkle(3, 58), new WashingView.Sparkle(173, 217),
            new WashingView.Sparkle(127, 223), new WashingView.Sparkle(165, 19), new WashingView.Sparkle(52, 103),
            new WashingView.Sparkle(15, 86), new WashingView.Sparkle(99, 223), new WashingView.Sparkle(8, 73),
            new WashingView.Sparkle(11, 80), new WashingView.Sparkle(171, 217), new WashingView.Sparkle(212, 88),
            new WashingView.Sparkle(226, 42), new WashingView.Sparkle(183, 84), new WashingView.Sparkle(63, 219),
            new WashingView.Sparkle(130, 222), new WashingView.Sparkle(88, 6), new WashingView.Sparkle(224, 41),
            new WashingView.Sparkle(32, 86), new WashingView.Sparkle(52, 184), new WashingView.Sparkle(139, 5),
            new WashingView.Sparkle(86, 222), new WashingView.Sparkle(224, 59), new WashingView.Sparkle(152, 14),
            new WashingView.Sparkle(170, 20), new WashingView.Sparkle(228, 47), new WashingView.Sparkle(177, 161),
            new WashingView.Sparkle(52, 99), new WashingView.Sparkle(228, 46), new WashingView.Sparkle(42, 84),
            new WashingView.Sparkle(183, 24), new WashingView.Sparkle(38, 26), new WashingView.Sparkle(177, 184),
            new WashingView.Sparkle(5, 66), new WashingView.Sparkle(52, 153), new WashingView.Sparkle(103, 223),
            new WashingView.Sparkle(10, 37), new WashingView.Sparkle(222, 40), new WashingView.Sparkle(52, 121),
            new WashingView.Sparkle(177, 139), new WashingView.Sparkle(76, 221), new WashingView.Sparkle(52, 127),
            new WashingView.Sparkle(23, 32), new WashingView.Sparkle(154, 15), new WashingView.Sparkle(131, 0),
            new WashingView.Sparkle(211, 90), new WashingView.Sparkle(52, 183), new WashingView.Sparkle(177, 93),
            new WashingView.Sparkle(90, 222), new WashingView.Sparkle(177, 198), new WashingView.Sparkle(151, 220),
            new WashingView.Sparkle(177, 169), new WashingView.Sparkle(141, 7), new WashingView.Sparkle(177, 134),
            new WashingView.Sparkle(158, 16)
    };
}
