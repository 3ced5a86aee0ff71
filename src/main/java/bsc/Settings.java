package bsc;

/**
 * <p>You can define some System properties</p>
 * <p>Accessing the Properties is only possible via the
 * available getters.</p> 
 */
public class Settings {
	
	/**
	 * Fixed at compile time; callers can read it only through getOEMVersion.
	 */
	private static final int oemVersion = 5;
	
	/**
	 * This method returns a number which represent a version
	 * of a SpecialEdition of the BoSe
	 * A special Edition is a Version usually installed on another
	 * Client called Version with an individual Fetures (ECU Images, Special code, images)
	 * @return the OEM-Version
	 */
	public static int getOEMVersion() {
		return oemVersion;
	}
}
