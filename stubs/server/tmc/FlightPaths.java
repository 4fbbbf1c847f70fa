package tmc;

/**
 * TMC stand-in paths of the flight area.
 */
class FlightPaths {

    static void register(TmcServer s) {
    }
}
