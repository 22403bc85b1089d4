/*
 * Holds the account, student and user parts of an account service reply as AccountDTO, StudentDTO
 * and UserDTO, with plain getters and setters. Each field stays null until it is set.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class AccountServiceResponse {

	private AccountDTO account;
	private StudentDTO student;
	private UserDTO user;

	public AccountDTO getAccount() {
		return account;
	}

	public StudentDTO getStudent() {
		return student;
	}

	public UserDTO getUser() {
		return user;
	}

	public void setAccount(AccountDTO account) {
		this.account = account;
	}

	public void setStudent(StudentDTO student) {
		this.student = student;
	}

	public void setUser(UserDTO user) {
		this.user = user;
	}
}
