/*
 * Holds static lookup data for the slot stages, keyed by stage numbers 1 through 23; slot 0 of
 * each table is empty, zero or null. Per-stage tables (line counts, payout rows, dialog offsets
 * and colors) are read by plain index. getStageClass turns a stage number into its screen class
 * through a switch. getStage and getStageName both start from that class and use reflection, one
 * to call a constructor with the game and the other to call a static name method. Reflection
 * errors are printed and become null or a fallback name rather than being thrown, and every field
 * is shared program-wide because all members are static.
 */
package com.gallatia.casino.info;

import com.gallatia.casino.common.game.TheGame;
import com.gallatia.casino.slot.PlaySlotScreen;
import com.gallatia.casino.slot.stage.africa.AfricaSlotScreen;
import com.gallatia.casino.slot.stage.classic.ClassicSlotScreen;
import com.gallatia.casino.slot.stage.dayofdead.DayOfDeadSlotScreen;
import com.gallatia.casino.slot.stage.diamond.DiamondSlotScreen;
import com.gallatia.casino.slot.stage.dragon.DragonSlotScreen;
import com.gallatia.casino.slot.stage.elvis.ElvisSlotScreen;
import com.gallatia.casino.slot.stage.fairy.FairySlotScreen;
import com.gallatia.casino.slot.stage.girl.GirlSlotScreen;
import com.gallatia.casino.slot.stage.lobster.LobsterSlotScreen;
import com.gallatia.casino.slot.stage.nature.NatureSlotScreen;
import com.gallatia.casino.slot.stage.panda.PandaSlotScreen;
import com.gallatia.casino.slot.stage.pirate.PirateSlotScreen;
import com.gallatia.casino.slot.stage.princess.PrincessSlotScreen;
import com.gallatia.casino.slot.stage.rome.RomeSlotScreen;
import com.gallatia.casino.slot.stage.seadragon.SeaDragonSlotScreen;
import com.gallatia.casino.slot.stage.sex.SexSlotScreen;
import com.gallatia.casino.slot.stage.starbattle.StarBattleSlotScreen;
import com.gallatia.casino.slot.stage.texas.TexasSlotScreen;
import com.gallatia.casino.slot.stage.tycoon.TycoonSlotScreen;
import com.gallatia.casino.slot.stage.unicorn.UnicornSlotScreen;
import com.gallatia.casino.slot.stage.vampire.VampireSlotScreen;
import com.gallatia.casino.slot.stage.wealth.WealthSlotScreen;
import com.gallatia.casino.slot.stage.wildlife.WildLifeSlotScreen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Has no instance state and no declared constructor; every member is static, so callers use it as
 * a global table holder through the class name.
 */
public class StageConfiguration {
    /**
     * A plain mutable static int, so any code may reassign it at run time; its value 11 is also
     * the number getStageClass maps to TycoonSlotScreen.
     */
    public static int first_download_stage = 11;
    /**
     * Equals the highest stage number that getStageClass handles, 23. justUnlockStage reads it
     * only once, during class initialization, so assigning a new value later does not resize that
     * array.
     */
    public static int max_stage = 23;

    /**
     * Has 24 entries, so any stage number from 0 to max_stage is a valid index; for example stage
     * 2 reads 15. Entry 0 lines up with stage 0, which has no screen class. The array itself is
     * not final and can be swapped or edited by other code.
     */
    public static int[] stage_max_line =
            {
                    40, 9, 15, 20, 15, 25, 25, 20, 30, 25, 30, 25, 30, 30, 30,
                    25, 30, 30, 25, 30, 25, 30, 30, 25
            };

    /**
     * The parentheses make the addition numeric before concatenation: stage 0 gives "title1" and
     * stage 22 gives "title23", while "title" + stage + 1 would give "title01". There is no range
     * check, so stage -1 yields "title0".
     */
    public static String getTitleNames(int stage) {
        return "title" + (stage + 1);

    }

