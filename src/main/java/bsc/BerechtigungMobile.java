package bsc;

/**
 * The login of this phone: its name, its IMEI and the code that proves the profile's key.
 */
public class BerechtigungMobile {
	private String name = "";
	private String imei = "";
	private String code = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
