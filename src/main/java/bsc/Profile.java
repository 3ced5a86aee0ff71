package bsc;

/**
 * One connection profile. It is persisted as "id#name#ip#key" through toString and parsed back by
 * the String constructor; the name is all up to the last two separators, so it may hold one.
 */
public class Profile {
	private int id;
	private String name;
	private String ip;
	private String key;

	public Profile(String profileData) {
		super();
		id = 0;
		name = "";
		ip = "";
		key = "";
		try{
			id = Integer.parseInt(profileData.substring(0, profileData.indexOf("#")));
			profileData = profileData.substring(profileData.indexOf("#")+1);
			name = profileData.substring(0, profileData.lastIndexOf('#', profileData.lastIndexOf('#')-1));
			profileData = profileData.substring(name.length()+1);
			ip = profileData.substring(0, profileData.indexOf("#"));
			profileData = profileData.substring(profileData.indexOf("#")+1);
			key = profileData;			
		} catch (Exception ex){}
	}

	public Profile() {
		super();
		id = 0;
		name = "";
		ip = "";
		key = "";
	}
	
	public Profile(int id, String name, String ip, String key) {
		super();
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.key = key;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		// Null becomes "", so getName never returns null unless the four-argument constructor was
		// given null.
		this.name = (name==null ? "" : name);
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = (ip==null ? "" : ip);
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = (key==null ? "" : key);
	}
	
	public String toString(){
		return String.valueOf(id) + "#" + name + "#" + ip + "#" + key;
	}
	
}
