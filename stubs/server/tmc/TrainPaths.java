package tmc;

/**
 * TMC stand-in paths of the train area.
 */
class TrainPaths {

    static void register(TmcServer s) {
    }
}
