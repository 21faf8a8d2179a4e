package unnamed;

/** Stand-in for the engine's loaded pen plugin. */
public class PenPlugin {
}
