// game save state file
public class SaveInfo {
	public int theme; // color theme chosen
	public byte diff; // game difficulty
	public boolean symetic; // determines level symetic's
	public boolean firstTimeBattle;	//first time playing battle mode?
	public boolean firstTimeChallenge;	//first time playing challenge mode?
	/**
	 * Best times are whole seconds; formatTime splits them into hours, minutes and seconds for the
	 * stats panel.
	 */
	public long timeMaster;	//best time (MASTER) in seconds
	public long timeHard;	//best time (HARD) in seconds
	public long timeNormal;	//best time (NORMAL) in seconds
	public long timeEasy;	//best time (EASY) in seconds

	// set defaults
	public SaveInfo() {
		theme = 9;
		diff = 3;
		symetic = false;
		firstTimeBattle = true;
		firstTimeChallenge = true;
		//all times are maximum (not set)
		timeMaster = Long.MAX_VALUE;
		timeHard = Long.MAX_VALUE;
		timeNormal = Long.MAX_VALUE;
		timeEasy = Long.MAX_VALUE;
	}
}
