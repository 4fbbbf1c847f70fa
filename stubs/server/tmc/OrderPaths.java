package tmc;

/**
 * TMC stand-in paths of the order area.
 */
class OrderPaths {

    static void register(TmcServer s) {
    }
}
