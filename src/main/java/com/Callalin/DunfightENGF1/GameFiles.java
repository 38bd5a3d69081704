/*
 * Holds file-name constants next to mutable static fields; because every member is static, all
 * code in the process shares one copy of each value.
 */
package com.Callalin.DunfightENGF1;

final class GameFiles {
	
	public static final String	DEBUG_FOLDER		= "Debug_Android";
	// primary
	public static final String	PROV_FILE			= "prov.txt";
	public static final String	INSTALL_FILE		= "Install.txt";
	public static final String	RESOURCE_ZIP		= "Resource.zip";
	// other
	public static byte[]				payload				= null;
	public static int						index				= 0;
	public static boolean				debugMode			= false;
	public static int					state				= 0;
	public static int					count				= 0;
}
