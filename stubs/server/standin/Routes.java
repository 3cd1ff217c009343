package standin;

/** Every route class of the server stand-in; CampusServer registers each. */
final class Routes {
    static final Class<?>[] ALL = {
    };

    private Routes() {
    }
}