    /**
     * Indexed as payouts[stage][row][k]: 24 stage tables with table 0 empty, and each of tables 1
     * to 23 holding 14 rows where rows 0 and 13 are always empty. Row lengths vary between 0, 3
     * and 4, so a reader must check length before indexing; payouts[3][12] is empty in stages 3
     * through 10, and payouts[19][12] has only 3 values. Within a row the values fall from first
     * to last, e.g. payouts[1][1] is 1000, 250, 50, 5, and row 11 is 4, 2, 1 in all 23 stage
     * tables.
     */
    public static long payouts[][][] = {
            new long[0][],
            {
                    new long[0],
                    {1000, 250, 50, 5},
                    {500, 200, 40, 4},
                    {300, 150, 30, 3},
                    {200, 100, 25},
                    {150, 75, 20},
                    {100, 50, 15},
                    {80, 30, 10},
                    {60, 20, 5},
                    {50, 15, 4},
                    {20, 15, 5},
                    {4, 2, 1},
                    {10000, 1000, 100, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {750, 250, 50, 5},
                    {400, 200, 40, 4},
                    {300, 150, 30, 3},
                    {200, 100, 25},
                    {150, 75, 20},
                    {100, 50, 15},
                    {90, 30, 10},
                    {60, 20, 5},
                    {50, 15, 3},
                    {30, 15, 5},
                    {4, 2, 1},
                    {3000, 600, 60, 6},
                    new long[0]
            },
            {
                    new long[0],
                    {10000, 1000, 50, 5},
                    {1500, 200, 40, 4},
                    {500, 150, 30, 3},
                    {250, 100, 25, 2},
                    {200, 75, 20},
                    {150, 50, 15},
                    {125, 25, 10},
                    {100, 20, 5},
                    {60, 15, 3},
                    {30, 15, 5},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {8000, 800, 80, 8},
                    {1500, 150, 50, 6},
                    {700, 120, 30, 5},
                    {600, 100, 20, 2},
                    {350, 60, 12},
                    {250, 50, 10},
                    {150, 40, 8},
                    {100, 25, 5},
                    {80, 20, 4},
                    {20, 10, 5},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {2500, 500, 100, 10},
                    {1000, 250, 50, 5},
                    {750, 150, 30, 3},
                    {500, 100, 25, 2},
                    {300, 60, 15},
                    {250, 50, 10},
                    {200, 40, 8},
                    {150, 25, 5},
                    {100, 20, 4},
                    {40, 20, 10},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {5000, 1000, 100, 10},
                    {800, 200, 40, 4},
                    {500, 150, 30, 3},
                    {400, 100, 25, 2},
                    {250, 50, 15},
                    {200, 40, 10},
                    {150, 30, 8},
                    {100, 20, 5},
                    {75, 15, 5},
                    {30, 20, 10},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {4000, 500, 50, 5},
                    {500, 250, 40, 4},
                    {300, 150, 30, 3},
                    {250, 100, 25, 2},
                    {200, 75, 20},
                    {150, 50, 15},
                    {100, 30, 10},
                    {80, 20, 5},
                    {60, 15, 4},
                    {30, 15, 9},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {10000, 500, 50, 8},
                    {1000, 200, 40, 6},
                    {600, 150, 30, 4},
                    {500, 100, 20, 2},
                    {300, 60, 12},
                    {200, 50, 10},
                    {150, 40, 8},
                    {100, 25, 5},
                    {75, 15, 3},
                    {20, 10, 5},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {4000, 1000, 80, 8},
                    {1000, 250, 50, 5},
                    {500, 150, 40, 4},
                    {400, 100, 25, 2},
                    {250, 50, 15},
                    {200, 40, 10},
                    {150, 30, 6},
                    {100, 25, 5},
                    {80, 20, 4},
                    {30, 20, 10},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {3000, 300, 75, 5},
                    {2000, 200, 50, 4},
                    {1000, 100, 25, 3},
                    {600, 75, 15, 2},
                    {250, 50, 10},
                    {200, 40, 8},
                    {150, 30, 6},
                    {125, 25, 5},
                    {80, 20, 5},
                    {40, 20, 10},
                    {4, 2, 1},
                    new long[0],
                    new long[0]
            },
            {
                    new long[0],
                    {1000, 250, 50, 5},
                    {500, 200, 40, 4},
                    {300, 150, 30, 3},
                    {200, 100, 25, 2},
                    {150, 75, 20},
                    {100, 40, 15},
                    {75, 25, 8},
                    {60, 20, 6},
                    {15, 10, 5},
                    {20, 10, 5},
                    {4, 2, 1},
                    {8888, 888, 88, 8},
                    new long[0]
            },
            {
                    new long[0],
                    {1000, 200, 50, 5},
                    {500, 150, 30, 3},
                    {400, 100, 25, 2},
                    {300, 75, 20, 2},
                    {250, 60, 15},
                    {200, 50, 10},
                    {150, 40, 8},
                    {100, 25, 5},
                    {80, 20, 5},
                    {20, 10, 5},
                    {4, 2, 1},
                    {8888, 888, 88, 8},
                    new long[0]
            },
            {
                    new long[0],
                    {800, 200, 50, 5},
                    {500, 125, 30, 4},
                    {400, 100, 20, 3},
                    {300, 80, 20, 2},
                    {250, 60, 15},
                    {200, 50, 10},
                    {150, 30, 6},
                    {100, 25, 5},
                    {75, 20, 2},
                    {27, 17, 7},
                    {4, 2, 1},
                    {5000, 500, 50, 5},
                    new long[0]
            },
            {
                    new long[0],
                    {1500, 500, 50, 5},
                    {400, 150, 30, 4},
                    {300, 80, 20, 3},
                    {250, 60, 15, 2},
                    {200, 50, 10},
                    {150, 40, 8},
                    {125, 30, 6},
                    {100, 25, 5},
                    {75, 20, 5},
                    {15, 10, 5},
                    {4, 2, 1},
                    {6666, 666, 66, 6},
                    new long[0]
            },
            {
                    new long[0],
                    {1500, 250, 35, 8},
                    {1000, 200, 30, 6},
                    {750, 150, 25, 5},
                    {600, 100, 15, 2},
                    {500, 75, 12},
                    {200, 40, 8},
                    {100, 25, 6},
                    {80, 20, 5},
                    {60, 15, 4},
                    {20, 10, 5},
                    {4, 2, 1},
                    {5000, 500, 50, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {2000, 400, 50, 8},
                    {1000, 200, 30, 5},
                    {750, 100, 20, 4},
                    {500, 75, 15, 3},
                    {300, 40, 10},
                    {250, 35, 8},
                    {200, 25, 5},
                    {125, 20, 4},
                    {100, 15, 3},
                    {15, 10, 5},
                    {4, 2, 1},
                    {6000, 600, 60, 6},
                    new long[0]
            },
            {
                    new long[0],
                    {1000, 200, 40, 5},
                    {500, 100, 30, 4},
                    {400, 80, 20, 3},
                    {200, 40, 15, 2},
                    {150, 30, 12},
                    {125, 25, 10},
                    {100, 20, 8},
                    {75, 15, 5},
                    {50, 10, 5},
                    {15, 10, 5},
                    {4, 2, 1},
                    {5555, 555, 55, 5},
                    new long[0]
            },
            {
                    new long[0],
                    {2000, 400, 60, 6},
                    {1250, 250, 40, 4},
                    {750, 150, 30, 3},
                    {500, 100, 25, 2},
                    {350, 70, 20},
                    {200, 50, 15},
                    {150, 40, 10},
                    {100, 25, 6},
                    {80, 20, 4},
                    {20, 10, 5},
                    {4, 2, 1},
                    {5000, 500, 100, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {1000, 250, 100, 5},
                    {400, 150, 50, 3},
                    {300, 100, 30, 2},
                    {200, 75, 20, 2},
                    {150, 50, 15},
                    {100, 30, 10},
                    {75, 25, 8},
                    {60, 20, 6},
                    {50, 15, 5},
                    {15, 10, 5},
                    {4, 2, 1},
                    {3000, 800, 200},
                    new long[0]
            },
            {
                    new long[0],
                    {1200, 300, 60, 8},
                    {500, 150, 35, 5},
                    {400, 125, 30, 3},
                    {300, 100, 20, 2},
                    {200, 60, 15},
                    {150, 50, 12},
                    {100, 35, 10},
                    {80, 25, 7},
                    {60, 20, 5},
                    {24, 12, 6},
                    {4, 2, 1},
                    {4000, 400, 100, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {2500, 400, 50, 5},
                    {1000, 150, 40, 4},
                    {750, 120, 30, 3},
                    {500, 90, 20, 2},
                    {300, 50, 12},
                    {250, 40, 10},
                    {175, 30, 8},
                    {150, 25, 6},
                    {125, 20, 5},
                    {15, 10, 5},
                    {4, 2, 1},
                    {3000, 300, 100, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {1500, 150, 50, 5},
                    {1000, 200, 35, 4},
                    {600, 125, 30, 3},
                    {400, 100, 25, 2},
                    {250, 75, 15},
                    {200, 50, 12},
                    {150, 40, 8},
                    {100, 25, 5},
                    {80, 20, 4},
                    {20, 10, 5},
                    {4, 2, 1},
                    {3000, 600, 120, 10},
                    new long[0]
            },
            {
                    new long[0],
                    {1500, 200, 35, 8},
                    {1000, 150, 30, 6},
                    {750, 100, 25, 5},
                    {600, 75, 15, 2},
                    {300, 50, 10},
                    {200, 40, 8},
                    {100, 25, 6},
                    {80, 20, 5},
                    {60, 15, 4},
                    {15, 10, 5},
                    {4, 2, 1},
                    {5000, 500, 50, 10},
                    new long[0]
            }
    };

    /**
     * Has 24 entries, one per stage number from 0 to 23, and most of them are 0; the nonzero ones
     * are stages 2, 5, 6, 7, 8, 9 and 16, e.g. stage 16 reads 22. Only the reference is final, so
     * the contents can still be changed.
     */
    public static final int[] payout_dialog_y =
            {
                    0, 0, 20, 0, 0, 5, 20, 15, 10, 20, 0, 0,
                    0, 0, 0, 0, 22, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Parallel to payout_dialog_y with the same 24-entry stage indexing; for example stage 8 reads
     * 30 here while stage 8 reads 10 in payout_dialog_y.
     */
    public static final int[] payout_dialog_button_y =
            {
                    0, 0, 0, 0, 0, 25, 25, 10, 30, 20, 0, 15,
                    0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 0, 0
            };

    /**
     * Also 24 entries indexed by stage; the only nonzero value is -8 at stage 7, so a caller
     * adding it shifts that one stage the other way and leaves all other stages unchanged.
     */
    public static final int[] payout_dialog_button_y_off =
            {
                    0, 0, 0, 0, 0, 0, 0, -8, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            };


    /**
     * Indexed as payout_color[group][stage][component]: 5 groups, each with 24 entries. Entry 0 of
     * each group is an empty array, so reading [g][0][0] throws ArrayIndexOutOfBoundsException.
     * Entries 1 to 23 are three components from 0 to 255. The comma after each group's last triple
     * is allowed in a Java array initializer and adds no element, so each group still has 24
     * entries.
     */
    public static final int payout_color[][][] =
            {
                    {
                            {},
                            {255, 255, 255},
                            {23, 28, 97},
                            {243, 152, 0},
                            {117, 222, 239},
                            {143, 195, 31},
                            {255, 255, 142},
                            {255, 255, 100},
                            {255, 255, 100},
                            {75, 43, 19},
                            {255, 255, 100},
                            {230, 230, 230},
                            {208, 134, 0},
                            {208, 134, 0},
                            {254, 254, 0},
                            {255, 255, 255},
                            {235, 182, 70},
                            {208, 134, 0},
                            {180, 0, 0},
                            {225, 246, 1},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                    },
                    {
                            {},
                            {255, 255, 255},
                            {46, 167, 224},
                            {239, 132, 186},
                            {120, 205, 239},
                            {143, 195, 31},
                            {255, 255, 255},
                            {255, 255, 230},
                            {255, 255, 230},
                            {75, 43, 19},
                            {255, 255, 230},
                            {255, 255, 230},
                            {255, 255, 230},
                            {208, 134, 0},
                            {254, 220, 107},
                            {255, 255, 255},
                            {230, 162, 57},
                            {208, 134, 0},
                            {230, 0, 0},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                    },
                    {
                            {},
                            {255, 255, 255},
                            {162, 230, 249},
                            {206, 185, 237},
                            {162, 230, 249},
                            {143, 195, 31},
                            {255, 255, 142},
                            {255, 255, 230},
                            {255, 255, 100},
                            {75, 43, 19},
                            {255, 255, 100},
                            {255, 255, 100},
                            {255, 204, 0},
                            {208, 134, 0},
                            {254, 254, 0},
                            {255, 255, 255},
                            {235, 182, 70},
                            {208, 134, 0},
                            {230, 0, 0},
                            {225, 246, 1},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                    },
                    {
                            {},
                            {255, 255, 255},
                            {46, 167, 224},
                            {243, 152, 0},
                            {120, 205, 239},
                            {255, 255, 230},
                            {255, 255, 255},
                            {255, 255, 230},
                            {255, 255, 230},
                            {75, 43, 19},
                            {255, 255, 230},
                            {255, 255, 230},
                            {255, 255, 230},
                            {208, 134, 0},
                            {254, 220, 107},
                            {255, 255, 255},
                            {230, 162, 57},
                            {208, 134, 0},
                            {230, 0, 0},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                    },
                    {
                            {},
                            {255, 200, 0},
                            {255, 200, 0},
                            {255, 200, 0},
                            {255, 200, 0},
                            {255, 200, 0},
                            {255, 200, 0},
                            {255, 200, 0},
                            {250, 150, 0},
                            {75, 43, 19},
                            {250, 150, 0},
                            {230, 230, 230},
                            {255, 255, 255},
                            {208, 134, 0},
                            {254, 220, 107},
                            {255, 255, 255},
                            {230, 162, 57},
                            {208, 134, 0},
                            {180, 0, 0},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                            {246, 209, 91},
                    }
            };

    /**
     * Sized from max_stage when the class initializes, giving 23 flags at indices 0 to 22, all
     * false at first. It works only because max_stage is declared and initialized earlier in the
     * file.
     */
    public static boolean[] justUnlockStage = new boolean[max_stage];

    /**
     * Maps 1 to 23 onto a screen class. For example, 11 gives TycoonSlotScreen.class and 23 gives
     * GirlSlotScreen.class. The local is a raw Class, so returning it as Class<? extends
     * PlaySlotScreen> is an unchecked conversion, and the compiler does not confirm that each
     * listed class extends PlaySlotScreen.
     */
    public static Class<? extends PlaySlotScreen> getStageClass(int stage) {
        Class screen;
        switch (stage) {
            case 1:
                screen = ClassicSlotScreen.class;
                break;
            case 2:
                screen = StarBattleSlotScreen.class;
                break;
            case 3:
                screen = SexSlotScreen.class;
                break;
            case 4:
                screen = DiamondSlotScreen.class;
                break;
            case 5:
                screen = WildLifeSlotScreen.class;
                break;
            case 6:
                screen = ElvisSlotScreen.class;
                break;
            case 7:
                screen = DragonSlotScreen.class;
                break;
            case 8:
                screen = WealthSlotScreen.class;
                break;
            case 9:
                screen = RomeSlotScreen.class;
                break;
            case 10:
                screen = AfricaSlotScreen.class;
                break;
            case 11:
                screen = TycoonSlotScreen.class;
                break;
            case 12:
                screen = TexasSlotScreen.class;
                break;
            case 13:
                screen = UnicornSlotScreen.class;
                break;
            case 14:
                screen = PirateSlotScreen.class;
                break;
            case 15:
                screen = PandaSlotScreen.class;
                break;
            case 16:
                screen = DayOfDeadSlotScreen.class;
                break;
            case 17:
                screen = FairySlotScreen.class;
                break;
            case 18:
                screen = VampireSlotScreen.class;
                break;
            case 19:
                screen = LobsterSlotScreen.class;
                break;
            case 20:
                screen = NatureSlotScreen.class;
                break;
            case 21:
                screen = SeaDragonSlotScreen.class;
                break;
            case 22:
                screen = PrincessSlotScreen.class;
                break;
            case 23:
                screen = GirlSlotScreen.class;
                break;
            // Stage 0 shares the default branch, so 0 and any number outside 1 to 23, such as 24
            // or -1, return null instead of throwing.
            case 0:
            default:
                screen = null;
                break;
        }
        return screen;
    }

    // Builds the stage screen through the first public constructor of its class
    public static PlaySlotScreen getStage(TheGame game, int stage) {
        Class screenClass = getStageClass(stage);
        // This call sits outside the try. For a stage with no class, such as 0, screenClass is
        // null and a NullPointerException reaches the caller instead of a null result.
        // getConstructors lists only public constructors and in no guaranteed order, so index 0 is
        // well defined only when the class has exactly one.
        Constructor[] constructors = screenClass.getConstructors();
        // Starting at null means every caught failure below returns null, so callers must test the
        // result before using it.
        PlaySlotScreen g = null;
        try {
            // The single argument requires the chosen constructor to take exactly one parameter
            // that accepts a TheGame; a different signature throws IllegalArgumentException. An
            // empty constructor array throws ArrayIndexOutOfBoundsException. An exception thrown
            // inside the constructor arrives wrapped in InvocationTargetException.
            g = (PlaySlotScreen) constructors[0].newInstance(game);
        } catch (Exception exception) {
            // Every failure from the try, including a failed cast to PlaySlotScreen, is printed
            // here and otherwise dropped, so g stays null.
            exception.printStackTrace();
        }
        return g;
    }

    // Calls the stage class's static getStageName(); falls back to the stage number
    public static String getStageName(int stage) {
        String name;
        Class screenClass = getStageClass(stage);
        try {
            // The method is found by name string, so renaming it in a stage class still compiles
            // and only shows up at run time as the numeric fallback. getMethod finds public
            // no-argument methods only, inherited ones included. With a null screenClass, the
            // NullPointerException is raised inside the try and also falls back.
            Method method = screenClass.getMethod("getStageName");
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method. If getStageName were an instance method, that argument is not an instance,
            // and the resulting IllegalArgumentException leads to the fallback. A non-String
            // result throws ClassCastException and also falls back, but a null result is returned
            // as null.
            name = (String) method.invoke(screenClass);
        } catch (Exception exception) {
            // Concatenating with an empty string turns the number into text, so getStageName(0)
            // returns "0" after printing the exception caused by the null class.
            name = stage + "";
            exception.printStackTrace();
        }
        return name;
    }
}
