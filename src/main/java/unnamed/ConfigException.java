/*
 * Unchecked exception that carries only a message string.
 */
package unnamed;

public final class ConfigException extends RuntimeException {

	private static final long serialVersionUID = -8908160896459696354L;

	public ConfigException(String msg) {
		super(msg);
	}

}
