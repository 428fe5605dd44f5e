/*
 * Lists schema versions in ascending order; onUpgrade walks them and runs the step for each one in
 * range.
 */
package app.sdk.core;

public enum DatabaseVersion {


	V6000(6000),
	V6010(6010),
	V6030(6030),
	V6031(6031),
	V6080(6080),
	V6082(6082),

	V7000(7000),
	V7010(7010),
	V7020(7020),
	V7022(7022);


	public static final DatabaseVersion[] all = values();


	DatabaseVersion(int version) {
		this.version = version;
	}

	public int version;
}
