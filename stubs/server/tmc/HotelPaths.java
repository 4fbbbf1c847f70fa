package tmc;

/**
 * TMC stand-in paths of the hotel area.
 */
class HotelPaths {

    static void register(TmcServer s) {
    }
}
