/*
 * Holds one static role record shared by every caller and reads its fields back as strings.
 * Calling setGameRoleInfo replaces the record, and passing null makes every getter return ""
 * again. The level getter reads getGameUserLevel from the record.
 */
package com.quicksdk.apiadapter.wan5144;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role the game reported and answers its fields, "" where the game gave none.
 */
public class CheckGameRoleInfo {
	private static GameRoleInfo gameRoleInfo;

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		gameRoleInfo = roleInfo;
	}

	public static String getGameRoleID() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameRoleID());
	}

	public static String getGameRoleName() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameRoleName());
	}

	public static String getGameRoleLevel() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameUserLevel());
	}

	public static String getServerName() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getServerName());
	}

	public static String getGameBalance() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getGameBalance());
	}

	public static String getRoleCreateTime() {
		return gameRoleInfo == null ? "" : check(gameRoleInfo.getRoleCreateTime());
	}

	/**
	 * Maps a null field to "", so a role with no server name gives "" from getServerName instead
	 * of null.
	 */
	private static String check(String value) {
		return value == null ? "" : value;
	}
}
