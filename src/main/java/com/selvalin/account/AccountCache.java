/*
 * Holds fixed login fields plus a mutable list of recent games, kept with the most recent first.
 */
package com.selvalin.account;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录的帐号（LocalStorage 把它存在偏好设置和存储卡上）
 */
public final class AccountCache {

	private final int userId;
	private final String account;
	private final String nickname;
	private final String loginImsi;
	private final String phoneNumber;
	/** 最近玩过的游戏，最近的在前 */
	private final List<String> hotGames = new ArrayList<String>();

	/**
	 * No argument is checked; nulls are stored as given.
	 */
	public AccountCache(int userId, String account, String nickname, String loginImsi, String phoneNumber) {
		this.userId = userId;
		this.account = account;
		this.nickname = nickname;
		this.loginImsi = loginImsi;
		this.phoneNumber = phoneNumber;
	}

	public int getUserId() {
		return userId;
	}

	public String getAccount() {
		return account;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLoginImsi() {
		return loginImsi;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 记录最近玩过的游戏
	 */
	public void addHotGame(String game) {
		// Removing first keeps each game only once: [A, B, C] plus B gives [B, A, C], and the list
		// has no size limit.
		hotGames.remove(game);
		hotGames.add(0, game);
	}
}
