/**
 * Holds the interface wording as static strings, read directly by name from the rest of the
 * program. The strings cover menu items and confirmation questions, option names and values such
 * as difficulty levels and display modes, name-entry errors, score upload prompts and progress,
 * and demo limits. Some messages are split across two constants, such as the upload question or
 * the name-already-exists error, so each half can be drawn on its own line. The fields are not
 * final, so any code in the package could reassign them, and a caller that edits one changes it
 * for every later reader.
 */
public class Text
{
	static String txtSPACECONTINUE = "Click Here or Press SPACE BAR to continue";
	static String txtNoSaveDemo = "Game not saved in demo version";		
	static String txtAlreadyExist = "This game already exist.";
	static String txtGoToDVide = "go to puzzle-studio.example";
	static String txtViewResults = "to view results.";
	static String txtUploadComplete = "Upload Complete";
	static String txtUploading = "uploading ...";
	static String txtTheEnd = "The End";
	static String txtUpload = "Upload Your Score and Stats";
	static String txtToDVide = "to puzzle-studio.example?";
	static String txtBLANK_NAME = "Blank Name";
	static String txtGAME_FULL = "Game Full";
	static String txtNAME_ALREADY = "Name Already";
	static String txtEXIST = "Exist";
	static String txtRESUME = "RESUME";
	static String txtNEWGAMEQUESTION = "NEW GAME?";
	static String txtSTATS = "STATS";
	static String txtOPTIONS = "OPTIONS";
	static String txtSOLVEPUZZLEQUESTION = "SOLVE PUZZLE?";
	static String txtTHEME = "THEME";
	static String txtSYMMETRIC = "SYMMETRIC PUZZLE";
	static String txtCONTROLS = "CONTROLS";
	static String txtQUITTOTITLE = "QUIT TO TITLE";
	static String txtQUITTOTITLEQUESTION = "QUIT TO TITLE?";
	static String txtENDGAME = "END GAME";
	static String txtENDGAMEQUESTION = "End Game?";
	static String txtOFF = "OFF";
	static String txtON = "ON";
	static String txtYES = "Yes";
	static String txtNO = "No";
	static String txtENTERNAME = "Enter Name";
	static String txtMUSICVOL = "MUSIC VOLUME";
	static String txtEFFECTSVOL = "SOUND";
	static String txtDIFFICULTY = "DIFFICULTY";
	static String txtBACKGROUND = "BACKGROUND";
	static String txtDISPLAY = "DISPLAY";
	static String txtEASY = "EASY";
	static String txtNORMAL = "NORMAL";
	static String txtHARD = "HARD";
	static String txtMASTER = "MASTER";
	static String txtFULLSCREEN = "FULLSCREEN";
	static String txtWINDOWED = "WINDOWED";
	static String txtUNKNOWN = "?????";	
	static String txtNOTDEMO = "ITEMS NOT UNLOCKABLE IN DEMO VERSION";
	static String txtDEMOVERSION = "DEMO VERSION";
	static String txtTIMEUP = "DEMO TIME UP";	
	static String txtNOLIMIT = "FULL VERSION HAS NO TIME LIMIT";
	static String txtTHANKS = "THANK YOU FOR PLAYING";
	static String txtENDDEMO = "DEMO WILL EXIT";
	static String txtGETFULLVERSION = "GET THE FULL VERSION TODAY!!!";
	static String txtDISABLEDINDEMO = "DISABLED IN DEMO";
	static String txtQUITTOMENU = "QUIT TO MENU";	
	static String txtDEMOTIME = "DEMO TIME: ";

}
