package com.GarneLin;

/**
 * Gives the latin spelling of a name for sorting and section letters. The names in babyname.sqlite
 * are already written in latin letters, so the spelling is the name itself.
 */
public final class NameHelper {

	private static NameHelper instance;

	public static NameHelper getInstance() {
		if (instance == null) {
			instance = new NameHelper();
		}
		return instance;
	}

	/** The latin spelling of name (the name itself, trimmed). */
	public String toPinyin(String name) {
		return name == null ? "" : name.trim();
	}

	/** Same as toPinyin; the girls' list calls it under this name. */
	public String transliterate(String name) {
		return toPinyin(name);
	}
}
