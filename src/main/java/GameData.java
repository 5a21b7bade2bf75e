/**
 * Holds the game's constant data as static fields that are read without an instance. It has two
 * byte tables of eight rows each, and their rows differ in length, so code walking a row must use
 * that row's own length. It also has a fixed store name string and the six main-menu labels in
 * display order, from CONTINUE to EXIT.
 */
class GameData {

    public static byte[][] levelLayouts = {
        {0, 1, 8, 0, 0, 3, 0, 8, 3, 0, 0, 8, 3, 8, 0, 0, 8, 0, 3, 4, 0, 0},
        {18, 0, 10, 0, 0, 8, 0, 8, 0, 8, 0, 10, 0, 8, 14, 16, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 21, 0, 0, 0, 0, 28, 0, 30, 0, 0, 0},
        {31, 51, 0, 50, 0, 51, 0, 50, 0, 0, 55, 0, 0, 40, 0, 0, 0, 0, 0, 60, 0, 0, 0, 32, 0, 0, 0, 0},
        {33, 0, 0, 0, 0, 65, 0, 0, 0, 0, 0, 71, 0, 0, 70, 0, 0, 0},
        {80, 0, 0, 0, 0, 100, 0, 0, 0},
        {0, 0, 21},
        {0, 42, 0, 41, 0, 0, 0, 0, 0, 21, 0, 43, 0, 0, 0, 0}
    };
    public static byte[][] levelEnemies = {
        {0, 0, 15, 0, 15, 0, 15, 0, 15, 0, 15, 0, 100, 0, 15, 0, 15, 101, 0, 4, 0, 0, 0},
        {0, 0, 10, 0, 15, 0, 15, 0, 15, 0, 15, 0, 100, 15, 0, 0, 0, 0, 0},
        {0, 0, 0, 15, 0, 15, 0, 0, 15, 100, 15, 15, 101, 0, 0, 15, 0, 15, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 15, 0, 0, 0, 0, 15, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 15, 0, 15, 0, 0, 0, 0, 0},
        {0, 0, 21, 0},
        {0, 0, 0, 15, 0, 15, 15, 15, 0, 0, 0, 0, 0, 0, 0, 0}
    };
    public static String recordStoreName = "majorpain";

    static final String menuItems[] = {
        "CONTINUE",
        "NEW GAME",
        "SETTINGS",
        "HELP",
        "ABOUT US",
        "EXIT"};

}
