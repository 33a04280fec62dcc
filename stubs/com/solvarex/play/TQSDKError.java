package com.solvarex.play;

/**
 * Stand-in for the TQ game framework's answer codes handed to CallNotify.
 */
public class TQSDKError {
	public static final int Succeed = 0;
	public static final int NotImplement = 1;
	public static final int LoginFailed = 2;
	public static final int RechargeFailed = 3;
	public static final int ErrorParm = 4;
}
