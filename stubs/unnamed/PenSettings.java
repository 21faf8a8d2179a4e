package unnamed;

/** Stand-in for the engine's pen settings. */
public class PenSettings {
}
